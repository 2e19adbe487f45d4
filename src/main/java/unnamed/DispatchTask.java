package unnamed;

/**
 * Class used by <code>Dispatcher</code> object for dispatching events.
 */
final class DispatchTask implements Runnable {

    /**
     * Dispatcher that owns this task.
     */
    private final Dispatcher owner;

    /**
     * Create a new instance of dispatch-task which is owned by
     * specified <code>Dispatcher</code> object.
     *
     * @param owner dispatcher that owns this task.
     */
    DispatchTask(Dispatcher owner) {
        this.owner = owner;
    }

    /**
     * Run this task by selecting correct operation.<br>
     */
    public final void run() {
        // run is public through Runnable, so calls the Toolkit does not flag as internal are
        // rejected before any dispatch.
        if (!Toolkit.getInstance().isInternalCall()) {
            throw new IllegalStateException("This method should not be invoked by external code!");
        }

        // The target's array type picks the dispatch and fixes the expected args: an ActionEvent, a
        // Component, an int pair, or a name and style pair. Any other target does nothing.
        if (Dispatcher.getTarget(owner) instanceof ActionListener[]) {
            Dispatcher.dispatchActions(owner, (ActionListener[]) Dispatcher.getTarget(owner), (ActionEvent) Dispatcher.getArgs(owner));
        } else if (Dispatcher.getTarget(owner) instanceof SelectionListener[]) {
            Dispatcher.dispatchSelection(owner, (SelectionListener[]) Dispatcher.getTarget(owner), (Component) Dispatcher.getArgs(owner));
        } else if (Dispatcher.getTarget(owner) instanceof Range[]) {
            Dispatcher.dispatchRange(owner, (Range[]) Dispatcher.getTarget(owner),
                    ((int[]) Dispatcher.getArgs(owner))[0], ((int[]) Dispatcher.getArgs(owner))[1]);
        } else if (Dispatcher.getTarget(owner) instanceof Area[]) {
            Dispatcher.dispatchArea(owner, (Area[]) Dispatcher.getTarget(owner),
                    ((int[]) Dispatcher.getArgs(owner))[0], ((int[]) Dispatcher.getArgs(owner))[1]);
        } else if (Dispatcher.getTarget(owner) instanceof PropertyListener[]) {
            Object[] data = (Object[]) Dispatcher.getArgs(owner);
            Dispatcher.dispatchPropertyChanges(owner, (PropertyListener[]) Dispatcher.getTarget(owner), (String) data[0], (Style) data[1]);
            // Only this branch clears target and args after dispatching.
            Dispatcher.setTarget(owner, null);
            Dispatcher.setArgs(owner, null);
        }
    }
}
