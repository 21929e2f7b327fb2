/*
 * Builds a summary from the name up to its first comma plus an optional detail, reusing one static
 * StringBuffer shared by all instances.
 */
package unnamed;

public final class ItemSummary extends ResultItem {

  private static StringBuffer summarySb;

  public ItemSummary(String station, String train, String track, int k, int serverCmd) {
    super(station, train, track, k, serverCmd);
  }

  /**
   * Returns the name up to its first comma, followed by the detail if there is one.
   */
  public final String summaryText() {

    if (summarySb == null) {
      summarySb = new StringBuffer();
    }
    summarySb.setLength(0);

    // Example: the name "Main St, North" with the detail "Gate 2" gives "Main St, Gate 2".
    if (name.indexOf(',') != -1) {
      summarySb.append(name.substring(0, name.indexOf(',')));
    } else {
      summarySb.append(name);
    }
    if (detail != null) {
      summarySb.append(", ").append(detail);
    }

    return summarySb.toString();
  }

}
