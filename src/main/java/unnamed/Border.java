package unnamed;

/**
 * One pixel thick outline drawn around a component.
 */
public final class Border {

    private final int arcWidth;

    private final int arcHeight;

    private final int color;

    private Border(int arcWidth, int arcHeight, int color) {
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
        this.color = color;
    }

    /**
     * Create an outline with rounded corners; arcs of 0 give a plain rectangle.
     *
     * @param rgb color of the outline, 0x00RRGGBB.
     */
    public static Border createRoundBorder(int arcWidth, int arcHeight, int rgb) {
        return new Border(arcWidth, arcHeight, rgb);
    }

    final void paint(Widget widget, int width, int height) {
        widget.setColor(color);
        // Minus one because the outline covers width + 1 by height + 1 pixels, so a 40x20 widget
        // is outlined at 39x19.
        widget.drawRoundRect(0, 0, width - 1, height - 1, arcWidth, arcHeight);
    }
}
