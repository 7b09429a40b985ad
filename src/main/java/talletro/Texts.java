package talletro;

/**
 * The game's texts, by the index the screens read. Indices without a text of their own hold the
 * command labels or stay empty.
 */
public class Texts {

    public static final String[] strings = {
        "Push the bars aside and leave the board by an opening before the time runs out.",
        "New high score",
        "High scores",
        "Start",
        "About",
        "Exit",
        "Back",
        "Continue",
        "",
        "OK",
        "Name",
        "",
        "",
        "Your score: ",
        ". Enter your name.",
        "",
        "Part ",
        "Levels",
        "Options",
        "",
        "Help",
        "The arrow keys or 2, 4, 6 and 8 move the cursor. Walking into a bar pushes it one cell on"
            + " when the slot beyond is free. Leave the board through an opening, marked by a bomb,"
            + " before the timer reaches 0. Running out of time costs one of your three lives."
    };
}
