package biz.quasano;

import unnamed.Component;
import unnamed.Container;
import unnamed.Label;
import unnamed.Layout;
import unnamed.Size;
import unnamed.Style;

public final class VerticalLayout
    extends Layout {

    private int maxWidth;

    /**
     * Paddings 0 and 2 add to the height and paddings 1 and 3 to the width. Example: padding 2 on
     * all sides and one 100x20 child with margins of 1 give 106x26.
     */
    public final Size measure (Container container) {
        int childCount = container.getComponentCount();

        Style containerInsets = container.getStyle();
        int height = containerInsets.getPadding(false, 0) + containerInsets.getPadding(false, 2);
        int additionalWidth = containerInsets.getPadding(false, 3) + containerInsets.getPadding(false, 1);
        int width = additionalWidth;

        for (int i = 0; i < childCount; i++) {
            Component child = container.getComponentAt(i);
            Size childSize = child.getPreferredSize();

            Style childInsets = child.getStyle();
            width = Math.max(childSize.getWidth() + additionalWidth
                             + childInsets.getMargin(false, 3) + childInsets.getMargin(false, 1), width);
            height += childInsets.getMargin(false, 0) + childSize.getHeight() + childInsets.getMargin(false, 2);
        }

        return new Size(width, height);
    }

    public final void layoutChildren (Container container) {

        int childCount = container.getComponentCount();
        Style insets = container.getStyle();
        maxWidth = container.getWidth()
            - insets.getPadding(false, 3) - insets.getPadding(false, 1);
                     
        // Horizontal midpoint of the layout width, shifted by padding 1.
        int xCenter = container.getLayoutWidth()/ 2 + insets.getPadding(false, 1);
        int y = insets.getPadding(false, 0);

            for (int i = 0; i < childCount; i++) {
                Component child = container.getComponentAt(i);
                Size childSize = child.getPreferredSize();

                // Labels always take the full inner width, and so does any child wider than it,
                // while other children keep their preferred width.
                if (childSize.getWidth() > maxWidth
                    || child instanceof Label) {
                    childSize.setWidth(maxWidth);
                }

                child.setSize(childSize);
                // Odd widths sit one pixel left of centre because of integer division.
                child.setX(xCenter - childSize.getWidth() / 2);

            Style childInsets = child.getStyle();
            y += childInsets.getMargin(false, 0);
                child.setY(y);
            // Children stack with only their own margins between them, and heights are never
            // shrunk to fit the container.
            y += (childSize.getHeight() + childInsets.getMargin(false, 2));
            }
    }
}
