package unnamed;

/**
 * Listeners of this type are delivered through DispatchTask with a property name and an event.
 */
public interface PropertyListener {

    /**
     * Invoked when a property change event fires.<br>
     *
     * @param propertyName name of the property that changed.
     * @param event change that triggered event.
     */
    void onEvent(String propertyName, Style event);

}
