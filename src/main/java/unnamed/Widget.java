package unnamed;

/**
 * Class for drawing arbitrary content onto backend.<br>
 * This class wraps the backend context that is used for drawing.
 * Each widget allows for an offset where all coordinates are mapped
 * into respectively, which simplifies construction of complex widgets.
 */
public class Widget {

    /**
     * Target object (context) that is being wrapped by this class.
     */
    private Object target;

    /**
     * Backend used for performing actual drawing.
     */
    private Backend backend;

    /**
     * Vertical offset used when performing drawing operations.
     */
    private int offsetY;

    /**
     * Horizontal offset used when performing drawing operations.
     */
    private int offsetX;

    /**
     * Stored RGB value for color of widget.
     */
    private int color;

    /**
     * Current style for widget.
     */
    private Style style = Style.getDefault();

    /**
     * Create a new instance of <code>Widget</code> that
     * wraps the specified target context.
     */
    Widget(Object target) {
        this.target = target;
        // The backend is read once here and kept for this widget's lifetime.
        this.backend = Toolkit.getInstance().getBackend();
    }

    /**
     * Set the target object this class is wrapping.<br>
     *
     * @param target new target object.
     */
    final void setTarget(Object target) {
        // Offset, color and style fields are kept, and the new target is not sent the stored color
        // or font.
        this.target = target;
    }

    /**
     * Get the target object this class is wrapping.<br>
     *
     * @return target object this class is wrapping.
     */
    final Object getTarget() {
        return target;
    }

    /**
     * Translate the simulated origin of the context by
     * the specified amount. Operations performed after this
     * call translate the context by the specific amount.<br>
     *
     * @param x amount to translate origin horizontally.
     * @param y amount to translate origin vertically.
     */
    public final void translate(int x, int y) {
        // Offsets accumulate: translating by 5 twice shifts by 10, and only negative amounts move
        // the origin back.
        this.offsetX += x;
        this.offsetY += y;
    }

    /**
     * Get the current horizontal translation.<br>
     *
     * @return current horizontal translation.
     */
    public final int getX() {
        return offsetX;
    }

    /**
     * Get the current vertical translation.<br>
     *
     * @return current vertical translation.
     */
    public final int getY() {
        return offsetY;
    }

    /**
     * Get the current drawing color as a 24bit RGB
     * value. Colors are represented in the format: 0x00RRGGBB.
     * Where R,G,B represent a byte value.<br>
     *
     * @return current drawing color.
     */
    public final int getColor() {
        return color;
    }

    /**
     * Set the context's color for performing operations.
     * Colors are represented in the format: 0x00RRGGBB.
     * Where R,G,B represent a byte value.<br>
     *
     * @param color RGB color value to set context to.
     */
    public final void setColor(int color) {
        // The top byte is dropped before storing and passing on, so 0xFF112233 is kept as
        // 0x112233.
        this.color = color & 0xffffff;
        backend.setColor(target, this.color);
    }

    /**
     * Set the style used by the context.
     * Style will be applied to following operations.
     *
     * @param style style used by the context.
     */
    public final void setStyle(Style style) {
        this.style = style;
        // The style is stored either way. A TextStyle draws its own characters in drawString, so
        // the backend font is left unchanged for it.
        if (!(style instanceof TextStyle)) {
            backend.setFont(target, style.getFont());
        }
    }

    /**
     * Get the width of the wrapped context, minus the horizontal translation.<br>
     *
     * @return width of the context.
     */
    public final int getWidth() {
        // Example: a context 240 wide, translated by 30, reports 210.
        return backend.getWidth(target) - offsetX;
    }

    /**
     * Get the height of the wrapped context, minus the vertical translation.<br>
     *
     * @return height of the context.
     */
    public final int getHeight() {
        return backend.getHeight(target) - offsetY;
    }

    /**
     * Get the system-space x position of context.<br>
     *
     * @return system-space x position of context.
     */
    public final int getScreenX() {
        return backend.getScreenX(target);
    }

    /**
     * Get the system-space y position of context.<br>
     *
     * @return system-space y position of context.
     */
    public final int getScreenY() {
        return backend.getScreenY(target);
    }

