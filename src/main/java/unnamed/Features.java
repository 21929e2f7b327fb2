/*
 * The program's settings and feature switches: JAD attributes read with MIDlet.getAppProperty,
 * falling back to a system property of the same name when the JAD has none.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class Features {
    /**
     * Null until init runs; get then reads system properties alone, because the JAD lookup is
     * skipped while this is null.
     */
    private static MIDlet midlet;

    public static void init(MIDlet m) {
        midlet = m;
    }

    public static String get(String key, String fallback) {
        String value = midlet != null ? midlet.getAppProperty(key) : null;
        if (value == null) {
            value = System.getProperty(key);
        }
        // A value found in either source is returned trimmed; the fallback is returned as given,
        // only when neither the JAD nor the system properties has the key.
        return value != null ? value.trim() : fallback;
    }

    public static int getInt(String key, int fallback) {
        try {
            // The fallback goes in as text, so a missing key parses back to it; a value that does
            // not parse, such as "two" for Nav-Tracking-Mode, also yields the fallback, here 0.
            return Integer.parseInt(get(key, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isOn(String key) {
        // Only the exact lowercase "true" after trimming counts as on; "TRUE", "yes" or a missing
        // key give false.
        return "true".equals(get(key, "false"));
    }

    public static boolean hasBuiltInGps() {
        return isOn("Nav-Builtin-GPS");
    }

    public static boolean isTrackingSupported() {
        return isOn("Nav-Tracking-Supported");
    }

    public static boolean isTrackingEnabled() {
        return isOn("Nav-Tracking-Enabled");
    }

    public static int getTrackingMode() {
        return getInt("Nav-Tracking-Mode", 0);
    }

    public static boolean clearOnExit() {
        return isOn("Nav-Clear-On-Exit");
    }

    public static boolean softKeys() {
        return isOn("Nav-Soft-Keys");
    }
}
