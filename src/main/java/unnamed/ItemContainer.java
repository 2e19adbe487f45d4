package unnamed;

import java.util.Vector;

/**
 * The items of a <code>ListScreen</code>; a change repaints the list.
 */
public final class ItemContainer {

    private final Vector items = new Vector();

    private final ListScreen owner;

    ItemContainer(ListScreen owner) {
        this.owner = owner;
    }

    public void addItem(Object item) {
        items.addElement(item);
        // Every change repaints the owner at once, so adding n items repaints n times.
        owner.itemsChanged();
    }

    public void removeAllItems() {
        items.removeAllElements();
        owner.itemsChanged();
    }

    public int size() {
        return items.size();
    }

    public Object getItemAt(int index) {
        // A bad index throws ArrayIndexOutOfBoundsException from Vector.elementAt.
        return items.elementAt(index);
    }

    /**
     * @return the items as they are now, for painting while others change them.
     */
    final Object[] toArray() {
        // Vector's own methods lock the vector, so holding that lock keeps size and copy in step
        // while another thread adds.
        synchronized (items) {
            Object[] copy = new Object[items.size()];
            items.copyInto(copy);
            return copy;
        }
    }
}
