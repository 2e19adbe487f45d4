package unnamed;

/**
 * Layout that arranges child objects sequentially.
 */
public final class LinearLayout extends Layout {

    /**
     * Only the value 2 is tested anywhere; every other value, including this initial 1, lays
     * children out horizontally.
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
        // Content size excludes the parent's own padding and the spacing paddings on both sides:
        // width uses indices 3 and 1, height uses 2 and 0.
        int containerWidth = parent.getWidth() -
                parent.getHorizontalPadding() -
                parent.getSpacing().getPadding(false, 3) -
                parent.getSpacing().getPadding(false, 1);

        int containerHeight = parent.getHeight() -
                parent.getVerticalPadding() -
                parent.getSpacing().getPadding(false, 2) -
                parent.getSpacing().getPadding(false, 0);

        int mainSpacing = parent.getSpacing().getPadding(parent.isReversed(), 1);
        int crossSpacing = parent.getSpacing().getPadding(false, 0);

        int count = parent.getChildCount();

        boolean reverse = parent.isReversed();

        if (reverse) {
            mainSpacing += parent.getHorizontalPadding();
        }

        // Main-axis cursor. Only the horizontal branch advances it, so vertical children all share
        // one x.
        int position = mainSpacing;

        for (int iter = 0; iter < count; iter++) {

            Child child = parent.getChild(iter);

            if (orientation == 2) {

                int childHeight = child.getPreferredHeight();

                int elementOffset = crossSpacing + child.getSpacing().getMargin(false, 0);

                // Clamp to the space left. A child starting at or beyond the edge gets zero
                // height, and one that would overrun is shrunk. Example: height 100, offset 80,
                // preferred 30, parent padding 0 and bottom margin 5 give 15.
                if (elementOffset >= containerHeight) {
                    childHeight = 0;
                } else if ((elementOffset + childHeight - parent.getSpacing().getPadding(false, 0)) > containerHeight) {
                    childHeight =
                            containerHeight - elementOffset - child.getSpacing().getMargin(false, 2);
                }

                child.setWidth(containerWidth -
                        child.getSpacing().getMargin(parent.isReversed(), 1) -
                        child.getSpacing().getMargin(parent.isReversed(), 3));

                child.setHeight(childHeight);

                child.setX(position + child.getSpacing().getMargin(parent.isReversed(), 1));

                child.setY(elementOffset);

                // Uses the height just set, so a clamped child pushes the next one down by its
                // clamped size.
                crossSpacing =
                        elementOffset + child.getHeight() + child.getSpacing().getMargin(false, 2);

            } else {
                int childWidth = child.getPreferredWidth();

                int elementOffset = position + child.getSpacing().getMargin(false, 1);

                if (elementOffset >= containerWidth) {
                    childWidth = 0;
                } else if ((elementOffset + childWidth - parent.getSpacing().getPadding(false, 1)) > containerWidth) {
                    childWidth =
                            containerWidth - elementOffset - child.getSpacing().getMargin(false, 3);
                }

                child.setWidth(childWidth);

                child.setHeight(containerHeight -
                        child.getSpacing().getMargin(false, 0) -
                        child.getSpacing().getMargin(false, 2));

                if (reverse) {
                    // Mirror across the content width. Width 200, mainSpacing 10, offset 10 and
                    // child 50 give x 160, so the first child sits at the far side.
                    child.setX(containerWidth + mainSpacing -
                            (elementOffset - mainSpacing) - childWidth);
                } else {
                    child.setX(elementOffset);
                }

                // crossSpacing is never advanced in this branch, so every horizontal child shares
                // the same top.
                child.setY(crossSpacing + child.getSpacing().getMargin(false, 0));

                position = elementOffset + child.getWidth() + child.getSpacing().getMargin(false, 3);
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
        // An empty container measures as just the parent's spacing paddings.
        int width = 0;
        int height = 0;

        int count = parent.getChildCount();

        for (int iter = 0; iter < count; iter++) {

            Child child = parent.getChild(iter);

            if (orientation == 2) {
                height += child.getPreferredHeight() + child.getSpacing().getMargin(false, 0) +
                        child.getSpacing().getMargin(false, 2);

                width = Math.max(width, child.getPreferredWidth() +
                        child.getSpacing().getMargin(false, 1) + child.getSpacing().getMargin(false, 3));
            } else {
                width += child.getPreferredWidth() + child.getSpacing().getMargin(false, 1) +
                        child.getSpacing().getMargin(false, 3);

                height = Math.max(height, child.getPreferredHeight() +
                        child.getSpacing().getMargin(false, 0) + child.getSpacing().getMargin(false, 2));
            }
        }

        return new Size(width +
                parent.getSpacing().getPadding(false, 1) + parent.getSpacing().getPadding(false, 3),
                height +
                        parent.getSpacing().getPadding(false, 0) + parent.getSpacing().getPadding(false, 2));
    }
}
