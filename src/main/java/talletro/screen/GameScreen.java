/*
 * Runs one play session over a WireBoard that is created once and reused for every level. Key
 * presses either move the cursor or, once the board is finished, move to the next level. Timer
 * ticks take a life when time runs out. Progress and outcomes are passed to app.selectItem as
 * numbered states. The board's public flags (finished, solved, running, redrawAll, bonusVisible)
 * carry the state shared between this screen and the board.
 */
package talletro.screen;

import talletro.GameCanvas;
import talletro.HighScores;
import talletro.WireBoard;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class GameScreen extends Screen {

    private WireBoard game;
    /**
     * Field initializers run after Screen's constructor has stored app, so app.quitCommand can be
     * read here.
     */
    private Command[] commands = {app.quitCommand};

    public void onKeyPressed(int key) {
        // On a finished board, any key advances. After nextLevel, a level number divisible by ten
        // (10, 20, …) adds the fixed bonus and leaves for state 3 if the maximum is reached, or
        // state 2 otherwise. Any other level keeps playing and only restarts the timer.
        if (game.finished) {
            game.nextLevel();
            game.redrawAll = true;
            if (game.getLevel() % 10 == 0) {
                game.addFixedBonus();
                if (game.hasReachedMax()) {
                    app.selectItem(3);
                } else {
                    app.selectItem(2);
                }
            } else {
                game.restartTimer();
            }
            // Leaves before the solved check and the repaint below.
            return;
        } else {
            switch (key) {
                case Canvas.UP:
                case Canvas.KEY_NUM2:
                    game.moveCursor(0);
                    break;
                case Canvas.LEFT:
                case Canvas.KEY_NUM4:
                    game.moveCursor(2);
                    break;
                case Canvas.RIGHT:
                case Canvas.KEY_NUM6:
                    game.moveCursor(3);
                    break;
                case Canvas.DOWN:
                case Canvas.KEY_NUM8:
                    game.moveCursor(1);
                    break;
                default:
                    // Keys outside the arrow and 2/4/6/8 set do nothing and skip the repaint.
                    return;
            }
        }
        // Checked right after each move. Clearing solved means the win is handled once, and
        // stopping running halts the timer while the bonus shows.
        if (game.solved) {
            game.running = false;
            game.solved = false;
            game.bonusVisible = true;

            //Desbloquea el siguiente nivel si este es el último desbloqueado
            if (game.getLevel() >= HighScores.getUnlockedLevel() && !game.isPenultimate()) {
                HighScores.setUnlockedLevel(game.getLevel() + 1);
            }
            game.addTimeBonus();
        }

        // Repaints the whole canvas after every handled move.
        app.repaint(0, 0, app.screenWidth, app.screenHeight);
    }

    /**
     * Dibuja el tablero de juego.
     */
    public void paint(Graphics g) {
        game.paint(g);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == app.quitCommand) {
            //Volver al menu principal;
            app.selectItem(0);
        }

        // Any command, quit or not, forces a full redraw of the board.
        game.redrawAll = true;
    }

    protected Command[] buildCommands() {
        return commands;
    }

    public void startLevel(int level) {
        // Clears the board before a new random layout is generated for the given level.
        game.resetBoard();
        game.startRandomized(level);
    }

    public void tick() {
        game.tick();
        // When the timer reaches zero, a life is lost. With no lives left, control goes to state
        // 5. Otherwise the board is rotated and control goes to state 4.
        if (game.getTimeLeft() == 0) {
            game.running = false;
            game.loseLife();

            if (game.isOutOfLives()) {
                app.selectItem(5);
            } else {
                game.rotate();
                game.redrawAll = true;
                app.selectItem(4);
            }
        }
    }

    public void onShow() {
        game.redrawAll = true;
        game.restartTimer();
    }

    public boolean isHighScore() {
        // Only a score above the fifth-best makes the table: findRank ranks a tie after it.
        return (game.getScore() > HighScores.scores[4]);
    }

    public int getScore() {
        return game.getScore();
    }

    public void onPause() {
        game.running = false;
    }

    public void reset() {
        startLevel(0);
    }

    public void onResume() {
        // A finished board waits for a key with the timer stopped.
        game.running = !game.finished;
        game.redrawAll = true;
    }

    public GameScreen(GameCanvas app) {
        super(app);
        // Both offsets shrink as the screen grows past 96x55. A width of 96 gives oX 4 and a width
        // of 101 gives 0. A height of 55 gives oY 13 and a height of 80 gives 0. A width of 128
        // gives (20-128)/5 = -21, since integer division truncates toward zero.
        int oX = (20 - (app.screenWidth - 96) * 4) / 5;
        int oY = (325 - (app.screenHeight - 55) * 13) / 25;
        this.game = new WireBoard(oX, oY);
    }
}
