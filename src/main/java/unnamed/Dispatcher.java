package unnamed;

import java.util.Vector;

/**
 * The listeners of one kind that a component or style holds.
 * Firing on the event thread calls them at once; from another thread a new
 * carrier takes the listeners and the arguments to the event thread through
 * a <code>DispatchTask</code>.
 */
final class Dispatcher extends Vector {

    /**
     * Listener array a carrier delivers to.
     */
    private Object target;

    /**
     * Arguments a carrier delivers.
     */
    private Object args;

    /**
     * Deliver args to the listeners in target, an array of one listener type.
     */
    static void fire(Object target, Object args) {
        // A new carrier per fire, so deliveries queued from other threads keep their own target
        // and args.
        Dispatcher carrier = new Dispatcher();
        carrier.target = target;
        carrier.args = args;
        DispatchTask task = new DispatchTask(carrier);
        if (Toolkit.getInstance().isInternalCall()) {
            // On the event thread, listeners run before fire returns.
            task.run();
        } else {
            Toolkit.getInstance().callSerially(task);
        }
    }

    /**
     * Deliver args to these listeners, copied into targets: an array of
     * their type, as long as this dispatcher.
     */
    final void fireAll(Object[] targets, Object args) {
        // copyInto fails if targets has fewer slots than size(); the copy is a snapshot, so
        // listeners added during delivery wait for the next fire.
        copyInto(targets);
        fire(targets, args);
    }

    static Object getTarget(Dispatcher owner) {
        return owner.target;
    }

    static Object getArgs(Dispatcher owner) {
        return owner.args;
    }

    static void setTarget(Dispatcher owner, Object target) {
        owner.target = target;
    }

    static void setArgs(Dispatcher owner, Object args) {
        owner.args = args;
    }

    static void dispatchActions(Dispatcher owner, ActionListener[] listeners, ActionEvent event) {
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].perform(event);
        }
    }

    /**
     * Tell the listeners whether the component gained or lost the focus.
     */
    static void dispatchSelection(Dispatcher owner, SelectionListener[] listeners, Component component) {
        for (int i = 0; i < listeners.length; i++) {
            // The focus is read at delivery time, not when the change was fired.
            if (component.hasFocus()) {
                listeners[i].onSelect(component);
            } else {
                listeners[i].onClear(component);
            }
        }
    }

    static void dispatchRange(Dispatcher owner, Range[] listeners, int start, int end) {
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].rangeChanged(start, end);
        }
    }

    static void dispatchArea(Dispatcher owner, Area[] listeners, int width, int height) {
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].areaChanged(width, height);
        }
    }

    static void dispatchPropertyChanges(Dispatcher owner, PropertyListener[] listeners, String property, Style style) {
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].propertyChanged(property, style);
        }
    }
}
