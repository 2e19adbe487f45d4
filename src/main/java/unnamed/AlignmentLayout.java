package unnamed;

/**
 * Places the children of a container in rows, starting a new row when a
 * child no longer fits the available width, and aligns every finished row.
 */
public final class AlignmentLayout extends Layout {

	private int align = 1;
		
	/**
	 * Shifts components from firstIndex up to lastIndex by the alignment's share of freeSpace,
	 * then sets each y to orthoStart plus its top margin.
	 */
	private void alignChildren(
			Container container, 		// The container
			int start, 			// Starting relative value in orientation
			int orthoStart,		// Starting relative value in orthogonal
			int freeSpace,		// Extra space in groups
			int firstIndex,		// Index of first component in group
			int lastIndex) { 	// One past index of last component in group
		int offset = start;
		// Align 3 moves the row by all free space and 4 by half, negated in RTL; any other value,
		// the default 1 included, adds only start. E.g. freeSpace 40 with align 4 adds 20, or
		// subtracts 20 in RTL.
		switch(align) {
			case 3:
				offset += freeSpace;
				break;
			case 4:
				if (container.isRTL()) {
					offset -= freeSpace/2;
					break;
				}
				offset += freeSpace/2;
				break;
		}
		// Get boundary gap
		Style insets = container.getStyle();
		int horizontalBndryGap = insets.getBorderWidth(1)+insets.getBorderWidth(3);
		// Shift the group's components
		for(int i = firstIndex; i < lastIndex; i++) {
			// Component in container
			Component c = container.getComponentAt(i);
			// Calculate margins
			Style margins = c.getStyle();
			int hmargin = margins.getMargin(false,1)+margins.getMargin(false,3);
			// 	Adjust x,y
			if (c.getWidth()+hmargin < container.getWidth()-horizontalBndryGap) {
				c.setX(c.getX()+offset);
			}
			//		Align vertically
			c.setY(orthoStart+c.getStyle().getMargin(false, 0));
		}
	}
	
	public final void layoutChildren(Container container) {
		// Calculate the total length of the orientation
		int orientationOffset = container.getStyle().getPadding(container.isRTL(), 1);
		// maxOffset is the usable row width: layout width minus the scrollbar and both side
		// paddings.
		int maxOffset = container.getLayoutWidth()-container.getScrollbarWidth();
		maxOffset -= container.getStyle().getPadding(container.isRTL(), 3);
		maxOffset -= orientationOffset;
		// Right-to-left layout shifts the start of each row
		boolean rtl = container.isRTL();
		// In RTL the scrollbar width is added to where every row starts.
		if (rtl) orientationOffset += container.getScrollbarWidth(); 
		int startOffset = orientationOffset;
		// Keep track of cross header size and cross size of groups
		int orthogonalOffset = container.getStyle().getPadding(false, 0);
		int orthoSize = 0;
		int firstInGroup = 0;
		// Update positions
		for(int i = 0, c = container.getComponentCount(); i < c; i++) {
			Component child = container.getComponentAt(i);
			Style cis = child.getStyle();
			// Apply componentconstraints
			child.setWidth(Math.min(maxOffset-cis.getMargin(false, 1)-cis.getMargin(false, 3),child.getPreferredWidth()));
			child.setHeight(child.getPreferredHeight());
			// Check if this line is too big. If so realign this and previous components
			if (orientationOffset != container.getStyle().getPadding(container.isRTL(), 1) && 
					orientationOffset+child.getPreferredWidth() >= maxOffset) {
				// The finished row, from firstInGroup up to i, is aligned before this child
				// starts the next row.
				alignChildren(container, container.getStyle().getPadding(container.isRTL(), 1), orthogonalOffset, maxOffset-orientationOffset, firstInGroup, i);
				// Create new group at the start of the row
				orientationOffset = startOffset+child.getStyle().getMargin(false,1);
				// New row
				orthogonalOffset += orthoSize;
				if (rtl) 
					child.setX(Math.max(maxOffset+startOffset-(orientationOffset-startOffset)-child.getPreferredWidth(),cis.getMargin(false,1)));
				else  
					child.setX(orientationOffset);
				child.setY(orthogonalOffset+child.getStyle().getMargin(false, 0));
				// Offset and size
				orthoSize = child.getPreferredHeight()+child.getStyle().getMargin(false, 0)+child.getStyle().getMargin(false, 2);
				orientationOffset += child.getPreferredWidth()+child.getStyle().getMargin(false, 3);
				// This child becomes the first of the next group.
				firstInGroup = i;
			} else {
				orientationOffset += child.getStyle().getMargin(false, 1);
				if (rtl) 
					child.setX(Math.max(maxOffset+startOffset-(orientationOffset-startOffset)-child.getPreferredWidth(),cis.getMargin(false,1)));
				else  
					child.setX(orientationOffset);
				child.setY(orthogonalOffset+child.getStyle().getMargin(child.isRTL(), 0));
				orientationOffset += child.getPreferredWidth()+child.getStyle().getMargin(false, 3);
				orthoSize = Math.max(orthoSize,child.getPreferredHeight()+ 
						child.getStyle().getMargin(false,0)+child.getStyle().getMargin(false,2));
			}
		}
		// The last row is aligned after the loop; with no children the range is empty.
		alignChildren(container, container.getStyle().getPadding(container.isRTL(), 1), orthogonalOffset, maxOffset-orientationOffset, firstInGroup, container.getComponentCount());
	}
	
	/**
	 * Estimates size: rows wrap when the summed width reaches the container width, and totalY
	 * takes the tallest child plus one child's height per wrap.
	 */
	public final Size measure(Container container) {
		int width;
		// Make sure the container has a width
		if ((width = container.getWidth()) == 0) {
			container.updateSize();
			width = container.getWidth();
		}
		// Compute layout requirements of children
		int totalX = 0, totalY = 0;
		// Offset and size offset in orientation
		int offset = 0;
		// Get boundary gap
		Style insets = container.getStyle();
		int horizontalBndryGap = insets.getBorderWidth(1)+insets.getBorderWidth(3);
		// For all children
		for(int i = 0, c = container.getComponentCount(); i < c; i++) {
			Component child = container.getComponentAt(i); 
			// Add to cross offset
			totalY = Math.max(totalY, child.getPreferredHeight()+ 
					child.getStyle().getMargin(false,0)+child.getStyle().getMargin(false,2));
			// Add to offset
			int childWidth = child.getPreferredWidth()+child.getStyle().getMargin(false, 3)+child.getStyle().getMargin(false, 1);
			offset += childWidth;
			// Start a new row when the width is exceeded
			if (width > horizontalBndryGap && offset >= width && i > 0) {
				totalY += child.getPreferredHeight()+ 
						child.getStyle().getMargin(false,0)+child.getStyle().getMargin(false,2);
				totalX = Math.max(offset, totalX);
				offset = childWidth;
			}
		}
		totalX = Math.max(offset, totalX);
		// Add boundry gaps
		totalX += container.getStyle().getPadding(false, 1)+container.getStyle().getPadding(false, 3);
		totalY += container.getStyle().getPadding(false, 0)+container.getStyle().getPadding(false, 2);
		return new Size(totalX, totalY);
	}
}
