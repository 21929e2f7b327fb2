/*
 * The results of a search (id 31): the found places, then a row per category with hits, in a
 * ListCanvas, with ItemMenu's actions as commands.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Shows the current ResultModel's search results in a ListCanvas that is built on the first
 * showing and reused afterwards. addItem, addEntry and addHeader append rows to that list, and
 * buildItems fills it once. Six extra commands are matched in commandAction to ItemMenu's actions
 * on the selected row; every other command goes on to ItemMenu.
 */
public final class ResultsScreen extends ItemMenu {
    private ListCanvas list;
    private final Command destinationCommand = new ActionCommand(texts.getText((short) 30), this);
    private final Command originCommand = new ActionCommand(texts.getText((short) 31), this);
    private final Command showOnMapCommand = new ActionCommand(texts.getText((short) 32), this);
    private final Command centreCommand = new ActionCommand(texts.getText((short) 33), this);
    private final Command openCommand = new ActionCommand(texts.getText((short) 34), this);
    private final Command sendCommand = new ActionCommand(texts.getText((short) 35), this);

    public void showScreen(Object arg) {
        // The list is created only once, so later showings reuse its rows and selection rather
        // than rebuilding them from the model.
        if (list == null) {
            list = new ListCanvas(this, application.resultModel.query, actionCommand);
            // list is assigned before buildItems, since addItem, addEntry and addHeader append to
            // it.
            buildItems();
            list.addCommand(actionCommand);
            list.addCommand(backCommand);
            list.addCommand(destinationCommand);
            list.addCommand(originCommand);
            list.addCommand(showOnMapCommand);
            list.addCommand(centreCommand);
            list.addCommand(openCommand);
            list.addCommand(sendCommand);
            list.addCommand(cancelCommand);
            list.addCommand(menuCommand);
            list.addCommand(helpCommand);
        }
        list.show();
    }

    public void addItem(String title, String value) {
        list.append(title, value);
    }

    public void addEntry(MapItem item) {
        GpsReceiver gps = application.gpsReceiver;
        // A distance is shown only with a GPS fix, cut to whole metres by the int cast, so 152.8
        // becomes "152 m"; without a fix the row has no value.
        String distance = gps.fixTime > 0
                ? (int) GeoMath.distance(gps.latitude, gps.longitude, item.getLatitude(), item.getLongitude()) + " m"
                : null;
        list.append(item.getName(), distance);
    }

    public void addHeader(String title) {
        list.append(title, null);
    }

    public void setSelectionIndex(int index) {
        list.setSelectedIndex(index);
    }

    public int getMode() {
        return application.endpointMode;
    }

    public void onAction() {
        activate();
    }

    public void onHelp() {
        DialogFactory.getInstance().showAlert(helpCommand.getLabel(), texts.getText((short) 43), list);
    }

    /**
     * Each extra command is matched by identity with its field; anything else, such as back or
     * help, falls through to ItemMenu's handling.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == destinationCommand) {
            setAsDestination();
        } else if (command == originCommand) {
            setAsOrigin();
        } else if (command == showOnMapCommand) {
            showOnMap();
        } else if (command == centreCommand) {
            centreMapHere();
        } else if (command == openCommand) {
            showItem();
        } else if (command == sendCommand) {
            sendItem();
        } else {
            super.commandAction(command, displayable);
        }
    }
}
