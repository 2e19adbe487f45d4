/*
 * Arranges a container's children in one row or one column and reports the size that arrangement
 * needs. layoutChildren walks the children in index order and places each one after the previous
 * child's far margin, shrinking any child that would overrun the inner area. measure adds up
 * preferred sizes plus margins along the stacking direction, keeps the largest on the other axis,
 * then adds the parent's padding. Both methods branch on the orientation fixed at construction.
 */
package unnamed;

/**
 * Layout that arranges child objects sequentially.
 */
public final class LinearLayout extends Layout {

    /**
     * Only the value 2 selects vertical stacking; the default 1 and every other value take the
     * horizontal branch.
     */
    private int orientation = 1;

    /**
     * Create a new instance of <code>LinearLayout</code>.<br>
     *
     * @param orientation <code>2</code> to stack children vertically,
     *                    any other value to place them horizontally.
     */
    public LinearLayout(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Layout children of the specified container.
     *
     * @param parent container holding children.
     */
    public final void layoutChildren(Container parent) {
        // Inner width: padding indices 3 and 1 and the scrollbar width come off the width, while
        // indices 2 and 0 and the vertical padding come off the height.
        int containerWidth = parent.getWidth() -
                parent.getScrollbarWidth() -
                parent.getStyle().getPadding(false, 3) -
                parent.getStyle().getPadding(false, 1);

        int containerHeight = parent.getHeight() -
                parent.getVerticalPadding() -
                parent.getStyle().getPadding(false, 2) -
                parent.getStyle().getPadding(false, 0);

        int mainSpacing = parent.getStyle().getPadding(parent.isRTL(), 1);
        int crossSpacing = parent.getStyle().getPadding(false, 0);

        int count = parent.getComponentCount();

        boolean reverse = parent.isRTL();

        // In right-to-left mode the leading edge is pushed past the scrollbar width, so mirrored
        // children stay clear of it.
        if (reverse) {
            mainSpacing += parent.getScrollbarWidth();
        }

        // In horizontal mode, position tracks the next free x; in vertical mode, crossSpacing
        // tracks the next free y.
        int position = mainSpacing;

        for (int iter = 0; iter < count; iter++) {

            Component child = parent.getComponentAt(iter);

            if (orientation == 2) {

                int childHeight = child.getPreferredHeight();

                int elementOffset = crossSpacing + child.getStyle().getMargin(false, 0);

                // A child that starts past the inner height gets zero height. Otherwise it is
                // clipped to fit: with containerHeight 100, offset 90, preferred height 30 and
                // parent padding 5, we get 90+30-5=115>100, so the height becomes 100-90-margin.
                if (elementOffset >= containerHeight) {
                    childHeight = 0;
                } else if ((elementOffset + childHeight - parent.getStyle().getPadding(false, 0)) > containerHeight) {
                    childHeight =
                            containerHeight - elementOffset - child.getStyle().getMargin(false, 2);
                }

                child.setWidth(containerWidth -
                        child.getStyle().getMargin(parent.isRTL(), 1) -
                        child.getStyle().getMargin(parent.isRTL(), 3));

                child.setHeight(childHeight);

                child.setX(position + child.getStyle().getMargin(parent.isRTL(), 1));

                child.setY(elementOffset);

                // The next child starts below this one's actual, possibly clipped, height plus its
                // far margin.
                crossSpacing =
                        elementOffset + child.getHeight() + child.getStyle().getMargin(false, 2);

            } else {
                int childWidth = child.getPreferredWidth();

                int elementOffset = position + child.getStyle().getMargin(false, 1);

                if (elementOffset >= containerWidth) {
                    childWidth = 0;
                } else if ((elementOffset + childWidth - parent.getStyle().getPadding(false, 1)) > containerWidth) {
                    childWidth =
                            containerWidth - elementOffset - child.getStyle().getMargin(false, 3);
                }

                child.setWidth(childWidth);

                child.setHeight(containerHeight -
                        child.getStyle().getMargin(false, 0) -
                        child.getStyle().getMargin(false, 2));

                // Mirrors the left-to-right position: with containerWidth 200, mainSpacing 10,
                // offset 20 and width 50, x = 200+10-10-50 = 150.
                if (reverse) {
                    child.setX(containerWidth + mainSpacing -
                            (elementOffset - mainSpacing) - childWidth);
                } else {
                    child.setX(elementOffset);
                }

                child.setY(crossSpacing + child.getStyle().getMargin(false, 0));

                // The advance uses the width actually set, so a child clipped to zero adds only
                // its margins.
                position = elementOffset + child.getWidth() + child.getStyle().getMargin(false, 3);
            }
        }
    }

    /**
     * Get the ideal size to arrange specified container.
     *
     * @param parent container holding elements.
     * @return ideal size.
     */
    public final Size measure(Container parent) {
        int width = 0;
        int height = 0;

        int count = parent.getComponentCount();

        for (int iter = 0; iter < count; iter++) {

            Component child = parent.getComponentAt(iter);

            // Vertical stacking sums heights and keeps the widest child; for example, children 40
            // and 60 tall with no margins give a height of 100.
            if (orientation == 2) {
                height += child.getPreferredHeight() + child.getStyle().getMargin(false, 0) +
                        child.getStyle().getMargin(false, 2);

                width = Math.max(width, child.getPreferredWidth() +
                        child.getStyle().getMargin(false, 1) + child.getStyle().getMargin(false, 3));
            } else {
                width += child.getPreferredWidth() + child.getStyle().getMargin(false, 1) +
                        child.getStyle().getMargin(false, 3);

                height = Math.max(height, child.getPreferredHeight() +
                        child.getStyle().getMargin(false, 0) + child.getStyle().getMargin(false, 2));
            }
        }

        return new Size(width +
                parent.getStyle().getPadding(false, 1) + parent.getStyle().getPadding(false, 3),
                height +
                        parent.getStyle().getPadding(false, 0) + parent.getStyle().getPadding(false, 2));
    }
}
