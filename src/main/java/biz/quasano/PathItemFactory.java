/*
 * Builds the file browser's list entries: each path name becomes a label, with a drive icon at the
 * root and a folder icon elsewhere; no spacers are made.
 */
package biz.quasano;

import unnamed.Component;
import unnamed.ItemFactory;
import unnamed.Label;

final class PathItemFactory implements ItemFactory {

    private final FileBrowserScreen browser;

	PathItemFactory(FileBrowserScreen browser) {
		this.browser = browser;
	}

	public final Component createItem(Object itemObject, int itemIndex, boolean focused) {
		if (itemObject == null) return new Label();
		String name = (String) itemObject;
		// A trailing slash is dropped, so "docs/" is shown as "docs".
		if (name.endsWith("/")) name = name.substring(0, name.length()-1);
        Label item = new Label(name);
        item.setTextAlignment(2);
		if (browser.isRoot()) {
			item.setIcon(browser.driveIcon);
		} else {
			item.setIcon(browser.folderIcon);
		}
        item.setFocused(focused);
        return item;
	}

	public final Component createSpacer() {
		return null;
	}
}
