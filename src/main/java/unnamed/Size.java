/*
 * Holds a component's width and height; only the width can change after construction.
 */
package unnamed;

/**
 * Width and height of a component.
 */
public final class Size {

    private int width;

    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The one setter; the height stays final.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
