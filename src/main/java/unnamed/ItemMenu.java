/*
 * Lays out a list whose rows are the result items (optional header, the items, optional footer)
 * followed by one row per category with hits, and acts on the selected row. buildItems adds rows
 * through the abstract add methods, counts the item rows in itemCount and records which category
 * each later row stands for. A subclass keeps selectedIndex current; actions below itemCount use
 * the item, and actions at or above it use the category row. Item actions set route endpoints,
 * open map or place screens, or pass the item on through shared application fields.
 */
package unnamed;

public abstract class ItemMenu extends BaseScreen {
    /**
     * Row-to-category map: entry k holds the category index of the k-th category row, filled by
     * buildItems and read by selectCurrent.
     */
    private int[] selectionIndexes;
    public int itemCount = 0;
    public MapItem[] items;
    public int selectedIndex = -1;

    public ItemMenu() {
        ResultModel model = application.resultModel;
        // Maps the category rows after the items to category indexes
        selectionIndexes = new int[model.categoryHits.length];
        screenType = 8;
    }
    
    public final void buildItems() {
        CategoryList categories = application.categoryList;
        ResultModel model = application.resultModel;
        int current = model.selectedCategory;
        int selected = 0;
        int count = 0;
        int[] kinds = categories.types;
        items = model.getItems();
        if (items != null) {
            if (model.headerItem != null) {
                addEntry(model.headerItem);
                itemCount++;
            }

            for (int i = 0; i < items.length; i++) {
                addEntry(items[i]);
                itemCount++;
            }

            if (model.footerItem != null) {
                addEntry(model.footerItem);
                itemCount++;
            }
        }

        // A category row is shown for the kinds 1000, 100 or 101 only with a positive count, and
        // for any other kind when the model reports it through hasCategory; the count falls back
        // to the total hits when the hit count is zero.
        for (int i = 0; i < kinds.length; i++) {
            int size;
            if ((size = model.getHitCount(i)) == 0) {
                size = model.getTotalHits(i);
            }
            boolean special = kinds[i] == 1000 || kinds[i] == 100 || kinds[i] == 101;
            if ((size > 0 && special) || (model.hasCategory(i) && !special)) {
                addItem(size + " " + categories.getName(i), categories.getDescription(i));
                selectionIndexes[count] = i;
                if (i == current) {
                    selected = count;
                }
                count++;
            }
        }

        // Category rows follow the item rows, so the list index is offset by itemCount: with a
        // header and three items (itemCount 4) and the current category on the third category row
        // (selected 2), row 6 is selected.
        setSelectionIndex(selected + itemCount);
    }

    /** The item of an item row: the header, one of the items, or the footer. */
    private MapItem itemAt(int row) {
        ResultModel model = application.resultModel;
        if (model.headerItem != null && row-- == 0) {
            return model.headerItem;
        }
        return row < items.length ? items[row] : model.footerItem;
    }

    public abstract void addItem(String title, String value);
    public abstract void addEntry(MapItem item);
    public abstract void addHeader(String title);
    public abstract void setSelectionIndex(int index);

    public final void activate() {
        if (selectedIndex < itemCount) {
            runDefaultAction();
        }
        else {
            selectCurrent();
        }
    }

    public abstract int getMode();

    public final boolean canSelect() {
        return true;
    }

    public final void showOnMap() {
        if (selectedIndex >= itemCount) {
            return;
        }
        // Item rows are read through itemAt, which steps over the header row: with a header,
        // selected row 3 maps to items[2].
        MapItem entry = itemAt(selectedIndex);
        application.mapController.showPosition(new Position(entry.getLatitude(), entry.getLongitude()), preferences.getInt(Settings.MAP_SCALE), true, 2);
        application.mapMode = 4;
        navigator.show(Navigator.MAP, true);
    }

    public final void setAsDestination() {
        if (selectedIndex >= itemCount) {
            return;
        }
        MapItem item = itemAt(selectedIndex);
        application.setDestination(item);
        // The current route and its request time are cleared before requestRoute, so the old route
        // is dropped when the endpoint changes.
        application.currentRoute = null;
        application.routeRequestTime = -1L;
        application.requestRoute();
        navigator.show(Navigator.ROUTE, false);
    }

    public final void setAsOrigin() {
        if (selectedIndex >= itemCount) {
            return;
        }
        MapItem item = itemAt(selectedIndex);
        application.setOrigin(item);
        application.currentRoute = null;
        application.routeRequestTime = -1L;
        application.requestRoute();
        navigator.show(Navigator.ROUTE, false);
    }

    private void runDefaultAction() {
        if (selectedIndex >= itemCount) {
            return;
        }

        // Endpoint mode 1 sets the selected item as origin through setAsOrigin; any other mode sets
        // it as destination through setAsDestination.
        if (application.endpointMode == 1) {
            setAsOrigin();
        }
        else {
            setAsDestination();
        }
    }

    private void selectCurrent() {
        if (selectedIndex < itemCount) {
            return;
        }
        ResultModel model = application.resultModel;
        // Category rows are counted from itemCount: with itemCount 4, selected row 6 reads
        // selectionIndexes[2].
        int category = selectionIndexes[selectedIndex - itemCount];
        CategoryList categories = application.categoryList;
        model.selectedCategory = category;
        model.categoryId = categories.getId(category);
        model.categoryCode = categories.getCode(category);
        // Opens screen 31 when the category has hits, screen 12 when only total hits are known,
        // and stays on this screen when both are zero.
        if (model.getHitCount(category) != 0) {
            navigator.show(Navigator.RESULTS, true);
        }
        else if (model.getTotalHits(category) != 0) {
            navigator.show(Navigator.CATEGORY_HITS, true);
        }
    }
    
    public final void centreMapHere() {
        if (selectedIndex >= itemCount) {
            return;
        }
        MapItem entry = itemAt(selectedIndex);
        // The entry must be a Place, otherwise the cast throws ClassCastException.
        application.selectedPlace = (Place)entry;
        application.getMapView().setScale(preferences.getInt(Settings.MAP_SCALE));
        MapView view = application.getMapView();
        entry.getLatitude();
        entry.getLongitude();
        view.moveTo(((Place)entry).position.longitude, ((Place)entry).position.latitude);
        application.mapMode = 4;
        navigator.show(Navigator.MAP, true);
    }
    
    public final void showItem() {
        if (selectedIndex >= itemCount) {
            return;
        }
        MapItem entry = itemAt(selectedIndex);
        application.openPlace(entry, true);
        showEntry(entry, true);
    }
    
    private static void showEntry(MapItem entry, boolean isFavourite) {
        application.selectedPlace = (Place)entry;
        // A search hit whose details are still null goes to screen 13 with pending action 9
        // instead of the place screens.
        if ((entry instanceof SearchHit) && ((SearchHit)entry).details == null) {
            application.pendingAction = 9;
            navigator.show(Navigator.PLACE_DETAILS, true);
        }
        else {
            if (isFavourite) {
                navigator.show(Navigator.FAVOURITE_PLACE, true);
            }
            else {
                navigator.show(Navigator.OTHER_PLACE, true);
            }
        }
    }
    
    public final void sendItem() {
        if (selectedIndex >= itemCount) {
            return;
        }
        // The item and pending action 5 are stored in shared application fields before screen 24
        // is shown.
        application.currentItem = itemAt(selectedIndex);
        application.pendingAction = 5;
        navigator.show(Navigator.SEND, true);
    }
}
