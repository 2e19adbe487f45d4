package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The look of a component: margins, paddings, border, colors and font.
 * Sides are numbered 0 top, 1 left, 2 bottom, 3 right.
 */
public class Style {

    /**
     * One shared instance; changing it through the setters affects every user of getDefault.
     */
    private static final Style DEFAULT = new Style();

    private final Dispatcher listeners = new Dispatcher();

    /**
     * Indexed by side 0 top, 1 left, 2 bottom, 3 right; an index outside 0..3 throws.
     */
    private final int[] margins = new int[4];

    private final int[] paddings = new int[4];

    private Border border;

    /**
     * Background color, -1 when the background is not filled.
     */
    private int bgColor = -1;

    /**
     * Starts at 0.
     */
    private int fgColor;

    Style() {
    }

    /**
     * Create a copy of the given style, without its listeners.
     */
    Style(Style from) {
        System.arraycopy(from.margins, 0, margins, 0, 4);
        System.arraycopy(from.paddings, 0, paddings, 0, 4);
        // The Border object is shared with the source, not copied.
        border = from.border;
        bgColor = from.bgColor;
        fgColor = from.fgColor;
    }

    public static Style getDefault() {
        return DEFAULT;
    }

    /**
     * Get the look the toolkit keeps under the given name.
     *
     * @return a new style, or <code>null</code> for a name without a look.
     */
    static Style getLook(String name) {
        // Each call builds a new style, so changing one look leaves the others alone.
        Style look = new Style();
        if ("TextField".equals(name) || "Button".equals(name)) {
            // Both get a gray outline and padding 2 on every side; only Button has rounded
            // corners, arc 6. Label gets a plain style.
            int arc = "Button".equals(name) ? 6 : 0;
            look.border = Border.createRoundBorder(arc, arc, 0x808080);
            for (int side = 0; side < 4; side++) {
                look.paddings[side] = 2;
            }
        } else if (!"Label".equals(name)) {
            return null;
        }
        return look;
    }

    public Font getFont() {
        // Always the platform default font, whatever the style.
        return Font.getDefaultFont();
    }

    /**
     * Draw characters with this style's font.
     */
    public void drawChars(Widget widget, char[] chars, int offset, int length, int x, int y) {
        // Subclasses such as TextStyle replace this to draw their own glyphs.
        widget.drawString(new String(chars, offset, length), x, y);
    }

    public int getPadding(boolean rtl, int side) {
        return paddings[mirror(rtl, side)];
    }

    public int getMargin(boolean rtl, int side) {
        return margins[mirror(rtl, side)];
    }

    /**
     * @return 1 with a border, 0 without.
     */
    public int getBorderWidth(int side) {
        // Any border counts as 1 pixel on every side; side is not looked at.
        return border == null ? 0 : 1;
    }

    public void setMargin(int side, int value) {
        // Stored by the side given. Right-to-left mirroring applies only when reading.
        margins[side] = value;
        changed("margin");
    }

    public void setPadding(int side, int value) {
        paddings[side] = value;
        changed("padding");
    }

    /**
     * @param border outline to draw, <code>null</code> for none.
     */
    public void setBorder(Border border) {
        this.border = border;
        changed("border");
    }

    /**
     * @param rgb background color, -1 for none.
     */
    public void setBgColor(int rgb) {
        bgColor = rgb;
        changed("bgColor");
    }

    public void setFgColor(int rgb) {
        fgColor = rgb;
        changed("fgColor");
    }

    final Border getBorder() {
        return border;
    }

    final int getBgColor() {
        return bgColor;
    }

    final int getFgColor() {
        return fgColor;
    }

    final void addListener(PropertyListener listener) {
        listeners.addElement(listener);
    }

    private void changed(String property) {
        // Skips building the event when nobody listens.
        if (listeners.isEmpty()) {
            return;
        }
        listeners.fireAll(new PropertyListener[listeners.size()], new Object[] {property, this});
    }

    /**
     * Right-to-left swaps the left and right sides.
     */
    private static int mirror(boolean rtl, int side) {
        // Example: with rtl, side 1 gives 3 and side 3 gives 1. Top and bottom stay.
        return rtl && (side == 1 || side == 3) ? 4 - side : side;
    }
}