    /**
     * Fill area with current color.<br>
     *
     * @param x horizontal position of the rectangle.
     * @param y vertical position of the rectangle.
     * @param w width of the rectangle.
     * @param h height of the rectangle.
     */
    public final void fillRect(int x, int y, int w, int h) {
        // Only the position is shifted by the offset; width and height pass through unchanged.
        backend.fillRect(target, offsetX + x, offsetY + y, w, h);
    }

    /**
     * Draw an outline of a rectangle with the current color.<br>
     *
     * @param x horizontal position of the rectangle.
     * @param y vertical position of the rectangle.
     * @param w width of the rectangle.
     * @param h height of the rectangle.
     */
    public final void drawRect(int x, int y, int w, int h) {
        backend.drawRect(target, offsetX + x, offsetY + y, w, h);
    }

    /**
     * Draw a line between two points. The drawing begins at
     * x1,y1 and ends at x2,y2.<br>
     *
     * @param x1 horizontal position of beginning of line.
     * @param y1 vertical position of beginning of line.
     * @param x2 horizontal position of end of line.
     * @param y2 vertical position of end of line.
     */
    public final void drawLine(int x1, int y1, int x2, int y2) {
        // Both end points are shifted by the same offset.
        backend.drawLine(target, offsetX + x1, offsetY + y1, offsetX + x2, offsetY + y2);
    }

    /**
     * Fill the provided area with the current drawing color.<br>
     *
     * @param x      horizontal position of the rectangle.
     * @param y      vertical position of the rectangle.
     * @param width  width of the rectangle.
     * @param height height of the rectangle.
     */
    public final void drawArea(int x, int y, int width, int height) {
        backend.drawArea(target, offsetX + x, offsetY + y, width, height);
    }

    /**
     * Draw an arc within the provided area.<br>
     *
     * @param x      horizontal position of the rectangle.
     * @param y      vertical position of the rectangle.
     * @param width  width of the rectangle.
     * @param height height of the rectangle.
     */
    public final void drawArc(int x, int y, int width, int height) {
        backend.drawArc(target, offsetX + x, offsetY + y, width, height);
    }

