/*
 * Form item showing an optional icon, a one-line label and a value, with a separate icon used
 * while selected. getPreferredHeight measures the item and, for multiline items, wraps the value
 * into lines. paintItem then draws the icon, the label fitted to the remaining width, and the
 * value either fitted to one line or as the wrapped lines. The value shown is displayText, which
 * setMasked derives from text as asterisks when masked. Setters zero cachedWidth so fitted and
 * wrapped strings are recomputed on their next use.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Form item displaying an icon, label, and value.

public class ImageStringItem extends FormItem implements Measurable {
    public Image icon;
    public Image selectedIcon;

    private String label;

    public String text;

    /**
     * Width last used by wrapText; setters zero it so the next measure or paint recomputes fitted
     * and wrapped strings, since a real width differs from 0.
     */
    public int cachedWidth;
    private String wrappedLabel;
    private String wrappedText;
    private String displayText;

    private boolean masked;

    private boolean multiline;

    /**
     * Filled only by wrapText, which getPreferredHeight calls for multiline items; paintItem draws
     * no multiline value until then.
     */
    private String[] wrappedLines;

    public ImageStringItem(Command command, Image image,
                           String label, String text, boolean multiline) {

        this(command, image, label, text, multiline, null);
    }

    public ImageStringItem(Command command, Image image,
                           String label, String text, boolean multiline,
                           ItemStyle style) {

        super(command, style);

        icon     = image;
        this.label    = label;
        this.text    = text;
        this.multiline = multiline;
        this.setMasked(false);
    }

    public ImageStringItem(Command command, Image image,
                           String label, String text) {

        this(command, image, label, text, null);
    }

    public ImageStringItem(Command command, Image image,
                           String label, String text, ItemStyle style) {

        super(command, style);
        icon  = image;
        this.label = label;
        this.text = text;
        this.setMasked(false);
    }

    public final void setIcon(Image image) {
        icon = image;
        cachedWidth = 0;
    }

    public final void setLabel(String label) {
        this.label = label;
        cachedWidth = 0;
        wrappedLabel = null;
    }

    public final void setText(String text) {
        this.text = text;
        cachedWidth = 0;
        // Re-applies the current mask so displayText follows the new text.
        this.setMasked(this.masked);
    }

    public final void setSelectedIcon(Image image) {
        this.selectedIcon = image;
        cachedWidth = 0;
    }

    public final int getContentWidth(int contentWidth) {
        return contentWidth;
    }

    /**
     * Height is padding plus the taller of the icon and the text block. Example: padding 2 each,
     * icon 16, label font 12, text font 10 and three wrapped lines give 2 + max(16, 12 + 30) + 2 =
     * 46.
     */
    public final int getPreferredHeight(int contentWidth) {
        ItemStyle style = getStyle();
        // Without a style every padding is 2.
        int padTop = (style != null) ? style.paddingTop : 2;
        int padBot = (style != null) ? style.paddingBottom : 2;

        int iconH    = (icon != null) ? icon.getHeight() : 0;
        int labelH   = (label != null && label.length() > 0) ? labelFont.getHeight() : 0;
        int textH      = (displayText != null && displayText.length() > 0) ? textFont.getHeight() : 0;
        int lines    = 1;

        if (multiline) {
            wrapText(contentWidth);
            lines = wrappedLines.length;
        }

        int contentH = Math.max(iconH, labelH + textH * lines);

        return padTop + contentH + padBot;
    }

    public final void paintItem(Graphics g, int contentWidth, boolean selected) {
        ItemStyle style = getStyle();
        int padLeft = (style != null) ? style.paddingLeft : 2;
        int padRight = (style != null) ? style.paddingRight : 2;
        int padTop = (style != null) ? style.paddingTop : 2;
        int padBot = (style != null) ? style.paddingBottom : 2;

        int absX = x + padLeft;
        int absY = y + padTop;

        // Reduce available width by left/right padding
        int available = getContentWidth(contentWidth) - padLeft - padRight;

        // icon
        if (selected && selectedIcon != null) {
            // The icon is drawn one more padLeft in, and the text after it starts past the icon
            // plus two padLeft: with x 0, padLeft 2 and a 16-pixel icon, the icon is at 4, the
            // text at 22, and available shrinks by 20.
            g.drawImage(selectedIcon, absX + padLeft, absY, Graphics.TOP | Graphics.LEFT);
            absX += selectedIcon.getWidth() + (padLeft << 1);
            available = available - (selectedIcon.getWidth() + (padLeft << 1));
        } else if (icon != null) {
            g.drawImage(icon, absX + padLeft, absY, Graphics.TOP | Graphics.LEFT);
            absX += icon.getWidth() + (padLeft << 1);
            available = available - (icon.getWidth() + (padLeft << 1));
        }

        if (label != null && label.length() > 0) {
            // tag
            if (available != cachedWidth || wrappedLabel == null) {
                wrappedLabel = UiManager.getInstance().fitText(label, available, labelFont);
            }

            int labelX = absX;
            // 1: centered
            if (alignment == 1) {
                // Centering uses the whole contentWidth, then clamps so the text never starts left
                // of absX: content 100 and label width 40 give 30, raised to absX if that is
                // larger.
                labelX = contentWidth / 2 - labelFont.stringWidth(wrappedLabel) / 2;

                // don't center labels that overflow
                if (labelX < absX) labelX = absX;
            }

            g.setFont(labelFont);
            g.setColor(labelColor);
            g.drawString(wrappedLabel, labelX, absY, Graphics.TOP | Graphics.LEFT);
            // The value starts below the label plus padBot.
            absY += labelFont.getHeight() + padBot;
        }

        if (displayText != null && displayText.length() > 0) {
            g.setFont(textFont);
            g.setColor(textColor);

            if (!multiline) {
                // value
                if (available != cachedWidth || wrappedText == null) {
                    wrappedText = UiManager.getInstance().fitText(displayText, available, textFont);
                }

                int textX = absX;
                if(alignment == 1) {
                    textX = contentWidth / 2 - textFont.stringWidth(wrappedText) / 2;

                    // don't center text that overflows
                    if(textX < absX) textX = absX;
                }

                paintWrappedLine(g, textX, absY,
                                 textFont.stringWidth(wrappedText),
                                 textFont.getHeight());
            } else {
                // wrappedLines exists only after getPreferredHeight, so the item must be measured
                // before multiline text appears.
                if (wrappedLines != null) {
                    // multi-line value
                    wrapText(contentWidth);

                    for (int i = 0; i < wrappedLines.length; i++) {
                        int textX = absX;

                        if (alignment == 1) {
                            textX = contentWidth / 2 - textFont.stringWidth(wrappedLines[i]) / 2;
                            if(textX < absX) textX = absX;
                        }

                        // Lines are stacked one textFont height apart from absY.
                        g.drawString(wrappedLines[i], textX,
                                     absY + textFont.getHeight() * i,
                                     Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
    }

    /**
     * Hook for subclasses, given the fitted text's position and size; the default only draws it.
     */
    public void paintWrappedLine(Graphics g, int textX, int absY, int textWidth, int textH) {
        g.drawString(wrappedText, textX, absY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Width left for text after padding and an icon; a set selectedIcon is subtracted in
     * preference to icon, whatever the selection.
     */
    private int computeContentWidth(int contentWidth, int padLeft, int padRight) {
        contentWidth = getContentWidth(contentWidth) - padLeft - padRight;

        if (selectedIcon != null) {
            return contentWidth - (selectedIcon.getWidth() + (padLeft << 1));

        } else if (icon != null) {
            return contentWidth - (icon.getWidth() + (padLeft << 1));

        }

        return contentWidth;
    }

    public final void setMasked(boolean mask) {
        String resolved = text;

        // Null text stays null; otherwise each character becomes '*', so "abc" shows as "***".
        if (mask && text != null) {
            // build mask of same length as text
            StringBuffer buf = new StringBuffer(text.length());

            for (int i = 0; i < text.length(); i++) {
                buf.append('*');
            }

            resolved = buf.toString();
        }

        displayText = resolved;
        masked = mask;
    }

    private void wrapText(int contentWidth) {
        ItemStyle style = getStyle();
        int padLeft = (style != null) ? style.paddingLeft : 2;
        int padRight = (style != null) ? style.paddingRight : 2;

        // reduce width to accommodate item padding

        contentWidth = computeContentWidth(contentWidth, padLeft, padRight);

        // An unchanged width keeps the previous lines; a zeroed cachedWidth forces a re-wrap.
        if (contentWidth != cachedWidth) {
            wrappedLines = UiManager.getInstance().wrap(displayText, contentWidth, textFont);
        }

        cachedWidth = contentWidth;
    }
}
