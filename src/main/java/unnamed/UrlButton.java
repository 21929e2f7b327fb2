/*
 * A button drawn as a rounded label in a layout flow that, when followed, submits its form by GET
 * with its own name and label as an extra parameter. layout places it at the flow's cursor, paint
 * draws it with a border that shows the highlight, and follow builds the request address and opens
 * it in the browser.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class UrlButton extends Widget implements Clickable {
    private String label;
    public boolean highlighted;
    private String name;
    private final WebForm form;

    public UrlButton(WidgetGroup headline, WebForm form, String name, String label) {
        super(headline);
        // The name argument is kept as the parameter name and the WebForm as form.
        this.name = name;
        this.label = label;
        this.form = form;
    }

    public final boolean isHighlighted() {
        return highlighted;
    }

    public final boolean highlight() {
        highlighted = true;
        return true;
    }

    public final void unhighlight() {
        highlighted = false;
    }

    public final void layout(LayoutFlow flows) {
        // Width is the label width plus 6 and the flow cursor moves by width plus 3: a 40-pixel
        // label at cursor 10 gives x 13, width 46 and a new cursor of 59.
        int labelWidth = Fonts.linkFont.stringWidth(label);
        x = flows.cursorX + 3;
        y = flows.cursorY + 2;
        width = labelWidth + 6;
        height = Fonts.linkFont.getHeight() + 1;
        flows.cursorX = flows.cursorX + width + 3;
        flows.add((Widget)this);
    }

    public final void paint(Graphics g) {
        int previousColor = g.getColor();
        Font previousFont = g.getFont();
        g.setFont(Fonts.linkFont);
        g.setColor(0xD3D3D3);
        g.fillRoundRect(x - 1, y - 1, width + 1, height + 1, 7, 7);
        g.setColor(0, 0, 0);
        g.drawRoundRect(x - 1, y - 1, width + 1, height + 1, 7, 7);
        g.setColor(0, 0, 0);
        g.drawString(label, x + 3, y + 1, Graphics.LEFT | Graphics.TOP);

        // The border is redrawn in the highlight colour or in grey, so the highlight shows or
        // clears without touching the text.
        if (highlighted) {
            g.setColor(highlightColor);
            g.drawRoundRect(x - 1, y - 1, width + 1, height + 1, 7, 7);
        }
        else {
            g.setColor(0xD3D3D3);
            g.drawRoundRect(x - 1, y - 1, width + 1, height + 1, 7, 7);
        }

        g.setFont(previousFont);
        g.setColor(previousColor);
    }

    public final void follow() {
        if (form != null) {
            StringBuffer data = new StringBuffer();
            String start = form.action;
            data.append(start);
            
            // Only GET forms are followed; other methods do nothing.
            if ("get".equalsIgnoreCase(form.method)) {
                // A ? is added when the action has none; an & is added when it has one but does
                // not already end in ? or &, so search?a=1 becomes search?a=1& before the fields.
                if (start.indexOf('?') != -1) {
                    int last = start.charAt(start.length() - 1);
                    if (last != '?' && last != '&') {
                        data.append('&');
                    }
                }
                else {
                    data.append('?');
                }
                
                form.appendFields(data);
                
                data.append(getName().trim());
                data.append('=');
                UrlEncoder.encode(getLabel().trim(), data);
                Browser.getInstance().open(data.toString(), true, false);
            }
        }
    }

    public final String getName() {
        if (name != null) {
            return name;
        }
        return "";
    }

    public final String getLabel() {
        if (label != null) {
            return label;
        }
        return "";
    }
}
