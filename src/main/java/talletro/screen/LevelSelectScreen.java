/*
 * Lists one entry per block of ten levels up to the given unlocked level. Choosing an entry starts
 * the game screen at the first level of that block and switches to state 1. Back returns to state
 * 0.
 */
package talletro.screen;

import talletro.GameCanvas;
import talletro.Texts;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class LevelSelectScreen extends List implements CommandListener {

    private String [] levelLabels;
    private final int levelCount;
    private Command backCommand;

    GameCanvas app;

    /**
     * Any command other than back, including the list's implicit select, starts a level.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            app.selectItem(0);
            return;
        }

        // Entry index maps to the block's first level, so index 2 starts level 20.
        int chosenLevel = this.getSelectedIndex() * 10;
        app.gameScreen.startLevel(chosenLevel);

        // The level is set up before state 1 is selected, so the game screen is ready when it is
        // reached.
        app.selectItem(1);
    }

    public LevelSelectScreen(GameCanvas app, int currentLevel) 
            throws IllegalArgumentException {
        super(Texts.strings[17], Choice.IMPLICIT);
        // Comando creado pero nunca añadido a la lista
        new Command(Texts.strings[9], Command.OK, 1);
        backCommand = new Command(Texts.strings[6], Command.CANCEL, 1);
        // An unlocked level of 25 gives 3 entries, for levels 0, 10 and 20. Any level from 0 to 9
        // gives a single entry.
        levelCount = (currentLevel / 10) + 1;
        this.levelLabels = new String[levelCount];
        this.app = app;

        for (int i = 0; i < levelCount; i++) {
            // Labels count from 1, so the entry for level 20 shows the label text followed by 3.
            levelLabels[i] = Texts.strings[16] + (i + 1);
            this.append(levelLabels[i], null);
        }
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }
}
