/*
 * Shows screens by id and goes back through the screens shown before. It also builds the main
 * menu and handles its commands: Search, Map, Exit, and Select (runs the current item).
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import wmmg.MIDletBoot;

public final class Navigator implements CommandListener {
    public static final int MAIN_MENU = 1;
    public static final int MAP = 2;
    public static final int ROUTE = 3;
    public static final int FAVOURITE_PLACE = 6;
    public static final int CATEGORY_HITS = 12;
    public static final int PLACE_DETAILS = 13;
    public static final int OTHER_PLACE = 14;
    public static final int SEND = 24;
    public static final int SEARCH = 30;
    public static final int RESULTS = 31;

    private final MIDletBoot boot;
    /**
     * Screens cached by id, each built on first show; results and the two fetch steps are never
     * cached.
     */
    private final Hashtable screens = new Hashtable();
    /**
     * Screens to return to, most recent on top.
     */
    private final Stack history = new Stack();
    private AppScreen current;
    private MenuScreen mainMenu;
    public Command selectCommand;
    public Command searchCommand;
    public Command mapCommand;
    public Command exitCommand;

    public Navigator(MIDletBoot boot) {
        this.boot = boot;
    }

    public void show(int id, boolean push) {
        AppScreen screen = getScreen(id);
        // Only pushes when asked and when a screen is already current; with push false the new
        // screen replaces the current one without a way back to it.
        if (push && current != null) {
            history.push(current);
        }
        current = screen;
        screen.showScreen(null);
    }

    public void back() {
        // With nothing to go back to, the main menu is shown and nothing is pushed.
        if (history.empty()) {
            show(MAIN_MENU, false);
        } else {
            // The popped screen is shown again through showScreen, so screens such as the route
            // map redo their setup.
            current = (AppScreen) history.pop();
            current.showScreen(null);
        }
    }

    public AppScreen getCurrentScreen() {
        return current;
    }

    private AppScreen getScreen(int id) {
        if (id == RESULTS) {
            // A new results screen on every show.
            return new ResultsScreen();
        }
        if (id == CATEGORY_HITS || id == PLACE_DETAILS) {
            return new FetchStep(id);
        }
        // 14 is stored under 6, so the other-place and favourite-place ids share one PlaceScreen.
        Integer key = new Integer(id == OTHER_PLACE ? FAVOURITE_PLACE : id);
        AppScreen screen = (AppScreen) screens.get(key);
        if (screen == null) {
            screen = createScreen(id);
            screens.put(key, screen);
        }
        return screen;
    }

    private AppScreen createScreen(int id) {
        switch (id) {
        case MAIN_MENU:
            return createMainMenu();
        case MAP:
        case ROUTE:
            return new MapScreen(id);
        case FAVOURITE_PLACE:
        case OTHER_PLACE:
            return new PlaceScreen();
        case SEND:
            return new SendWizard();
        case SEARCH:
            return new SearchScreen();
        default:
            // Any id not listed, such as 4, throws and nothing is cached for it.
            throw new IllegalArgumentException("no screen " + id);
        }
    }

    private MenuScreen createMainMenu() {
        MenuScreen screen = new MenuScreen();
        // The commands exist only once the main menu is built; until then commandAction finds none
        // of them equal.
        selectCommand = new ActionCommand(CommandLabels.SELECT, Command.OK, 1, this);
        searchCommand = new ActionCommand(AppScreen.texts.getText((short) 20), this);
        mapCommand = new ActionCommand(AppScreen.texts.getText((short) 21), this);
        exitCommand = new ActionCommand(CommandLabels.EXIT, this);
        screen.menu = new Menu();
        screen.menu.add(new MenuItem(screen, searchCommand));
        screen.menu.add(new MenuItem(screen, mapCommand));
        screen.menu.add(new MenuItem(screen, exitCommand));
        // Exit appears both as a menu item and as a screen command; Select is only a screen
        // command.
        screen.appendCommand(selectCommand);
        screen.appendCommand(exitCommand);
        mainMenu = screen;
        return screen;
    }

    public void commandAction(Command command, Displayable displayable) {
        App app = AppScreen.application;
        if (command == selectCommand) {
            Menu menu = mainMenu.menu;
            // Select fires the menu's current item, just as pressing it would.
            menu.getItem(menu.currentIndex).fire(CommandsHandler.getInstance(), MIDletBoot.getCanvas());
        } else if (command == searchCommand) {
            show(SEARCH, true);
        } else if (command == mapCommand) {
            GpsReceiver gps = app.gpsReceiver;
            // The map is centred on the receiver position only when there has been a fix; the zoom
            // comes from the saved map scale.
            app.mapController.showPosition(new Position(gps.latitude, gps.longitude),
                    AppScreen.preferences.getInt(Settings.MAP_SCALE), gps.fixTime > 0, MapController.FOLLOW);
            show(MAP, true);
        } else if (command == exitCommand) {
            boot.exit();
        }
    }

    /**
     * The steps that fetch before they show: 12 fetches the selected category's hits and shows
     * them (31), 13 fetches the selected place's details and shows the place (6).
     */
    private final class FetchStep extends AppScreen {
        /**
         * 12 or 13, the only ids getScreen builds this class for.
         */
        private final int id;

        FetchStep(int id) {
            this.id = id;
        }

        /**
         * The fetch runs inside showScreen; the next screen then replaces this step without a
         * push, so going back skips the step.
         */
        public void showScreen(Object arg) {
            App app = AppScreen.application;
            try {
                if (id == CATEGORY_HITS) {
                    app.fetchCategoryHits();
                    show(RESULTS, false);
                } else {
                    app.fetchDetails(app.selectedPlace);
                    // The pending action is reset to 0 before the place is shown.
                    app.pendingAction = 0;
                    show(FAVOURITE_PLACE, false);
                }
            } catch (IOException e) {
                // The step is left first, then the alert with the exception message replaces the
                // display.
                back();
                MIDletBoot.getDisplay().setCurrent(DialogFactory.getInstance().createAlert(Dialogs.texts.message,
                        e.getMessage(), new Task() {
                    public void execute() {
                        // current is read when the alert's task runs, so it reshows the screen
                        // back made current.
                        current.showScreen(null);
                    }
                }, false));
            }
        }
    }
}
