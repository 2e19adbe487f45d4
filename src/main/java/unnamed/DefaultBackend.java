/*
 * Implements the backend on an lcdui game canvas: each drawing call casts its target to a Graphics
 * and forwards it with a top-left anchor. Key presses go to the toolkit, and a size change or
 * being shown asks the toolkit to repaint. Alpha is stored here and only drawArea uses it, while
 * drawGradient works out its colors itself.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Backend drawing with lcdui on a game canvas; its keys go to the toolkit.
 */
public class DefaultBackend extends GameCanvas implements Backend {

    private static final int ANCHOR = Graphics.TOP | Graphics.LEFT;

    /**
     * Starts opaque; at 255 or more, drawArea is a plain fill.
     */
    private int alpha = 255;

    DefaultBackend() {
        // false keeps key events flowing to keyPressed instead of suppressing them.
        super(false);
    }

    public Graphics getGraphics() {
        return super.getGraphics();
    }

    protected void keyPressed(int keyCode) {
        Toolkit.getInstance().keyPressed(keyCode);
    }

    protected void sizeChanged(int w, int h) {
        Toolkit.getInstance().repaint();
    }

    protected void showNotify() {
        Toolkit.getInstance().repaint();
    }

    public void setColor(Object target, int rgb) {
        ((Graphics) target).setColor(rgb);
    }

    public void setFont(Object target, Font font) {
        ((Graphics) target).setFont(font);
    }

    /**
     * The target is ignored and the canvas size is returned, so callers such as
     * Container.updateSize may pass null.
     */
    public int getWidth(Object target) {
        return getWidth();
    }

    public int getHeight(Object target) {
        return getHeight();
    }

    /**
     * The target's translation, that is, where its origin lies on the screen.
     */
    public int getScreenX(Object target) {
        return ((Graphics) target).getTranslateX();
    }

    public int getScreenY(Object target) {
        return ((Graphics) target).getTranslateY();
    }

    public void fillRect(Object target, int x, int y, int w, int h) {
        ((Graphics) target).fillRect(x, y, w, h);
    }

    public void drawRect(Object target, int x, int y, int w, int h) {
        ((Graphics) target).drawRect(x, y, w, h);
    }

    public void drawLine(Object target, int x1, int y1, int x2, int y2) {
        ((Graphics) target).drawLine(x1, y1, x2, y2);
    }

    public void drawArea(Object target, int x, int y, int w, int h) {
        Graphics g = (Graphics) target;
        if (alpha >= 255) {
            g.fillRect(x, y, w, h);
            return;
        }
        // A w*h buffer of the current color with alpha in the top byte, for example alpha 0x80
        // over 0xFFFFFF gives 0x80FFFFFF.
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = alpha << 24 | g.getColor();
        }
        // MicroEmulator writes drawRGB's alpha into the screen; a drawn image blends
        g.drawImage(Image.createRGBImage(pixels, w, h, true), x, y, ANCHOR);
    }

    public void drawArc(Object target, int x, int y, int w, int h) {
        ((Graphics) target).drawArc(x, y, w, h, 0, 360);
    }

    public void drawRoundRect(Object target, int x, int y, int w, int h, int arcWidth, int arcHeight) {
        ((Graphics) target).drawRoundRect(x, y, w, h, arcWidth, arcHeight);
    }

    public void fillPolygon(Object target, int x1, int y1, int x2, int y2, int x3, int y3) {
        ((Graphics) target).fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    public void drawString(Object target, String text, int x, int y) {
        ((Graphics) target).drawString(text, x, y, ANCHOR);
    }

    public void drawPicture(Object target, Object picture, int x, int y) {
        ((Graphics) target).drawImage((Image) picture, x, y, ANCHOR);
    }

    /**
     * Draw the picture turned by a sprite transform given as frame.
     */
    public void drawPicture(Object target, Object picture, int x, int y, int frame) {
        // frame is passed as drawRegion's transform over the whole image.
        Image image = (Image) picture;
        ((Graphics) target).drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), frame, x, y, ANCHOR);
    }

    /**
     * w serves as both the row width and the scan length, and pixelCount / w gives the row count,
     * for example 60 pixels at w 20 draw 3 rows.
     */
    public void drawPixels(Object target, int[] rgbData, int offset, int x, int y, int pixelCount, int w, boolean hasAlpha) {
        ((Graphics) target).drawRGB(rgbData, offset, w, x, y, w, pixelCount / w, hasAlpha);
    }

    /**
     * Draw lines from color1 at y1 to color2 at y2, each from x1 to x2; lcdui
     * has no alpha for lines, so the alphas and the midpoint are not used.
     */
    public void drawGradient(Object target, int x1, int y1, int x2, int y2, int color1, int color2,
                             float alpha1, float alpha2, float midpoint) {
        Graphics g = (Graphics) target;
        // At least 1, so when y1 equals y2 nothing divides by zero and one line of color1 is
        // drawn.
        int steps = Math.max(1, y2 - y1);
        // Draws y2 - y1 + 1 lines, the last in color2; when y2 is above y1, nothing is drawn.
        for (int i = 0; i <= y2 - y1; i++) {
            int color = 0;
            for (int shift = 0; shift < 24; shift += 8) {
                int from = color1 >> shift & 0xff;
                color |= (from + ((color2 >> shift & 0xff) - from) * i / steps) << shift;
            }
            g.setColor(color);
            g.drawLine(x1, y1 + i, x2, y1 + i);
        }
    }

    /**
     * Copy an area of the screen to the destination.
     */
    public void drawImage(Object target, int x, int y, int destX, int destY, int width, int height, boolean searchAlpha) {
        ((Graphics) target).copyArea(x, y, width, height, destX, destY, ANCHOR);
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
