package unnamed;

/**
 * Constraint of a <code>TableLayout</code> cell.
 */
public final class TableConstraint {

    /**
     * Number of columns the cell spans.
     */
    int span = 1;

    /**
     * Width of the cell in percent of the table's width, 0 for its columns' width.
     */
    int percentage;

    TableConstraint() {
    }

    /**
     * TableLayout cuts a span larger than its column count down to that count.
     */
    public void setHorizontalSpan(int span) {
        this.span = span;
    }

    /**
     * Only values above 0 take effect; 0 keeps the spanned columns' width.
     */
    public void setWidthPercentage(int percentage) {
        this.percentage = percentage;
    }
}
