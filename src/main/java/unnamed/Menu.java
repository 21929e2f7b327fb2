/*
 * A single column of MenuItems with one current item; collapsed, only the current item shows.
 * Up and down move the current item; other keys and the pointer go to the items, which pass
 * their command to CommandsHandler.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import wmmg.MIDletBoot;

public final class Menu {
    private final Vector items = new Vector();
    /**
     * Starts at 0, so the first item added is the one marked selected.
     */
    public int currentIndex;
    /**
     * Set by paint to the total height of the items it drew.
     */
    public int height;
    private int x;
    private int y;
    private int width;
    private boolean collapsed;

    public void add(MenuItem item) {
        // Each item learns its position; only the one matching currentIndex is marked selected.
        item.index = items.size();
        items.addElement(item);
        item.setSelected(item.index == currentIndex);
    }

    public MenuItem getItem(int index) {
        // Out-of-range indexes give null instead of throwing.
        return index >= 0 && index < items.size() ? (MenuItem) items.elementAt(index) : null;
    }

    public int getItemCount() {
        return items.size();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void open() {
        collapsed = false;
    }

    public void closeAt(int index) {
        // Collapses first, then selects; an index outside the list leaves the current item in
        // place.
        collapsed = true;
        select(index);
    }

    public static void repaintAll() {
        CanvasScreen current = CanvasScreen.getCurrent();
        if (current != null) {
            current.repaint();
        }
    }

    /**
     * Only the width is kept; items are sized to it in paint, and h is ignored.
     */
    public void setSize(int w, int h) {
        width = w;
    }

    public void setPosition(int px, int py) {
        x = px;
        y = py;
    }

    private void select(int index) {
        // No wrap-around: up on the first item or down on the last does nothing.
        if (index < 0 || index >= items.size()) {
            return;
        }
        // The old item is unmarked before the new one is marked, so one item at a time is
        // selected.
        getItem(currentIndex).setSelected(false);
        currentIndex = index;
        getItem(currentIndex).setSelected(true);
    }

    public void paint(Graphics g) {
        int py = y;
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = getItem(i);
            // Hidden items take no space; collapsed, only the current item is drawn, so three
            // visible 20 px items give height 60 open and 20 collapsed.
            if (item.visible && (!collapsed || i == currentIndex)) {
                item.setWidth(width);
                item.paintAt(g, x, py);
                py += item.getItemHeight();
            }
        }
        height = py - y;
    }

    public void keyPressed(int keyCode) {
        int action = CanvasScreen.toGameAction(keyCode);
        if (action == Canvas.UP || action == Canvas.DOWN) {
            // Up and down go through keyRepeated so a press and a repeat move the same way.
            keyRepeated(keyCode);
        } else if (getItem(currentIndex) != null) {
            // All other keys go to the current item together with CommandsHandler and the canvas.
            getItem(currentIndex).handleKeyPressed(keyCode, CommandsHandler.getInstance(), MIDletBoot.getCanvas());
        }
    }

    public void keyRepeated(int keyCode) {
        int action = CanvasScreen.toGameAction(keyCode);
        if (action == Canvas.UP) {
            select(currentIndex - 1);
        } else if (action == Canvas.DOWN) {
            select(currentIndex + 1);
        }
    }

    public void pointerPressed(int px, int py) {
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = getItem(i);
            // The first enabled item that claims the point becomes current.
            if (item.enabled && item.handlePointerPressed(px, py, CommandsHandler.getInstance(), MIDletBoot.getCanvas())) {
                currentIndex = i;
                return;
            }
        }
        // When no item claims the tap, the current item is marked selected again.
        getItem(currentIndex).setSelected(true);
    }

    public void pointerDragged(int px, int py) {
    }

    public void pointerReleased(int px, int py) {
    }
}
