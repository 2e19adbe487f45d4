package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Picture shown by labels and buttons.
 */
public final class Icon {

    private final Image image;

    private Icon(Image image) {
        this.image = image;
    }

    /**
     * Load a picture from a resource of the jar.
     *
     * @param path resource path, e.g. <code>/icons/folder.png</code>.
     * @throws IOException when the picture can't be read.
     */
    public static Icon load(String path) throws IOException {
        // Image.createImage throws IOException when the resource is missing or can't be decoded.
        // Each call loads a new image; nothing is cached.
        return new Icon(Image.createImage(path));
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    final void paint(Widget widget, int x, int y) {
        widget.drawPicture(image, x, y, 0);
    }
}
