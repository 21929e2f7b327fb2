/*
 * The labels dialogs use, taken from the string table once it is loaded.
 */
package unnamed;

public final class DialogTexts {
    public final String message;
    public final String confirm;
    public final String enter;
    public final String remove;
    public final String close;

    public DialogTexts(String message, String confirm, String enter, String remove, String close) {
        this.message = message;
        this.confirm = confirm;
        this.enter = enter;
        this.remove = remove;
        this.close = close;
    }
}
