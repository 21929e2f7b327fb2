/*
 * The phone's own source of positions that a GpsReceiver is handed (the LocationService).
 */
package unnamed;

public interface PositionSource {
}
