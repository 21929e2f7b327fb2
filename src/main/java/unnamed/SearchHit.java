/*
 * A place found by a search; its details stay null until the server is asked for them.
 */
package unnamed;

public final class SearchHit extends Place {
    public final int category;

    public SearchHit(String id, String name, Position position, int category) {
        super(id, name, position, null);
        this.category = category;
    }
}
