package unnamed;

/**
 * Base class for container layout managers.
 * A <code>Layout</code> is a class that lays out elements
 * in a container.
 */
public abstract class Layout {

    /**
     * Layout children of the specified container.
     *
     * @param parent container holding children.
     */
    public abstract void layoutChildren(Container parent);

    /**
     * Get the ideal size to arrange specified container.
     *
     * @param parent container holding elements.
     * @return ideal size.
     */
    public abstract Size measure(Container parent);

    /**
     * Add child that does not hold any special attributes.
     *
     * @param constraint arguments specified during add.
     * @param child child element to add.
     * @param to    parent to which new child should be added.
     */
    public void addChild(Object constraint, Component child, Container to) {
        // Only a null argument is accepted here. A layout that takes constraints must override
        // this, or adding with one throws an error that names the concrete class.
        if (constraint != null) {
            throw new IllegalStateException
                    ("Layout doesn't support adding with arguments: " + getClass().getName());
        }
    }

    /**
     * Inform layout that a child was removed.
     * Allows layout to clean any data associated with child.
     *
     * @param child child element to remove.
     */
    public void removeChild(Component child) {
    }

    /**
     * Get the constraint associated with a child object.
     *
     * @param child child for which to search a constraint.
     * @return constraint associated with object or <code>null</code>
     * if object is unknown or has no constraint associated with it.
     */
    public Object getConstraint(Component child) {
        // The base class keeps no constraints, so this stays null unless a subclass overrides it.
        return null;
    }
}
