package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The drawing surface and keys of the device. Every drawing call takes the
 * target context it draws on.
 */
public interface Backend {

    /**
     * Key codes the toolkit handles.
     */
    int UP = -1;
    /**
     * Key codes are negative, unlike the positive codes lcdui gives the number keys.
     */
    int DOWN = -2;
    int LEFT = -3;
    int RIGHT = -4;
    int FIRE = -5;
    int SOFT_LEFT = -6;
    int SOFT_RIGHT = -7;

    /**
     * @return the context to paint the screen on.
     */
    Object getGraphics();

    /**
     * Show what was painted on the context of <code>getGraphics()</code>.
     */
    void flushGraphics();

    /**
     * rgb is 0x00RRGGBB; transparency is set apart with setAlpha.
     */
    void setColor(Object target, int rgb);

    void setFont(Object target, Font font);

    /**
     * target may be null: Container.updateSize asks the screen width without a context.
     */
    int getWidth(Object target);

    int getHeight(Object target);

    int getScreenX(Object target);

    int getScreenY(Object target);

    void fillRect(Object target, int x, int y, int w, int h);

    void drawRect(Object target, int x, int y, int w, int h);

    void drawLine(Object target, int x1, int y1, int x2, int y2);

    /**
     * Fill the area with the current color, blended by the current alpha.
     */
    void drawArea(Object target, int x, int y, int w, int h);

    void drawArc(Object target, int x, int y, int w, int h);

    void drawRoundRect(Object target, int x, int y, int w, int h, int arcWidth, int arcHeight);

    void fillPolygon(Object target, int x1, int y1, int x2, int y2, int x3, int y3);

    void drawString(Object target, String text, int x, int y);

    void drawPicture(Object target, Object picture, int x, int y);

    void drawPicture(Object target, Object picture, int x, int y, int frame);

    /**
     * Rows drawn are pixelCount / w, and any remainder is left undrawn.
     */
    void drawPixels(Object target, int[] rgbData, int offset, int x, int y, int pixelCount, int w, boolean hasAlpha);

    void drawGradient(Object target, int x1, int y1, int x2, int y2, int color1, int color2,
                      float alpha1, float alpha2, float midpoint);

    /**
     * Copies the screen area at x, y to destX, destY.
     */
    void drawImage(Object target, int x, int y, int destX, int destY, int width, int height, boolean searchAlpha);

    int getAlpha();

    /**
     * Read by drawArea; 255 and above fill opaque.
     */
    void setAlpha(int alpha);
}
