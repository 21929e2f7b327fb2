/* Compiled for GameScreen/StatsScreen (no place in the program): a Canvas screen with an optional header label, one list item and commands. */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class HeaderCanvas extends Canvas {
    /** Gets the key presses, when set. */
    public KeyHandler a_20;
    private final LabelButton header;
    private final int background;
    private ListRow item;

    public HeaderCanvas(LabelButton header) {
        this(header, ScreenColors.T);
    }

    public HeaderCanvas(LabelButton header, int background) {
        this.header = header;
        this.background = background;
    }

    public final void a_16(ListRow item) {
        this.item = item;
    }

    public final void a(Command command) {
        addCommand(command);
    }

    public final void b(Command command) {
        removeCommand(command);
    }

    public final void a(Display display) {
        display.setCurrent(this);
        Repainter.shown = this;
    }

    public final void a_() {
        repaint();
    }

    public final void i() {
        repaint();
    }

    /** Lays out for the current size. */
    public final void a_12() {
        a_10(getWidth(), getHeight());
    }

    public void a_10(int w, int h) {
        if (header != null) {
            header.setMaxWidth(w);
        }
    }

    public final int a_15() {
        return getHeight();
    }

    protected void sizeChanged(int w, int h) {
        a_10(w, h);
    }

    protected void keyPressed(int keyCode) {
        if (a_20 != null) {
            a_20.handleKey(keyCode, getGameAction(keyCode));
        }
    }

    public void paint(Graphics g) {
        g.setColor(background);
        g.fillRect(0, 0, getWidth(), getHeight());
        int y = 0;
        if (header != null) {
            header.setPosition(0, 0);
            header.paint(g);
            y = header.getHeight();
        }
        if (item != null) {
            item.paint(g, 2, y + 2);
        }
    }
}
