/* A Canvas screen with an optional header label, one list item and commands. */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class HeaderCanvas extends Canvas {
    /** Gets the key presses, when set. */
    public KeyHandler keyHandler;
    /**
     * May be null: then no header is drawn and the item starts at the top edge.
     */
    private final LabelButton header;
    private final int background;
    /**
     * Null until setItem is called; while null only the background and header are painted.
     */
    private ListRow item;

    public HeaderCanvas(LabelButton header) {
        this(header, ScreenColors.BACKGROUND);
    }

    public HeaderCanvas(LabelButton header, int background) {
        this.header = header;
        this.background = background;
    }

    public final void setItem(ListRow item) {
        this.item = item;
    }

    public final void add(Command command) {
        addCommand(command);
    }

    public final void remove(Command command) {
        removeCommand(command);
    }

    public final void show(Display display) {
        display.setCurrent(this);
        // Recorded right after the canvas becomes current, so Repainter.shown refers to the canvas
        // on screen.
        Repainter.shown = this;
    }

    public final void commandsChanged() {
        repaint();
    }

    public final void refresh() {
        repaint();
    }

    /** Lays out for the current size. */
    public final void relayout() {
        // Reapplies the current canvas size through the same path sizeChanged takes.
        resize(getWidth(), getHeight());
    }

    public void resize(int w, int h) {
        // Only the header's width follows the canvas; the height is ignored here.
        if (header != null) {
            header.setMaxWidth(w);
        }
    }

    public final int getAreaHeight() {
        return getHeight();
    }

    protected void sizeChanged(int w, int h) {
        resize(w, h);
    }

    protected void keyPressed(int keyCode) {
        // With no handler set, key presses are dropped; otherwise the handler gets both the raw
        // key code and its game action.
        if (keyHandler != null) {
            keyHandler.handleKey(keyCode, getGameAction(keyCode));
        }
    }

    public void paint(Graphics g) {
        g.setColor(background);
        // The whole canvas is filled first so nothing from an earlier frame shows through.
        g.fillRect(0, 0, getWidth(), getHeight());
        int y = 0;
        if (header != null) {
            header.setPosition(0, 0);
            header.paint(g);
            y = header.getHeight();
        }
        if (item != null) {
            // The item is inset 2 px from the left and from the header's bottom: with a 20 px
            // header it is drawn at (2, 22), with no header at (2, 2).
            item.paint(g, 2, y + 2);
        }
    }
}
