/*
 * Base of every screen the Navigator shows. Holds what all screens share and the default command
 * handlers that BaseScreen dispatches to.
 */
package unnamed;

public abstract class AppScreen {
    public static App application;
    public static Navigator navigator;
    public static Texts texts = Texts.fromJar();
    public static Settings preferences;

    public int screenType;

    /** Puts this screen on the display; arg is what the navigator hands on, often null. */
    public abstract void showScreen(Object arg);

    public void onBack() {
        navigator.back();
    }

    public void onCancel() {
        navigator.back();
    }

    public void onAction() {
    }

    public void onMenu() {
        navigator.show(Navigator.MAIN_MENU, false);
    }

    public void onHelp() {
    }
}
