/*
 * Represents one entry of a MenuScreen whose label comes from a Command and is cached. It is
 * painted at the position last given to paintText, and a pointer hit inside its bounds or a fire
 * key while selected passes the command to a CommandListener. setCentered turns it into a disabled
 * bold heading whose label is centered on x, truncated to width and never highlighted. Subclasses
 * can override the empty hooks and the painting and input methods.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Individual selectable item within a menu screen.

public class MenuItem {
    public static final Font plainFont = Font.getFont(
            Font.getDefaultFont().getFace(),
            Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    public static final Font boldFont = Font.getFont(
            Font.getDefaultFont().getFace(),
            Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    public static final Font smallBoldFont = Font.getFont(
            Font.getDefaultFont().getFace(),
            Font.STYLE_BOLD, Font.SIZE_SMALL);

    // parent reference
    public MenuScreen parent;

    // command and layout
    public Command command;
    public Font font;
    public int color;
    public boolean selected;
    public boolean visible;
    public boolean enabled = true;

    // bounds
    public int x, y, indent = 0, width;

    // position in its Menu, set by the Menu, and the commands the item adds to its screen
    public int index;
    public Vector commands;

    public final int getIndex() {
        return index;
    }

    // pseudo-item configuration
    private boolean centered = false;
    /**
     * Cleared by setCommand and setWidth so the next getLabel refetches and, when centered, refits
     * the text.
     */
    private String cachedLabel;

    public final void setCentered(boolean centered) {
        this.centered = centered;

        // Centered items get the bold font and the selected-text color and are disabled; turning
        // it off restores the plain defaults, replacing any font or color given to the
        // constructor.
        if (this.centered) {
            this.font = boldFont;
            this.color = Theme.getSelectedTextColor();
            this.enabled = false;
        } else {
            this.font = plainFont;
            this.color = Theme.getTextColor();
            this.enabled = true;
        }
    }

    // Constructors

    public MenuItem(MenuScreen parent, Command command) {
        this(parent, command, plainFont, Theme.getTextColor());
    }

    public MenuItem(MenuScreen parent, Command command,
            Font font, int color) {

        this.parent = parent;
        setCommand(command);
        this.font = font;
        this.color = color;
        this.visible = true;
    }

    // Configuration

    public final void setCommand(Command cmd) {
        this.command = cmd;
        this.cachedLabel = null;
    }

    public final void setPosition(int pos_x, int pos_y) {
        this.x = pos_x;
        this.y = pos_y;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLabel() {
        if (command != null) {
            if (cachedLabel == null) {
                cachedLabel = command.getLabel();
            }

            // Truncate if text exceeds available width
            if (centered && font.stringWidth(cachedLabel) > width) {
                UiManager ui = UiManager.getInstance();
                cachedLabel = ui.fitText(cachedLabel, width, font);
            }

            return cachedLabel;
        }

        // Without a command the label is empty, so getTextWidth returns 0.
        return "";
    }

    public final int getTextWidth() {
        return font.stringWidth(getLabel());
    }

    // Input handling

    public boolean handlePointerPressed(int px, int py,
            CommandListener listener, Canvas canvas) {

        // Hit test with inclusive edges against the last painted position; a press outside
        // deselects the item. Example: x 10 and width 100 accept px 10 to 110.
        if (px < x || px > x + width || py < y || py > y + getItemHeight()) {
            selected = false;
            return false;
        }

        selected = true;
        fire(listener, canvas);

        return true;
    }

    public boolean handleKeyPressed(int keyCode,
            CommandListener listener, Canvas canvas) {

        int action = canvas.getGameAction(keyCode);

        // Keys act only on the selected item; either the screen's fire key test or the FIRE game
        // action triggers it.
        if (selected && (MenuScreen.isFireKey(keyCode) || action == Canvas.FIRE)) {
            fire(listener, canvas);
            return true;
        }

        return false;
    }

    // Update cycle

    public boolean isInteractive() {
        return false;
    }

    public void onUpdate() {
    }

    public void onPointerMoved(int px, int py) {
    }

    // Event handling

    public boolean fire(CommandListener listener, Canvas canvas) {
        listener.commandAction(command, canvas);
        return true;
    }

    // Rendering

    public final void paint(Graphics g) {
        paintAt(g, x, y);
    }

    public void paintAt(Graphics g, int pos_x, int pos_y) {
        String label = getLabel();
        paintText(g, pos_x, pos_y, label);
    }

    public final void paintText(Graphics g, int pos_x, int pos_y, String label) {
        // Painting records the position, so pointer hit tests use where the item was last drawn.
        setPosition(pos_x, pos_y);

        int textX = getTextX(pos_x, label);
        int textY = getTextY(pos_y);

        int textColor = this.color;

        // Only a non-centered, enabled, selected item gets the frame and the selected-text color.
        if (!centered && selected && enabled) {
            UiManager ui = UiManager.getInstance();

            // Active selection: draw highlight rectangle
            ui.drawFrame(g, pos_x, pos_y, width - 1, getItemHeight() - 1,
                    3,
                    Theme.getItemBorderColor(), Theme.getItemHighlightColor());

            textColor = Theme.getSelectedTextColor();
        }

        g.setFont(font);
        g.setColor(textColor);
        g.drawString(label, textX, textY, Graphics.TOP | Graphics.LEFT);
    }

    public int getTextX(int pos_x, String label) {
        int result;
        if (centered) {
            // Centered text treats pos_x as its middle, so a 40-pixel label at 100 starts at 80;
            // otherwise the text is inset by 2 plus indent.
            result = pos_x - (font.stringWidth(label) >> 1);
        } else {
            result = pos_x + (2 + indent);
        }
        return result;
    }

    public int getTextY(int pos_y) {
        int result;
        if (centered) {
            // Centered text sits in the middle of the parent's area height: area 30 and font 14
            // give pos_y + 8.
            result = pos_y + ((parent.getAreaHeight() - font.getHeight()) >> 1);
        } else {
            result = pos_y + 1;
        }
        return result;
    }

    public void paintBackground(Graphics g) {
    }

    // Layout

    public final void setWidth(int pos_w) {
        this.width = pos_w;
        this.cachedLabel = null;
    }

    public int getItemHeight() {
        // Adds one pixel above and below the font, matching the +1 offset getTextY uses for normal
        // items.
        return font.getHeight() + 2;
    }

}
