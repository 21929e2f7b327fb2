/*
 * A route the navigation server gave: its length and the points it runs through.
 */
package unnamed;

/**
 * Holds a route's length and points and computes the smallest rectangle that holds every point.
 */
public final class Route {
    public final int length;
    public final Position[] points;

    public Route(int length, Position[] points) {
        this.length = length;
        this.points = points;
    }

    public Extent getExtent() {
        // Starts from the first point as a zero-size extent, with x as longitude and y as
        // latitude, then widens it, so the route needs at least one point.
        Extent extent = new Extent(points[0].longitude, points[0].latitude, points[0].longitude, points[0].latitude);
        for (int i = 1; i < points.length; i++) {
            extent.x1 = Math.min(extent.x1, points[i].longitude);
            extent.y1 = Math.min(extent.y1, points[i].latitude);
            extent.x2 = Math.max(extent.x2, points[i].longitude);
            extent.y2 = Math.max(extent.y2, points[i].latitude);
        }
        return extent;
    }
}
