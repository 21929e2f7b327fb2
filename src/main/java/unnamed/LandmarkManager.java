/*
 * Keeps destinations in a JSR-179 landmark store and converts between landmark addresses and the
 * app's info-field rows. open sets the store through the abstract openStore, and saveLandmark and
 * deleteMatching act only while a store exists and the position source flags report readiness; a
 * SecurityException clears readiness, so the flags are checked again on the next call. Landmarks
 * are identified by their name cut to 32 characters and a position within 2 metres. Info-field
 * rows are String[3] arrays of label, value and key, read by buildAddressInfo and produced by
 * toFields. loadAll collects every store that has landmarks into a list.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.location.AddressInfo;
import javax.microedition.location.Coordinates;
import javax.microedition.location.Landmark;
import javax.microedition.location.LandmarkException;
import javax.microedition.location.LandmarkStore;
import javax.microedition.location.QualifiedCoordinates;

public abstract class LandmarkManager {
    private LandmarkStore store;
    private boolean ready;

    /**
     * Info-field keys recognised when building an address; urlKey is also written back by
     * toFields.
     */
    private static String fullAddressKey = "vis_full_address";
    private static String addressKey = "vis_address";
    private static String houseNumberKey = "vis_house_nbr";
    private static String zipAreaKey = "vis_zip_area";
    private static String zipCodeKey = "vis_zip_code";
    private static String stateKey = "state";
    private static String urlKey = "url";
    private static String wapUrlKey = "wap_url";

    /**
     * Saves the destination as a landmark whose coordinates are converted by
     * CoordinateUtil.toDegrees and whose address comes from its info fields when it has any.
     */
    public final void saveLandmark(Destination destination) {
        if (!isOpen()) {
            return;
        }

        double latitude = CoordinateUtil.toDegrees(destination.getLatitude());
        double longitude = CoordinateUtil.toDegrees(destination.getLongitude());
        // Altitude and both accuracies are NaN, which QualifiedCoordinates treats as unknown.
        QualifiedCoordinates coordinates = new QualifiedCoordinates(latitude, longitude, Float.NaN, Float.NaN, Float.NaN);
        AddressInfo address = null;

        String[][] fields;
        if ((fields = destination.getInfoFields()) != null) {
            address = buildAddressInfo(fields);
        }
        
        /* Names are truncated to 32 characters */
        String name = truncateName(destination.getName()); 
        Landmark landmark = new Landmark(name, 
                destination.getDescription(), coordinates, address);

        // Write failures from IO or a rejected landmark are dropped silently; only a
        // SecurityException changes state, by clearing readiness.
        try {
            writeLandmark(store, landmark);
        }
        catch (IOException e) {
            return;
        }
        catch (SecurityException e) {
            markUnavailable();
        }
        catch (IllegalArgumentException e) {
            return;
        }
    }

    public abstract void writeLandmark(LandmarkStore store, Landmark landmark) throws IOException;
    
    private static String truncateName(String name) {
        /* Names are truncated to 32 characters */
        if (name.length() <= 32) {
            return name;
        }
        else {
            return name.substring(0, 32);
        }
    }

    public final boolean deleteMatching(Destination destination) {
        if (!isOpen()) {
            return false;
        }
        
        String name = truncateName(destination.getName()); 
        Enumeration landmarks;

        // Only landmarks with the same truncated name are candidates; the first one that matches
        // is deleted and the search stops.
        if ((landmarks = queryLandmarks(store, null, name)) == null) {
            return false;
        }

        while (landmarks.hasMoreElements()) {
            Landmark landmark = (Landmark)landmarks.nextElement();
            if (landmark.getQualifiedCoordinates() != null) {
                if (matches(landmark, destination)) {
                    deleteLandmark(store, landmark);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * With no category and no name every landmark in the store is returned; otherwise both filters
     * are passed to getLandmarks.
     */
    public static Enumeration queryLandmarks(LandmarkStore store, String category, String name) {
        Enumeration result = null;
        
        try {
            if (category == null && name == null) {
                result = store.getLandmarks();
            }
            else {
                result = store.getLandmarks(category, name);
            }
        }
        /* The store could not be read; null is returned */
        catch (IOException e) {
        }

        return result;
    }

    /**
     * Not final, so subclasses can change how a landmark is removed; a SecurityException clears
     * readiness.
     */
    public void deleteLandmark(LandmarkStore store, Landmark landmark) {
        try {
            store.deleteLandmark(landmark);
        }
        catch (IOException e) {
            // Ignored, the landmark stays in the store
        }
        catch (LandmarkException e) {
            return;
        }
        catch (SecurityException e) {
            // Access to the store was denied
            markUnavailable();
        }
    }

    public final boolean matches(Landmark landmark, Destination destination) {
        String name = truncateName(destination.getName());
        
        // Both names are truncated before comparing, since names were cut to 32 characters on
        // save.
        if (name.equals(truncateName(landmark.getName()))) {
            QualifiedCoordinates coordinates;
            if ((coordinates = landmark.getQualifiedCoordinates()) != null) {
                double latitude = CoordinateUtil.toDegrees(destination.getLatitude());
                double longitude = CoordinateUtil.toDegrees(destination.getLongitude());
                // Coordinates.distance returns metres, so a match needs the landmark to lie under
                // 2 metres from the destination.
                if (coordinates.distance(new Coordinates(latitude, longitude, Float.NaN)) < 2) {
                    return true;
                }
            }
        }

        return false;
    }

    public final void open(boolean create) {
        if (!checkReady()) {
            return;
        }

        try {
            // A SecurityException leaves store as it was and clears readiness.
            store = openStore(create);
        }
        catch (SecurityException e) {
            markUnavailable();
        }
    }

    public abstract LandmarkStore openStore(boolean create);

    /**
     * True only while a store is set and checkReady succeeds.
     */
    private boolean isOpen() {
        if (store != null) {
            if (checkReady()) {
                return true;
            }
        }

        return false;
    }

    private boolean checkReady() {
        if (!ready) {
            PositionSource source = App.getInstance().getPositionSource();

            // Readiness requires none of flags 2, 0 and 1 to equal -128; once true it is kept
            // until markUnavailable clears it, and the flags are not read again meanwhile.
            if (source.getFlag((short)2) != -128) {
                if (source.getFlag((short)0) != -128) {
                    if (source.getFlag((short)1) != -128) {
                        ready = true;
                    }
                }                
            }
        }

        return ready;
    }

    private void markUnavailable() {
        ready = false;
    }

    private static AddressInfo buildAddressInfo(String[][] fields) {
        String zipCode = null;
        String state = null;
        String address = null;
        String houseNumber = null;
        String streetName = null;
        String zipArea = null;
        String phone = null;
        String url = null;

        AddressInfo info = new AddressInfo();

        for (int i=0; i < fields.length; i++) {
            // Each row holds the label at index 0, the value at 1 and the key at 2; only value and
            // key are read here.
            String key = fields[i][2];
            String value = fields[i][1];

            // Rows made by toFields for address fields carry no key and match none of the keys.
            if (key == null) {
                continue;
            }

            if (key.equals("phone_number")) {
                /* The phone number replaces a mobile number found before */
                phone = value;
            }
            else if (phone == null && key.equals("mobile_phone")) {
                /* The mobile number is used only while no phone number is known */
                phone = value;
            }
            else if (key.equals("special_flag")) {
                /* Skipped */
            }
            else {
                if (url == null && key.equals(urlKey)) {
                    /* Only the first web address is kept */
                    url = value;
                }
                else if (key.equals(wapUrlKey)) {
                    /* The WAP address replaces any other address */
                    url = value;
                }
                else if (key.equals(fullAddressKey)) {
                    address = value;
                }
                else if (key.equals(addressKey)) {
                    streetName = value;
                }
                else if (key.equals(houseNumberKey)) {
                    houseNumber = value;
                }
                else if (key.equals(stateKey)) {
                    state = value;
                }
                else if (key.equals(zipCodeKey)) {
                    zipCode = value;
                }
                else if (key.equals(zipAreaKey)) {
                    zipArea = value;
                }
            }
        }
        
        /* Without a full address, it is built from house number and street */
        if (address == null) {
            if (houseNumber != null && streetName != null) {
                // For example house number 12 and street Main St give 12 Main St; a house number
                // without a street is dropped.
                address = houseNumber + " " + streetName;
            }
            else if (streetName != null) {
                address = streetName;
            }
        }
        
        // The zip area is stored as the city.
        info.setField(AddressInfo.STREET, address);
        info.setField(AddressInfo.POSTAL_CODE, zipCode);
        info.setField(AddressInfo.CITY, zipArea);
        info.setField(AddressInfo.STATE, state);
        info.setField(AddressInfo.PHONE_NUMBER, phone);
        info.setField(AddressInfo.URL, url);

        return info;
    }

    public static String[][] toFields(AddressInfo address) {
        String value;
        ObjectList array = new ObjectList(2);
        
        // Fields STREET through COUNTRY (street, postal code, city, county, state, country) are
        // copied with a null key, then phone and URL with their keys.
        for (int i = AddressInfo.STREET; i <= AddressInfo.COUNTRY; i++) {
            if ((value = address.getField(i)) != null) {
                array.add(buildFieldEntry(i, value, null));
            }
        }

        if ((value = address.getField(AddressInfo.PHONE_NUMBER)) != null) {
            array.add(buildFieldEntry(AddressInfo.PHONE_NUMBER, value, "phone_number"));
        }

        if ((value = address.getField(AddressInfo.URL)) != null) {
            array.add(buildFieldEntry(AddressInfo.URL, value, urlKey));
        }

        // An address with none of these fields gives null rather than an empty array.
        if (array.size == 0) {
            return null;
        }

        String[][] result = new String[array.size][];
        array.copyInto(result);

        return result;
    }

    private static String[] buildFieldEntry(int index, String value, String key) {
        short keyId;
        String name = null;

        // The label comes from resources when fieldKeyId knows the field; otherwise it stays null.
        if ((keyId = fieldKeyId(index)) != -1) {
            name = App.getInstance().resources.getString(keyId);
        }

        String[] result = new String[3];
        result[0] = name;
        result[1] = value;
        result[2] = key;

        return result;
    }

    /**
     * Maps each AddressInfo field index used here to a resource string id for its label; any other
     * index gives -1.
     */
    private static short fieldKeyId(int index) {
        int result;

        switch (index) {
            case AddressInfo.STREET:
                result = 486;
                break;
            case AddressInfo.POSTAL_CODE:
                result = 487;
                break;
            case AddressInfo.CITY:
                result = 488;
                break;
            case AddressInfo.COUNTY:
                result = 489;
                break;
            case AddressInfo.STATE:
                result = 490;
                break;
            case AddressInfo.COUNTRY:
                result = 491;
                break;
            case AddressInfo.URL:
                result = 492;
                break;
            case AddressInfo.PHONE_NUMBER:
                result = 493;
                break;
            default:
                result = -1;
                break;
        }

        return (short)result;
    }

    public static void loadAll(ObjectList receiver) {
        PositionSource source = App.getInstance().getPositionSource();
        
        // Nothing is loaded when flag 0 of the position source equals -128.
        if (source.getFlag((short)0) == -128) {
            return;
        }

        /* The default store is loaded first */
        loadStore(null, receiver);

        String[] stores;

        try {
            stores = LandmarkStore.listLandmarkStores();
        }
        catch (SecurityException e) {
            // If the stores cannot be listed, only the default store is loaded.
            stores = null;
        }
        catch (IOException e) {
            stores = null;
        }

        if (stores != null) {
            for (int i = 0; i < stores.length; i++) {
                String store;
                // The store with the name given in this condition is left out.
                if ((store = stores[i]).equals("Si.navigator")) {
                    continue;
                }
                loadStore(store, receiver);
            }
        }
    }

    /**
     * A null name opens the default store.
     */
    private static void loadStore(String name, ObjectList receiver) {
        try {
            LandmarkStore store = LandmarkStore.getInstance(name);
            /* The default store gets a name from the resources */
            if (name == null) {
                name = App.getInstance().resources.getString((short)778);
            }
            // A store is added only when it holds landmarks; a store that cannot be opened, or
            // that throws NullPointerException, is skipped without notice.
            LandmarkStoreSource source = new LandmarkStoreSource(name, store);
            if (source.hasLandmarks()) {
                receiver.add(source);
            }
        }
        catch (NullPointerException e) {
        }
        catch (IOException e) {
            /* The store could not be opened; it is skipped */
        }
        catch (SecurityException e) {
            /* Access denied; the store is skipped */
        }
    }
}
