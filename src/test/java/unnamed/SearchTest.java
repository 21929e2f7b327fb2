/*
 * Search from the main menu, the results list (ResultsScreen, id 31) and what its rows
 * lead to: category rows (31/12/stay), route endpoints (screen 3), the place screen (13/6), the
 * map centred on an item (show on map, centre map).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

/**
 * Every test shares the one emulator and App, and most begin with search, which fires the
 * navigator's search command.
 */
public class SearchTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    /**
     * A null displayable is passed; settle waits until the queued command has run, so the current
     * screen can be checked right after.
     */
    static void fire(Command command) throws Exception {
        CommandsHandler.getInstance().commandAction(command, null);
        Emulator.settle();
    }

    /** The command with this label among those the emulator offers on the current displayable. */
    static Command command(String label) {
        // Lists the commands the emulator attaches to the current displayable, so the search finds
        // only commands the user could press.
        Vector commands = MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                return command;
            }
        }
        // Fails the test with the missing label instead of returning null.
        throw new AssertionError("no command " + label);
    }

    /** Main menu's Search, the query typed, OK: the results screen. */
    static ResultsScreen search(String query) throws Exception {
        fire(App.getInstance().navigator.searchCommand);
        SearchScreen screen = (SearchScreen) Emulator.current();
        // The query field is the form's first item; it is set on the display thread like typed
        // text.
        Emulator.onDisplay(() -> ((TextField) screen.form.get(0)).setString(query));
        // OK runs the search; the cast then fails the test if the results screen is not what is
        // shown.
        fire(screen.okCommand);
        return (ResultsScreen) Emulator.current();
    }

    static void select(ItemMenu screen, int row) throws Exception {
        // Changes the selection on the display thread, as moving the cursor would.
        Emulator.onDisplay(() -> screen.setSelectionIndex(row));
    }

    static ListCanvas list() {
        // The results are drawn by the current canvas screen, so its rows are read from there.
        return (ListCanvas) CanvasScreen.getCurrent();
    }

    @Test
    public void searchListsTheHitsThenOneRowPerCategoryWithHits() throws Exception {
        // Goes back to the main menu first, so the search starts where a user would start it.
        Emulator.onDisplay(() -> App.getInstance().navigator.show(Navigator.MAIN_MENU, false));
        ResultsScreen results = search("Cafe");
        assertEquals("Cafe", App.getInstance().session.lastQuery);
        assertEquals(4, results.itemCount);
        String[] names = {"Cafe Unter den Linden", "Cafe Einstein", "Cafe am Kanal", "Cafe im Mauerpark"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], results.items[i].getName());
        }
        // All four hits are restaurants (category 1): one category row after the item rows.
        assertEquals(5, list().size());
        // The selection starts on row 4, the category row after the four item rows 0 to 3.
        assertEquals(4, list().getSelectedIndex());
        assertEquals(4, results.selectedIndex);
    }

    @Test
    public void categoryRowsMapToTheirCategoryAndOpen31Or12OrStay() throws Exception {
        App app = App.getInstance();
        // "Park": hits in categories 1 (one) and 4 (three); rows 4 and 5 are their category rows.
        ResultsScreen park = search("Park");
        // Four item rows (0 to 3) and two category rows: row 4 for category 1 and row 5 for
        // category 4.
        assertEquals(6, list().size());
        select(park, 5);
        fire(park.actionCommand);
        ResultsScreen parking = (ResultsScreen) Emulator.current();
        assertNotSame(park, parking);
        // The model now holds category 4, code PARK, and the new screen lists its three hits.
        assertEquals(4, app.resultModel.categoryId);
        assertEquals("PARK", app.resultModel.categoryCode);
        assertEquals(3, parking.itemCount);
        assertEquals("Parkhaus Friedrichstrasse", parking.items[0].getName());
        assertEquals(4, list().getSelectedIndex());

        // "Berlin": the four hits given at once are restaurants (of six): their row shows them
        // without a fetch; hotels have only a total, so their row goes through 12, which fetches
        // them and shows 31 with them.
        ResultsScreen berlin = search("Berlin");
        assertEquals(4, berlin.itemCount);
        assertEquals(9, list().size());
        select(berlin, 4);
        fire(berlin.actionCommand);
        ResultsScreen restaurants = (ResultsScreen) Emulator.current();
        assertNotSame(berlin, restaurants);
        // The restaurant hits given with the search fill this screen without a second fetch.
        assertEquals(4, restaurants.itemCount);
        fire(restaurants.backCommand);
        // Back returns to the same berlin screen object, not to a new one.
        assertSame(berlin, Emulator.current());
        select(berlin, 5);
        fire(berlin.actionCommand);
        ResultsScreen hotels = (ResultsScreen) Emulator.current();
        assertNotSame(berlin, hotels);
        // The hotel row went through step 12, which fetched the hits this new screen shows.
        assertEquals(2, app.resultModel.categoryId);
        assertEquals(4, hotels.itemCount);
        assertEquals("Hotel Lindenhof", hotels.items[0].getName());
        assertEquals("Pension Tiergarten", hotels.items[2].getName());
        assertEquals(5, list().getSelectedIndex());
        fire(hotels.backCommand);
        assertSame(berlin, Emulator.current());

        // A category the server names with no hits at all: its row stays on this screen.
        ResultModel model = new ResultModel("none", app.categoryList.size());
        // One server line and no item lines, so the list below has only the category row.
        Vector lines = new Vector();
        lines.addElement(new String[] {"T", "4", "0"});
        model.addLines(lines, app.categoryList);
        app.resultModel = model;
        Emulator.onDisplay(() -> app.navigator.show(Navigator.RESULTS, true));
        ResultsScreen empty = (ResultsScreen) Emulator.current();
        assertEquals(1, list().size());
        fire(empty.actionCommand);
        // A category with no hits leaves the screen as it is and only records the selected
        // category in the model.
        assertSame(empty, Emulator.current());
        assertEquals(3, model.selectedCategory);
    }

    @Test
    public void itemRowSetsTheEndpointByModeAndTheRouteArrivesUntilCancelled() throws Exception {
        App app = App.getInstance();
        // Both endpoints are cleared so each assertion below sees only what the selected rows set.
        app.origin = null;
        app.destination = null;
        app.endpointMode = 1;
        ResultsScreen cafes = search("Cafe");
        select(cafes, 1);
        fire(cafes.actionCommand);
        // Mode 1 sets the origin from the row, leaves the destination empty and opens the map in
        // route mode.
        assertSame(cafes.items[1], app.origin);
        assertNull(app.destination);
        assertTrue(Emulator.current() instanceof MapScreen);
        assertEquals(MapController.ROUTE, app.mapMode);

        app.endpointMode = 0;
        cafes = search("Cafe");
        select(cafes, 0);
        fire(cafes.actionCommand);
        // The origin is the item set by the first search above; the destination is set now in mode
        // 0.
        MapItem from = app.origin;
        MapItem to = cafes.items[0];
        assertSame(to, app.destination);
        assertTrue(Emulator.current() instanceof MapScreen);
        // The route arrives later than the screen change, so the test polls for it.
        Emulator.waitFor(() -> app.currentRoute != null);
        Route route = app.currentRoute;
        // The two-point route's length matches the great-circle distance between the endpoints
        // within 2 m.
        assertEquals(GeoMath.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(),
                to.getLongitude()), route.length, 2f);
        assertEquals(from.getLatitude(), route.points[0].latitude);
        assertEquals(to.getLongitude(), route.points[1].longitude);
        assertTrue(app.routeRequestTime > 0);
        MapView map = app.getMapView();
        Emulator.waitFor(() -> map.viewport.info != null);
        // Waits for the viewport info, then expects two markers on the map for the route.
        assertEquals(2, map.engine.layers.markers.size());

        // The list's Cancel drops the route, on the map too, and goes back.
        search("Cafe");
        fire(command(CommandLabels.CANCEL));
        assertTrue(Emulator.current() instanceof SearchScreen);
        assertNull(app.currentRoute);
        // Cancel resets the request time to -1 as well as dropping the route.
        assertEquals(-1L, app.routeRequestTime);
        assertEquals(0, map.engine.layers.markers.size());
        assertNull(map.viewport.info);

        // An answer still under way when Cancel runs is not kept.
        ResultsScreen screen = search("Cafe");
        // Request and cancel run in one display-thread task, so cancel comes before any answer can
        // arrive.
        Emulator.onDisplay(() -> {
            app.requestRoute();
            screen.commandAction(screen.cancelCommand, null);
        });
        // Gives a late answer time to arrive and be dropped.
        Thread.sleep(500);
        assertNull(app.currentRoute);
    }

    @Test
    public void openFetchesMissingDetailsThroughStep13ElseShowsThePlaceAt6() throws Exception {
        App app = App.getInstance();
        ResultsScreen cafes = search("Cafe");
        select(cafes, 1);
        Place hit = (Place) cafes.items[1];
        // The hit comes without details, so opening it has to fetch them.
        assertNull(hit.details);
        // The open command's label is text 34 of the screen texts.
        fire(command(AppScreen.texts.getText((short) 34)));
        PlaceScreen place = (PlaceScreen) Emulator.current();
        assertSame(hit, app.selectedPlace);
        assertEquals("Kurfuerstenstrasse 58, 10785 Berlin; +49 30 2615096", hit.details);
        // After the fetch the pending action is back to 0.
        assertEquals(0, app.pendingAction);
        assertEquals("Cafe Einstein", place.form.getTitle());
        assertEquals(hit.details, ((StringItem) place.form.get(1)).getText());
        // OK leaves the place screen for the list it came from.
        fire(place.okCommand);
        assertSame(cafes, Emulator.current());

        // With details already there the place screen shows them as they are: no fetch.
        hit.details = "kept";
        fire(command(AppScreen.texts.getText((short) 34)));
        // The same place screen object is shown again, with the details as they were.
        assertSame(place, Emulator.current());
        assertEquals("kept", ((StringItem) place.form.get(1)).getText());
    }

    @Test
    public void showOnMapAndCentreMapPutTheSelectedItemAtTheMapCentre() throws Exception {
        ResultsScreen results = search("Cafe");
        Scroller scroller = App.getInstance().getMapView().scroller;
        select(results, 0);
        fire(command("Show on map"));
        assertTrue(Emulator.current() instanceof MapScreen);
        // Show on map puts the map in mode 4 and centres it on the selected item.
        assertEquals(4, App.getInstance().mapMode);
        assertEquals(results.items[0].getLongitude(), scroller.x);
        assertEquals(results.items[0].getLatitude(), scroller.y);

        // Back from the map returns to the same results screen.
        fire(command("Back"));
        assertSame(results, Emulator.current());
        select(results, 1);
        fire(command("Centre map here"));
        assertTrue(Emulator.current() instanceof MapScreen);
        assertEquals(4, App.getInstance().mapMode);
        assertSame(results.items[1], App.getInstance().selectedPlace);
        assertEquals(results.items[1].getLongitude(), scroller.x);
        assertEquals(results.items[1].getLatitude(), scroller.y);
        // Centre map here also sets the scale to the stored map-scale preference and records the
        // item as the selected place.
        assertEquals(AppScreen.preferences.getInt(Settings.MAP_SCALE), scroller.scale, 0.0f);
    }
}
