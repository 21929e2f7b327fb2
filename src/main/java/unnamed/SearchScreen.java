/*
 * The search entry: the query goes to the navigation server and its answer to the results
 * screen (31).
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.TextField;

/**
 * A form with one query field: OK hands the trimmed query to the application's search and then
 * shows the results screen, while an IOException shows its message in an alert over the form
 * instead.
 */
public final class SearchScreen extends BaseScreen3 {
    private final TextField query = new TextField(texts.getText((short) 22), "", 40, TextField.ANY);

    public SearchScreen() {
        form.setTitle(texts.getText((short) 20));
        form.append(query);
        form.addCommand(okCommand);
        form.addCommand(backCommand);
    }

    public void showScreen(Object arg) {
        // Only an empty field is filled with the session's last query, so text the user typed
        // stays.
        if (query.getString().length() == 0) {
            query.setString(application.session.lastQuery);
        }
        super.showScreen(arg);
    }

    public void onOk() {
        try {
            application.search(query.getString().trim());
            navigator.show(Navigator.RESULTS, true);
        } catch (IOException e) {
            DialogFactory.getInstance().showAlert(Dialogs.texts.message, e.getMessage(), form);
        }
    }
}
