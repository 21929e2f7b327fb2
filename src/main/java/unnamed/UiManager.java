/*
 * Screen size and the text and drawing helpers the screens share.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class UiManager {
    private static final UiManager instance = new UiManager();

    public int width = 176;
    public int height = 208;

    public static UiManager getInstance() {
        return instance;
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    /** Cuts text to fit one line of the given width, ending it with "..". */
    public String fitText(String text, int maxWidth, Font font) {
        if (text == null || font.stringWidth(text) <= maxWidth) {
            return text;
        }
        int end = text.length();
        while (end > 0 && font.stringWidth(text.substring(0, end) + "..") > maxWidth) {
            end--;
        }
        return text.substring(0, end) + "..";
    }

    /** Breaks text into lines of the given width at spaces and line breaks. */
    public String[] wrapText(String text, int maxWidth, Font font) {
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = start;
            int lastSpace = -1;
            while (end < text.length() && text.charAt(end) != '\n'
                    && font.substringWidth(text, start, end - start + 1) <= maxWidth) {
                if (text.charAt(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            if (end < text.length() && text.charAt(end) != '\n' && lastSpace > start) {
                end = lastSpace;
            } else if (end == start && text.charAt(end) != '\n') {
                end++;
            }
            lines.addElement(text.substring(start, end));
            start = end < text.length() && (text.charAt(end) == ' ' || text.charAt(end) == '\n')
                    ? end + 1 : end;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** Fills the area with a vertical blend from the first colour to the second. */
    public void fillBands(Graphics g, int x, int y, int w, int h, int from, int to) {
        for (int i = 0; i < h; i++) {
            g.setColor(blend(from, to, i, h));
            g.drawLine(x, y + i, x + w - 1, y + i);
        }
    }

    private static int blend(int from, int to, int step, int steps) {
        int color = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int a = (from >> shift) & 0xFF;
            int b = (to >> shift) & 0xFF;
            color |= (a + (b - a) * step / Math.max(1, steps - 1)) << shift;
        }
        return color;
    }

    /** A filled rounded frame, as the selection highlight. */
    public void drawFrame(Graphics g, int x, int y, int w, int h, int arc, int border, int fill) {
        g.setColor(fill);
        g.fillRoundRect(x, y, w, h, arc * 2, arc * 2);
        g.setColor(border);
        g.drawRoundRect(x, y, w, h, arc * 2, arc * 2);
    }
}
