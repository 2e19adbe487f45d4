package unnamed;

import java.util.Hashtable;

/**
 * Layout placing children in cells, filled row by row; each column is as wide
 * as its widest cell, and a cell with a constraint spans its columns.
 */
public final class TableLayout extends Layout {

    private final int columns;

    private final Hashtable constraints = new Hashtable();

    /**
     * @param rows    number of rows the table is meant for; rows are added as
     *                cells fill them.
     * @param columns number of columns.
     */
    public TableLayout(int rows, int columns) {
        this.columns = columns;
    }

    public static TableConstraint createConstraint() {
        return new TableConstraint();
    }

    public void addChild(Object constraint, Component child, Container to) {
        // TableConstraints are kept here; any other constraint goes to the base layout. A child
        // without one spans 1 column.
        if (constraint instanceof TableConstraint) {
            constraints.put(child, constraint);
        } else {
            super.addChild(constraint, child, to);
        }
    }

    public Object getConstraint(Component child) {
        return constraints.get(child);
    }

    public void layoutChildren(Container parent) {
        int[] widths = new int[columns];
        // The first pass sizes the columns from preferred widths and the second places the cells
        // with them, so the order matters.
        arrange(parent, widths, false);
        arrange(parent, widths, true);
    }

    public Size measure(Container parent) {
        int[] widths = new int[columns];
        int height = arrange(parent, widths, false);
        Style insets = parent.getStyle();
        // Width is the column sum plus left and right padding. The height from arrange already
        // holds top and bottom padding.
        return new Size(sum(widths, 0, columns) + insets.getPadding(false, 1) + insets.getPadding(false, 3), height);
    }

    /**
     * Walk the cells row by row; either widen the columns to fit them or
     * place them in the columns.
     *
     * @return the table's height.
     */
    private int arrange(Container parent, int[] widths, boolean place) {
        Style insets = parent.getStyle();
        // Reads padding and margins left-to-right always; rtl plays no part in this layout.
        int inner = parent.getWidth() - insets.getPadding(false, 1) - insets.getPadding(false, 3);
        int y = insets.getPadding(false, 0);
        // Starting at columns makes the first cell open a row at the top padding.
        int column = columns;
        int rowHeight = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component child = parent.getComponentAt(i);
            TableConstraint constraint = (TableConstraint) getConstraint(child);
            int span = constraint == null ? 1 : Math.min(constraint.span, columns);
            // A cell that doesn't fit what is left of the row starts a new row, leaving those
            // columns empty.
            if (column + span > columns) {
                y += rowHeight;
                rowHeight = 0;
                column = 0;
            }
            Style margins = child.getStyle();
            int marginWidth = margins.getMargin(false, 1) + margins.getMargin(false, 3);
            if (place) {
                // Example: inner width 200 and 30 percent give 60. The next cell's x still follows
                // the column widths, not this width.
                int cellWidth = constraint != null && constraint.percentage > 0
                        ? inner * constraint.percentage / 100 : sum(widths, column, column + span);
                child.setX(insets.getPadding(false, 1) + sum(widths, 0, column) + margins.getMargin(false, 1));
                child.setY(y + margins.getMargin(false, 0));
                child.setWidth(cellWidth - marginWidth);
                // Each cell keeps its preferred height, so shorter cells sit at the top of their
                // row.
                child.setHeight(child.getPreferredHeight());
            } else {
                // A spanning cell widens its last column by what the others don't give it
                int last = column + span - 1;
                // Example: span over columns 40 and 10 wide, child 70 wide, no margins: the last
                // column becomes max(10, 70 - 40) = 30.
                widths[last] = Math.max(widths[last],
                        child.getPreferredWidth() + marginWidth - sum(widths, column, last));
            }
            rowHeight = Math.max(rowHeight,
                    child.getPreferredHeight() + margins.getMargin(false, 0) + margins.getMargin(false, 2));
            column += span;
        }
        // With no children this is just top plus bottom padding.
        return y + rowHeight + insets.getPadding(false, 2);
    }

    private static int sum(int[] widths, int from, int to) {
        int total = 0;
        for (int i = from; i < to; i++) {
            total += widths[i];
        }
        return total;
    }
}
