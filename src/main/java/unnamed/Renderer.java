package unnamed;

/**
 * Draws custom content through a widget, see <code>Widget.renderWith</code>.
 */
public interface Renderer {

    /**
     * target is handed through from Widget.renderWith as given.
     */
    void render(Widget widget, Object target, int x, int y);

}
