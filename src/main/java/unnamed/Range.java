package unnamed;

/**
 * Listener told of a changed range, dispatched by <code>DispatchTask</code>.
 */
public interface Range {

    /**
     * Bounds come from the dispatching caller; this interface sets no rule on them.
     */
    void rangeChanged(int start, int end);

}
