/*
 * Runs once the install is done: starts the position provider and shows the main menu.
 */
package unnamed;

import wmmg.MIDletBoot;

public final class AppStarter implements Startable {
    private final PositionProvider positionProvider;
    private final App app;

    public AppStarter(PositionProvider positionProvider, MIDletBoot boot, App app, Settings settings) {
        this.positionProvider = positionProvider;
        this.app = app;
    }

    public void start() {
        positionProvider.start();
        app.navigator.show(Navigator.MAIN_MENU, false);
    }
}
