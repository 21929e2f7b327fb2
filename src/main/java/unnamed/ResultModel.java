/*
 * The answer to a search: the hits loaded so far, and per category how many are loaded and how
 * many the server has. With a category selected, getItems gives that category's hits.
 */
package unnamed;

import java.util.Vector;

public final class ResultModel {
    public final String query;
    public MapItem headerItem;
    public MapItem footerItem;
    /** Hits loaded, per category index. */
    public final int[] categoryHits;
    private final int[] totalHits;
    private final boolean[] reported;
    private final Vector hits = new Vector();
    public int selectedCategory = -1;
    public int categoryId;
    public String categoryCode;

    public ResultModel(String query, int categoryCount) {
        this.query = query;
        categoryHits = new int[categoryCount];
        totalHits = new int[categoryCount];
        reported = new boolean[categoryCount];
    }

    /** Takes the server's answer: T lines give a category's total, P lines a hit. */
    public void addLines(Vector lines, CategoryList categories) {
        for (int i = 0; i < lines.size(); i++) {
            String[] fields = (String[]) lines.elementAt(i);
            if ("T".equals(fields[0])) {
                int index = categories.indexOf(Integer.parseInt(fields[1]));
                if (index >= 0) {
                    totalHits[index] = Integer.parseInt(fields[2]);
                    reported[index] = true;
                }
            } else if ("P".equals(fields[0])) {
                int index = categories.indexOf(Integer.parseInt(fields[5]));
                if (index >= 0 && find(fields[1]) == null) {
                    hits.addElement(new SearchHit(fields[1], fields[2], new Position(
                            GeoMath.toUnits(Double.parseDouble(fields[3])),
                            GeoMath.toUnits(Double.parseDouble(fields[4]))), index));
                    categoryHits[index]++;
                }
            }
        }
    }

    private SearchHit find(String id) {
        for (int i = 0; i < hits.size(); i++) {
            SearchHit hit = (SearchHit) hits.elementAt(i);
            if (hit.id.equals(id)) {
                return hit;
            }
        }
        return null;
    }

    public MapItem[] getItems() {
        Vector shown = new Vector();
        for (int i = 0; i < hits.size(); i++) {
            SearchHit hit = (SearchHit) hits.elementAt(i);
            if (selectedCategory < 0 || hit.category == selectedCategory) {
                shown.addElement(hit);
            }
        }
        MapItem[] items = new MapItem[shown.size()];
        shown.copyInto(items);
        return items;
    }

    public int getHitCount(int category) {
        return categoryHits[category];
    }

    public int getTotalHits(int category) {
        return totalHits[category];
    }

    /** True when the server named the category in its answer. */
    public boolean hasCategory(int category) {
        return reported[category];
    }
}
