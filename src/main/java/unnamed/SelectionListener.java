package unnamed;

/**
 * Listener told when a component gains or loses the focus.
 */
public interface SelectionListener {

    /**
     * The component gained the focus.
     */
    void onSelect(Component component);

    /**
     * The component lost the focus.
     */
    void onClear(Component component);

}
