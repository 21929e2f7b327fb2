/*
 * The standard command labels, by their id in the string table.
 */
package unnamed;

/**
 * Each label is read once, when the class is first used, from AppScreen.texts, so a string table
 * loaded later does not change it. Id 6 is not used here.
 */
public final class CommandLabels {
    public static final String OK = AppScreen.texts.getText((short) 1);
    public static final String BACK = AppScreen.texts.getText((short) 2);
    public static final String CANCEL = AppScreen.texts.getText((short) 3);
    public static final String MENU = AppScreen.texts.getText((short) 4);
    public static final String HELP = AppScreen.texts.getText((short) 5);
    public static final String EXIT = AppScreen.texts.getText((short) 7);
    public static final String NEXT = AppScreen.texts.getText((short) 8);
    public static final String PREVIOUS = AppScreen.texts.getText((short) 9);
    public static final String SELECT = AppScreen.texts.getText((short) 10);
    public static final String RETURN = AppScreen.texts.getText((short) 11);
}
