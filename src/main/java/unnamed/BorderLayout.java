/*
 * Places at most one child, the one added under "Center", so that it fills the parent inside its
 * padding; measure reports that child's preferred size plus the same padding. Padding indices
 * follow Component: 0 top, 1 left, 2 bottom, 3 right. Other constraints go to the base layout, and
 * layoutChildren moves no other child.
 */
package unnamed;

/**
 * Layout with a <code>"Center"</code> position: that child fills the
 * container inside its padding.
 */
public final class BorderLayout extends Layout {

    private Component center;

    public void addChild(Object constraint, Component child, Container to) {
        // A later "Center" child replaces the earlier one here, though the container still holds
        // both.
        if ("Center".equals(constraint)) {
            center = child;
        } else {
            super.addChild(constraint, child, to);
        }
    }

    public void layoutChildren(Container parent) {
        if (center != null) {
            Style insets = parent.getStyle();
            center.setX(insets.getPadding(false, 1));
            center.setY(insets.getPadding(false, 0));
            center.setWidth(parent.getWidth() - insets.getPadding(false, 1) - insets.getPadding(false, 3));
            center.setHeight(parent.getHeight() - insets.getPadding(false, 0) - insets.getPadding(false, 2));
        }
    }

    public Size measure(Container parent) {
        Style insets = parent.getStyle();
        return new Size((center == null ? 0 : center.getPreferredWidth())
                + insets.getPadding(false, 1) + insets.getPadding(false, 3),
                (center == null ? 0 : center.getPreferredHeight())
                + insets.getPadding(false, 0) + insets.getPadding(false, 2));
    }
}
