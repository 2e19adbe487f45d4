package unnamed;

/**
 * Factory interface for creating items in the list.<br>
 */
public interface ItemFactory {

    /**
     * Create a spacer element.<br>
     *
     * @return a Component instance.
     */
    Component createSpacer();

    /**
     * Create an element for selected data.<br>
     *
     * @param data      data instance for which an element needs to be created.
     * @param index     index of the item in the data-set.
     * @param selected  flag that specifies whether item is the
     *                  selected one or not.
     * @return a Component instance for specified data instance.
     */
    Component createItem(Object data, int index, boolean selected);

}
