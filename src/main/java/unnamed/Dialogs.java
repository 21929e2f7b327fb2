/*
 * Holds the dialog labels the Installer sets.
 */
package unnamed;

public final class Dialogs {
    public static DialogTexts texts = new DialogTexts("Message", "OK", "Enter", "Remove", "Close");

    public static void setTexts(DialogTexts dialogTexts) {
        texts = dialogTexts;
    }
}
