package unnamed;

/**
 * Listener told of a changed area, dispatched by <code>DispatchTask</code>.
 */
public interface Area {

    /**
     * Delivered by Dispatcher.dispatchArea, in the listener array's order.
     */
    void areaChanged(int width, int height);

}
