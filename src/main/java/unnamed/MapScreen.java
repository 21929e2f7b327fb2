/*
 * The map (ids 2 and 3): the map view drawn on the canvas, and above it the GPS receiver's state
 * and position. As the route screen it first puts the current route on the map.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class MapScreen extends CommandScreen implements CommandListener {
    private final Command backCommand = new ActionCommand(CommandLabels.BACK, this);
    /**
     * 2 or 3 as Navigator creates it; only 3 puts the route on the map when shown.
     */
    private final int id;

    public MapScreen(int id) {
        this.id = id;
        appendCommand(backCommand);
    }

    public void showScreen(Object arg) {
        if (id == Navigator.ROUTE) {
            // The map mode is set and the route markers placed before the canvas is shown, so the
            // first paint already has them.
            application.mapMode = MapController.ROUTE;
            application.mapController.showRoute();
        }
        super.showScreen(arg);
    }

    public void paint(Graphics g, int x, int y, int width, int height) {
        // The map fills the whole area; the status line is drawn over it.
        application.getMapView().engine.paint(g, width, height);
        GpsReceiver gps = application.gpsReceiver;
        // The text id is 800 plus the receiver state, so state 2 shows text 802.
        String status = texts.getText((short) (800 + gps.getState()));
        // The position is appended only after the receiver has had a fix.
        if (gps.fixTime > 0) {
            status += " " + gps.formatPosition();
        }
        g.setColor(Theme.getTextColor());
        g.setFont(MenuItem.smallBoldFont);
        int line = MenuItem.smallBoldFont.getHeight();
        // The status sits two text lines plus 2 px above the bottom: with y 0, height 200 and 12
        // px lines its top is at 174.
        g.drawString(status, x + 2, y + height - 2 * line - 2, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Returns false for every key and pointer event, so none of them is taken by this screen.
     */
    public boolean handleKey(int keyCode) {
        return false;
    }

    public boolean handleKeyRepeated(int keyCode) {
        return false;
    }

    public boolean handlePointerPressed(int x, int y) {
        return false;
    }

    public boolean handlePointerDragged(int x, int y) {
        return false;
    }

    public boolean handlePointerReleased(int x, int y) {
        return false;
    }

    public void commandAction(Command command, Displayable displayable) {
        // Only the back command is handled; other commands are ignored.
        if (command == backCommand) {
            onBack();
        }
    }
}
