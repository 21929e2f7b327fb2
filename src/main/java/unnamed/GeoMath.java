/*
 * Great-circle distance and unit conversion for positions in GPS units (2^32 units a full turn).
 * CLDC 1.1 has no Math.atan2 or Math.asin, so atan is computed here.
 */
package unnamed;

public final class GeoMath {
    /** Mean earth radius in metres. */
    public static final double EARTH_RADIUS = 6371000.0;

    /** Units per degree: 2^32 / 360. */
    public static final double UNITS_PER_DEGREE = 4294967296.0 / 360.0;

    private GeoMath() {
    }

    public static double toDegrees(int units) {
        return units / UNITS_PER_DEGREE;
    }

    public static int toUnits(double degrees) {
        return (int) Math.floor(degrees * UNITS_PER_DEGREE + 0.5);
    }

    /** "latitude,longitude" in degrees, as the servers take a position. */
    public static String format(Position position) {
        return toDegrees(position.latitude) + "," + toDegrees(position.longitude);
    }

    /**
     * Haversine distance in metres between two positions given in units.
     */
    public static float distance(int lat1, int lon1, int lat2, int lon2) {
        double phi1 = Math.toRadians(toDegrees(lat1));
        double phi2 = Math.toRadians(toDegrees(lat2));
        double sinLat = Math.sin((phi2 - phi1) / 2);
        double sinLon = Math.sin(Math.toRadians(toDegrees(lon2) - toDegrees(lon1)) / 2);
        double a = sinLat * sinLat + Math.cos(phi1) * Math.cos(phi2) * sinLon * sinLon;
        if (a > 1.0) {
            a = 1.0;
        }
        // asin(sqrt(a)) = atan(sqrt(a) / sqrt(1 - a)); at a == 1 that is a quarter turn.
        double c = a >= 1.0 ? Math.PI : 2 * atan(Math.sqrt(a) / Math.sqrt(1 - a));
        return (float) (EARTH_RADIUS * c);
    }

    /**
     * Arc tangent for z >= 0: arguments above 1 are folded with atan(z) = pi/2 - atan(1/z), then
     * halved three times with atan(z) = 2 atan(z / (1 + sqrt(1 + z^2))) before the series.
     */
    private static double atan(double z) {
        if (z > 1.0) {
            return Math.PI / 2 - atan(1.0 / z);
        }
        for (int i = 0; i < 3; i++) {
            z = z / (1.0 + Math.sqrt(1.0 + z * z));
        }
        // z <= tan(pi/32) here; the series to z^15 leaves an error far below 1e-12.
        double z2 = z * z;
        double term = z;
        double sum = 0;
        for (int n = 1; n <= 15; n += 2) {
            sum += term / n;
            term = -term * z2;
        }
        return sum * 8;
    }
}
