package unnamed;

/**
 * Listeners of this type are delivered through DispatchTask with a property name and the style that changed.
 */
public interface PropertyListener {

    /**
     * Invoked when a property change event fires.<br>
     *
     * @param propertyName name of the property that changed.
     * @param style style whose property changed.
     */
    void propertyChanged(String propertyName, Style style);

}
