package unnamed;

import javax.microedition.lcdui.Font;

/**
 * One line of text beside an optional icon. The text is drawn translated.
 */
public class Label extends Component {

    private String text;

    private Icon icon;

    /**
     * Side of the icon the text sits on, sides as in <code>Style</code>.
     */
    private int textAlignment = 3;

    /**
     * The text is null until set and the icon is null until set; either may stay null.
     */
    public Label() {
    }

    public Label(String text) {
        this.text = text;
    }

    public Label(Icon icon) {
        this.icon = icon;
    }

    public void setText(String text) {
        this.text = text;
        repaint();
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        repaint();
    }

    /**
     * @param side where the text sits beside the icon: 0 top, 1 left, 2 bottom, 3 right.
     */
    public void setTextAlignment(int side) {
        textAlignment = side;
        repaint();
    }

    /**
     * The preferred size is the block from arrange, with padding added.
     */
    Size calcPreferredSize() {
        int[] layout = arrange();
        return padded(layout[0], layout[1]);
    }

    void paintContent(Widget widget, Style current) {
        int[] layout = arrange();
        int x = alignX(layout[0]);
        // The block is centered vertically in the inner area; alignX places it across.
        int y = top() + (innerHeight() - layout[1]) / 2;
        if (icon != null) {
            icon.paint(widget, x + layout[4], y + layout[5]);
        }
        if (text != null) {
            widget.drawString(Localizer.getInstance().translate(text, text), x + layout[2], y + layout[3]);
        }
    }

    /**
     * Place the text and the icon in their block.
     *
     * @return the block's width and height, the text's x and y, the icon's x and y.
     */
    private int[] arrange() {
        Font font = getStyle().getFont();
        // The translated text is measured, the same string paintContent draws, so the block fits
        // what is shown.
        int textWidth = text == null ? 0 : font.stringWidth(Localizer.getInstance().translate(text, text));
        int textHeight = font.getHeight();
        int iconWidth = icon == null ? 0 : icon.getWidth();
        int iconHeight = icon == null ? 0 : icon.getHeight();
        // The 2 pixel gap appears only when both an icon and text are present.
        int gap = icon != null && text != null ? 2 : 0;
        // Sides 1 and 3 put text and icon in one row. Any other value stacks them, and a value
        // other than 0 puts the icon on top. Example, side 3, text 30 wide, font 12 high, icon
        // 16x16: block 48x16, text at 18,2, icon at 0,0.
        if (textAlignment == 1 || textAlignment == 3) {
            int height = Math.max(textHeight, iconHeight);
            boolean textFirst = textAlignment == 1;
            return new int[] {textWidth + gap + iconWidth, height,
                    textFirst ? 0 : iconWidth + gap, (height - textHeight) / 2,
                    textFirst ? textWidth + gap : 0, (height - iconHeight) / 2};
        }
        // Example, side 0, same sizes: block 30x30, text at 0,0, icon at 7,14.
        int width = Math.max(textWidth, iconWidth);
        boolean textFirst = textAlignment == 0;
        return new int[] {width, textHeight + gap + iconHeight,
                (width - textWidth) / 2, textFirst ? 0 : iconHeight + gap,
                (width - iconWidth) / 2, textFirst ? textHeight + gap : 0};
    }
}
