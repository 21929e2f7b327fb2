/*
 * A place (ids 6 and 14): its name, position and details. OK and back go back, select shows it
 * on the map, help explains the commands, exit leaves the program.
 */
package unnamed;

import javax.microedition.lcdui.StringItem;

public final class PlaceScreen extends BaseScreen3 {
    public PlaceScreen() {
        form.addCommand(okCommand);
        form.addCommand(selectCommand);
        form.addCommand(backCommand);
        form.addCommand(helpCommand);
        form.addCommand(exitCommand);
    }

    public void showScreen(Object arg) {
        Place place = application.selectedPlace;
        form.setTitle(place.name);
        form.deleteAll();
        form.append(new StringItem(texts.getText((short) 40),
                degrees(place.position.latitude) + ", " + degrees(place.position.longitude)));
        if (place.details != null) {
            form.append(new StringItem(texts.getText((short) 41), place.details));
        }
        super.showScreen(arg);
    }

    /** Degrees to five decimals, about a metre. */
    private static String degrees(int units) {
        return String.valueOf(Math.floor(GeoMath.toDegrees(units) * 100000 + 0.5) / 100000);
    }

    public void onOk() {
        onBack();
    }

    public void onSelect() {
        Place place = application.selectedPlace;
        application.mapController.showPosition(place.position, preferences.getInt(Settings.MAP_SCALE), true, 4);
        navigator.show(Navigator.MAP, true);
    }

    public void onHelp() {
        DialogFactory.getInstance().showAlert(helpCommand.getLabel(), texts.getText((short) 42), form);
    }
}
