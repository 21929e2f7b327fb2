/*
 * A list drawn on its own canvas: rows of a title and an optional second line. Up and down move
 * the selection, which the owning ItemMenu follows; fire runs the owner's action command.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ListCanvas extends CanvasScreen {
    private static final Font SMALL = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    private final ItemMenu owner;
    private final Command fireCommand;
    /**
     * Titles and values are parallel: the row at index i has its title and its second line at i in
     * each vector, and a null value means a one-line row.
     */
    private final Vector titles = new Vector();
    private final Vector values = new Vector();
    private int selectedIndex;
    /**
     * Index of the first row on screen; paint moves it so the selected row stays visible.
     */
    private int top;

    public ListCanvas(ItemMenu owner, String title, Command fireCommand) {
        this.owner = owner;
        this.fireCommand = fireCommand;
        setTitle(title);
    }

    public void append(String title, String value) {
        titles.addElement(title);
        values.addElement(value);
    }

    public int size() {
        return titles.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // Clamped into the list and copied to the owner: with 5 rows, -1 becomes 0 and 7 becomes
        // 4; an empty list also gives 0.
        selectedIndex = Math.max(0, Math.min(index, titles.size() - 1));
        owner.selectedIndex = selectedIndex;
        repaint();
    }

    private int rowHeight() {
        // Every row reserves room for a bold title, a small second line and 4 px padding, whether
        // or not it has a value.
        return MenuItem.boldFont.getHeight() + SMALL.getHeight() + 4;
    }

    protected void paint(Graphics g) {
        g.setColor(Theme.getBackgroundColor());
        g.fillRect(0, 0, getWidth(), getHeight());
        // At least one row, so a canvas shorter than a row still shows the selected row.
        int rows = Math.max(1, getHeight() / rowHeight());
        if (selectedIndex < top) {
            top = selectedIndex;
        } else if (selectedIndex >= top + rows) {
            top = selectedIndex - rows + 1;
        }
        for (int i = top; i < titles.size() && i < top + rows; i++) {
            int y = (i - top) * rowHeight();
            int textColor = Theme.getTextColor();
            if (i == selectedIndex) {
                UiManager.getInstance().drawFrame(g, 0, y, getWidth() - 1, rowHeight() - 1, 3,
                        Theme.getItemBorderColor(), Theme.getItemHighlightColor());
                textColor = Theme.getSelectedTextColor();
            }
            g.setColor(textColor);
            g.setFont(MenuItem.boldFont);
            g.drawString((String) titles.elementAt(i), 3, y + 2, Graphics.TOP | Graphics.LEFT);
            String value = (String) values.elementAt(i);
            if (value != null) {
                g.setFont(SMALL);
                // The second line is cut to the width less 3 px on each side, matching the 3 px
                // left margin of the text.
                g.drawString(UiManager.getInstance().fitText(value, getWidth() - 6, SMALL), 3,
                        y + 2 + MenuItem.boldFont.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (action == Canvas.UP) {
            setSelectedIndex(selectedIndex - 1);
        } else if (action == Canvas.DOWN) {
            setSelectedIndex(selectedIndex + 1);
        } else if (action == Canvas.FIRE || CommandScreen.isFireKey(keyCode)) {
            CommandsHandler.getInstance().enqueue(fireCommand);
        }
    }

    protected void keyRepeated(int keyCode) {
        // A held key acts as repeated presses, so up and down keep moving and fire is enqueued
        // again on each repeat.
        keyPressed(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        // The tapped row counts from top: with 30 px rows, top 2 and y 65, row 4 is hit; taps
        // below the last row are ignored.
        int row = top + y / rowHeight();
        if (row < titles.size()) {
            // Tapping the row already selected enqueues the fire command; any tap on a row then
            // selects it.
            if (row == selectedIndex) {
                CommandsHandler.getInstance().enqueue(fireCommand);
            }
            setSelectedIndex(row);
        }
    }
}
