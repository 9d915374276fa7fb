package unnamed;

public final class GeoPoint {
    public double latitude;
    public double longitude;
    public float altitude;

    public GeoPoint() {
    }

    public GeoPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Speed in m/s over a time in 1/100 s. Returns -1 when either point is missing. A time of 0
     * divides by zero and yields infinity.
     */
    public static double speedBetween(double hundredths, GeoPoint start, GeoPoint end) {
        if (start == null || end == null) {
            return -1.0;
        }
        double distance = GeoPoint.distanceBetween(start, end);
        // Example: 500 m in 50 hundredths of a second gives 1000 m/s.
        double seconds = hundredths / 100.0;
        return distance / seconds;
    }

    public final double distanceTo(GeoPoint end) {
        return GeoPoint.distanceBetween(this, end);
    }

    /**
     * Great-circle distance in metres by the spherical law of cosines; identical points return 0
     * before acos so rounding cannot make NaN.
     */
    public static double distanceBetween(GeoPoint start, GeoPoint end) {
        if (start == null || end == null) {
            return 0.0;
        }
        if (start.longitude == end.longitude && start.latitude == end.latitude) {
            return 0.0;
        }
        double startLatRad = start.latitude * 3.141592653589793 / 180.0;
        double startLonRad = start.longitude * 3.141592653589793 / 180.0;
        double endLatRad = end.latitude * 3.141592653589793 / 180.0;
        double endLonRad = end.longitude * 3.141592653589793 / 180.0;
        double temp = MathUtil.acos(Math.cos(startLatRad) * Math.cos(endLatRad) * Math.cos(startLonRad) * Math.cos(endLonRad) + Math.cos(startLatRad) * Math.cos(endLatRad) * Math.sin(startLonRad) * Math.sin(endLonRad) + Math.sin(startLatRad) * Math.sin(endLatRad));
        temp *= GeoPoint.earthRadius();
        // Rounding can push the acos argument past 1; such results, and any infinity, are reported
        // as 0.
        if (Double.isNaN(temp) || Double.isInfinite(temp)) {
            return 0.0;
        }
        return temp;
    }

    private static double earthRadius() {
        return 6372797.0;
    }

    public static double cos(double radians) {
        return Math.cos(radians);
    }

    /**
     * NMEA ddmm.mmmm to decimal degrees: 4807.038 gives 48 + 7.038 / 60 = 48.1173. A negative
     * (south or west) value is converted by its magnitude and keeps its sign.
     */
    public static double nmeaToDegrees(double nmeaValue) {
        double magnitude = Math.abs(nmeaValue);
        double degrees = Math.floor(magnitude / 100.0);
        double minutes = magnitude - degrees * 100.0;
        return nmeaValue < 0 ? -(degrees + minutes / 60.0) : degrees + minutes / 60.0;
    }
}
