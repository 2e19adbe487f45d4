package biz.quasano;

import unnamed.Component;
import unnamed.ItemFactory;
import unnamed.Label;

final class PathItemFactory implements ItemFactory {

    private final FileBrowserScreen pathField;

	PathItemFactory(FileBrowserScreen component) {
		pathField = component;
	}

	/**
	 * A null item yields an empty label; one trailing slash is trimmed from the name, and the
	 * drive icon is used whenever the browser is at root.
	 */
	public final Component createItem(Object itemObject, int itemIndex, boolean focused) {
		if (itemObject == null) return new Label();
		String parent = (String) itemObject;
		if (parent.endsWith("/")) parent = parent.substring(0, parent.length()-1);
        Label item = new Label(parent);
        item.setTextAlignment(2);
		if (pathField.isRoot()) {
			item.setIcon(pathField.driveIcon);
		} else {
			item.setIcon(pathField.folderIcon);
		}
        if (focused) {
            item.setFocused(true);
        } else {
            item.setFocused(false);            
        }
        return item;
	}

	/**
	 * Returns null, so no spacer component is placed between items.
	 */
	public final Component createSpacer() {
		return null;
	}
}
