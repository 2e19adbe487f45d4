/*
 * Shows the items of its ItemContainer as one row each, painting rows built by an ItemFactory for
 * every paint, and keeps a selected index and a first-shown index. The container calls
 * itemsChanged on each change, which resets a selection that fell off the end. UP and DOWN move
 * the selection within bounds, FIRE calls openSelected only when enabled, and painting scrolls
 * first so the selected row fits.
 */
package unnamed;

/**
 * List of items drawn one row each by an <code>ItemFactory</code>. UP and
 * DOWN move the selection and keep it in view.
 */
public abstract class ListScreen extends Component {

    /**
     * Passing this lets the container's addItem and removeAllItems call back itemsChanged.
     */
    private final ItemContainer container = new ItemContainer(this);

    private ItemFactory factory;

    private int selected;

    /**
     * Index of the first row shown.
     */
    private int first;

    private boolean actionEnabled;

    public ListScreen() {
        setFocusable(true);
        // The selected row shows the focus
        getSelectedStyle().setBgColor(-1);
    }

    public void setItemFactory(ItemFactory factory) {
        this.factory = factory;
        repaint();
    }

    public ItemContainer getContainer() {
        return container;
    }

    public void addItem(Object item) {
        container.addItem(item);
    }

    /**
     * @return the selected item, or <code>null</code> when the list is empty.
     */
    public Object getSelectedItem() {
        // On an empty list selected is 0 and size is 0, so this yields null.
        return selected < container.size() ? container.getItemAt(selected) : null;
    }

    /**
     * @param enabled whether FIRE calls <code>openSelected()</code>.
     */
    public void setActionEnabled(boolean enabled) {
        actionEnabled = enabled;
    }

    /**
     * Act on the selected item.
     */
    protected abstract void openSelected();

    final void itemsChanged() {
        if (selected >= container.size()) {
            selected = 0;
            first = 0;
        }
        repaint();
    }

    void fire() {
        if (actionEnabled) {
            openSelected();
        }
    }

    boolean keyPressed(int key) {
        if (key != Backend.UP && key != Backend.DOWN) {
            return false;
        }
        // The clamp takes an empty list (size 0) to min(-1, x) then max(0, -1), so selected stays
        // 0; with 5 items at index 4, DOWN gives min(4, 5) = 4.
        selected = Math.max(0, Math.min(container.size() - 1, selected + (key == Backend.UP ? -1 : 1)));
        repaint();
        return true;
    }

    void paintContent(Widget widget, Style current) {
        // A snapshot, so painting never indexes into a vector being changed meanwhile.
        Object[] items = container.toArray();
        if (factory == null || items.length == 0) {
            return;
        }
        Component[] rows = new Component[items.length];
        for (int i = 0; i < items.length; i++) {
            rows[i] = factory.createItem(items[i], i, i == selected);
            rows[i].setWidth(innerWidth());
            rows[i].setHeight(rows[i].getPreferredHeight());
        }
        Component spacer = factory.createSpacer();
        int spacing = spacer == null ? 0 : spacer.getPreferredHeight();
        // Keep the selected row in view
        if (selected < first) {
            first = selected;
        }
        int shown = 0;
        for (int i = first; i <= selected; i++) {
            shown += rows[i].getHeight() + spacing;
        }
        for (; shown - spacing > innerHeight() && first < selected; first++) {
            shown -= rows[first].getHeight() + spacing;
        }
        int y = top();
        // Rows past the component's height are not painted.
        for (int i = first; i < rows.length && y < getHeight(); i++) {
            paintRow(widget, rows[i], y);
            y += rows[i].getHeight();
            if (spacer != null) {
                spacer.setWidth(innerWidth());
                spacer.setHeight(spacing);
                paintRow(widget, spacer, y);
                y += spacing;
            }
        }
    }

    private void paintRow(Widget widget, Component row, int y) {
        // Moves the origin so the row paints at its own (0, 0), then moves it back.
        widget.translate(left(), y);
        row.paint(widget);
        widget.translate(-left(), -y);
    }
}
