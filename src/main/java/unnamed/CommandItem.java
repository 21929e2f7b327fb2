/*
 * A non-selectable command entry built on CommandBase with the default text style and the current
 * theme; while active it shows its container target's label and passes keys on to CommandBase,
 * otherwise it shows the command's own label and ignores keys.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

public final class CommandItem extends CommandBase {

    public CommandItem(CommandHost host, Command cmd, Vector vector) {
    	super(host, cmd, vector, false, TextWidget.defaultStyle, Theme.current());
        selectable = false;
    }
    
    public final int layout(int y, String style) {
    	return super.layout(y, style);
    }
    
    /**
     * @return y offset that centres the text vertically in the container
     */
    public final int centreY(int y) {
    	return (y + ((container.getHeight() - font.getHeight()) >> 1));
    }
    
    public final String getCaption() {
		if (active) {
			return this.container.target.label;
		} else {
			return this.command.getLabel();
		}
	}

	public final boolean handleKey(int key, CommandListener listener, Canvas canvas) {
    	if (active) {
        	return super.handleKey(key, listener, canvas);
    	}
    	return false;
    }

    public final void drawAt(Graphics g, int x, int y) {
        // Centres horizontally on centerX and lifts by verticalOffset() from bottom; for example
        // width 40 and centerX 60 give x 40.
        super.drawAt(g, centerX - (width >> 1), bottom - verticalOffset());
    }
}