    /**
     * Draw an outline of a rounded rectangle with the current color.<br>
     *
     * @param x         horizontal position of the rectangle.
     * @param y         vertical position of the rectangle.
     * @param w         width of the rectangle.
     * @param h         height of the rectangle.
     * @param arcWidth  arch width.
     * @param arcHeight arch height.
     */
    public final void drawRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
        backend.drawRoundRect(target, offsetX + x, offsetY + y, w, h, arcWidth, arcHeight);
    }

    /**
     * Lighten the drawing color with the specified amount.<br>
     *
     * @param amt amount to lighten color
     */
    public final void lighten(int amt) {
        // Each channel is clamped at 255 on its own: 0x10F0FF lightened by 0x20 gives 0x30FFFF.
        int r = Math.min(255, ((color >> 16) & 0xff) + amt) << 16 & 0xff0000;
        int g = Math.min(255, ((color >> 8) & 0xff) + amt) << 8 & 0xff00;
        int b = Math.min(255, (color & 0xff) + amt) & 0xff;
        setColor(r | g | b);
    }

    /**
     * Darken the drawing color with the specified amount.<br>
     *
     * @param amt amount to darken color
     */
    public final void darken(int amt) {
        // Each channel is clamped at 0 on its own: 0x305010 darkened by 0x20 gives 0x103000.
        int r = Math.max(0, ((color >> 16) & 0xff) - amt) << 16 & 0xff0000;
        int g = Math.max(0, ((color >> 8) & 0xff) - amt) << 8 & 0xff00;
        int b = Math.max(0, (color & 0xff) - amt) & 0xff;
        setColor(r | g | b);
    }

    /**
     * Fill a polygon with the current drawing color.
     * Each point is translated by the current offset.<br>
     */
    public final void fillPolygon(int x, int y, int x2, int y2, int x3, int y3) {
        backend.fillPolygon(target, offsetX + x, offsetY + y, offsetX + x2, offsetY + y2, offsetX + x3, offsetY + y3);
    }

    /**
     * Draw characters that form a string using the current set style.
     * The drawing begins at x,y.<br>
     *
     * @param string string to draw with specified style.
     * @param x      horizontal position at which to draw string.
     * @param y      vertical position at which to draw string.
     */
    public final void drawString(String string, int x, int y) {
        // A TextStyle receives the untranslated x and y along with this widget. A null string
        // throws NullPointerException on this path.
        if (!(style instanceof TextStyle)) {
            backend.drawString(target, string, x + offsetX, y + offsetY);
        } else {
            char[] buffer = string.toCharArray();
            style.drawChars(this, buffer, 0, buffer.length, x, y);
        }
    }

    /**
     * Render this widget with the specified Renderer object.<br>
     *
     * @param renderer renderer to render widget with.
     */
    public final void renderWith(Renderer renderer, int x, int y) {
        // The renderer gets the raw target and the untranslated x and y.
        renderer.render(this, target, x, y);
    }

    /**
     * Draw the provided picture on the context.<br>
     *
     * @param x picture horizontal position.
     * @param y picture vertical position.
     */
    final void drawPicture(Object picture, int x, int y, int frame) {
        // A frame of 0 selects the backend call without a frame argument.
        if (frame != 0) {
            backend.drawPicture(target, picture, x + offsetX, y + offsetY, frame);
        } else {
            backend.drawPicture(target, picture, x + offsetX, y + offsetY);
        }
    }

    /**
     * Draw data-set of colors in specified section of the context.<br>
     * The starting offset into the array is always passed as 0.<br>
     *
     * @param rgbData    color data-set.
     * @param pos        starting offset into the array of colors (not used).
     * @param x          horizontal starting position.
     * @param y          vertical starting position.
     * @param pixelCount number of pixels to draw.
     * @param hasAlpha   whether alpha-component of RGB values should be blended.
     */
    final void drawPixels(int rgbData[], int pos, int x, int y,
                          int pixelCount, int w, boolean hasAlpha) {
        backend.drawPixels(target, rgbData, 0, x + offsetX, y + offsetY, pixelCount, w, hasAlpha);
    }

    /**
     * Draw a gradient between the two specified colors.<br>
     *
     * @param x1       x position of first color.
     * @param y1       y position of first color.
     * @param x2       x position of second color.
     * @param y2       y position of second color.
     * @param color1   RGB integer value for first color.
     * @param color2   RGB integer value for second color.
     * @param alpha1   the transparency of the first color.
     * @param alpha2   the transparency of the second color.
     * @param midpoint where the midpoint of the gradient should be.
     */
    public final void drawGradient(int x1, int y1, int x2, int y2,
                                   int color1, int color2,
                                   float alpha1, float alpha2, float midpoint) {
        backend.drawGradient(target, x1 + offsetX, y1 + offsetY,
                x2 + offsetX,
                y2 + offsetY,
                color1,
                color2,
                alpha1,
                alpha2,
                midpoint);
    }

    /**
     * Draw an image region onto the context.<br>
     * The source and destination points are translated by the current offset.
     */
    public final void drawImage(int x, int y, int destX, int destY,
                                int width, int height,
                                boolean searchAlpha) {
        backend.drawImage(target, x + offsetX, y + offsetY, destX + offsetX, destY + offsetY, width, height, searchAlpha);
    }


    /**
     * Fill the specified area with the current color using the given alpha.
     * Nothing is drawn when alpha is 0.
     *
     * @param x      starting x position.
     * @param y      starting y position.
     * @param width  width of shadow.
     * @param height height of shadow.
     * @param alpha  shadow alpha value.
     */
    public final void drawShadow(int x, int y,
                                 int width, int height,
                                 byte alpha) {
        // A zero alpha draws nothing. Otherwise the previous backend alpha is restored afterwards,
        // so the shadow's alpha does not carry into later drawing.
        if (alpha != 0) {
            int oldAlpha = backend.getAlpha();
            // Masking reads the byte as unsigned: (byte) -1 becomes 255 and (byte) -128 becomes
            // 128.
            backend.setAlpha(alpha & 0xff);
            backend.drawArea(target, x + offsetX, y + offsetY, width, height);
            backend.setAlpha(oldAlpha);
        }
    }

    /**
     * Set the alpha value to use when drawing the next set of operations.<br>
     *
     * @param alpha alpha value (transparency) to use for operations.
     */
    public final void setAlpha(int alpha) {
        // Unlike drawShadow, this change is not undone and applies to later backend operations
        // until set again.
        backend.setAlpha(alpha);
    }

}
