/*
 * Folder-only browser over the FileConnection API. currentPath "/" stands for the list of
 * filesystem roots, and any other value is a path ending in '/'. Each activation and each
 * directory change rebuilds the list through refresh, which adds a "[..]" entry to any folder that
 * is not the roots list. Opening an item hands the selected name to a FolderOpener on a new
 * thread. The static openFolder is the entry point into changeDirectory from outside the class.
 */
package biz.quasano;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

import unnamed.ListScreen;
import unnamed.Dialog;
import unnamed.Icon;

public final class FileBrowserScreen extends ListScreen {
    /**
     * Either "/" for the roots list or a path such as "E:/Music/" that ends in '/'. The parent
     * lookup in changeDirectory relies on that trailing slash.
     */
    private String currentPath;
    Icon folderIcon;
    Icon driveIcon;

    public FileBrowserScreen() {
        super();
        // If either icon fails to load, the corrupted-jar error is shown, and an icon not yet
        // assigned stays null.
        try {
            this.folderIcon = QuasaNoConfig.getInstance().getIcon("folder");
            this.driveIcon = QuasaNoConfig.getInstance().getIcon("drive");
        } catch (IOException ioex) {
            QuasaNoConfig.getInstance().showCorruptedError();
        }
        this.setItemFactory(new PathItemFactory(this));

        setActionEnabled(true);
        setActionLabel("_OPEN");

        // Starts at the roots list, so the first refresh enumerates FileSystemRegistry roots.
        this.currentPath = "/";
    }

    private void refresh() {
        // Entries of the previous folder are dropped before the new listing is added.
        getContainer().removeAllItems();

        FileConnection root = null;

        try {
            Enumeration rootEnumeration;
            if (this.isRoot()) {
                rootEnumeration = FileSystemRegistry.listRoots();
            } else {
                root = (FileConnection) Connector.open("file://localhost/"
                        + this.currentPath, Connector.READ);
                rootEnumeration = root.list();
                // Parent folder entry at the top of current folder.
                this.addItem("[..]");
            }

            while (rootEnumeration.hasMoreElements()) {
                // FileConnection.list marks directories with a trailing '/', so the check below
                // keeps folders and skips plain files.
                String path = (String) rootEnumeration.nextElement();
                // Only folders are shown
                if (path.charAt(path.length() - 1) != '/')
                    continue;
                this.addItem(path);
            }
        } catch (IOException ioex) {
            Dialog.show("_ERROR", "_CANT_OPEN_DIRECTORY", "OK", null);
            // Falls back one level. changeDirectory refreshes again, so repeated failures climb up
            // to the roots list, where "[..]" returns without refreshing.
            this.changeDirectory("[..]");
        } finally {
            // Release the connection
            if (root != null) {
                try {
                    // A failed close is ignored because the listing is already built.
                    root.close();
                } catch (IOException ioex) {
                }
            }
        }
    }

    private void changeDirectory(String folder) {
        // At the roots list the chosen entry is itself a root such as "E:/", so it replaces the
        // path; "[..]" is ignored there and nothing is refreshed.
        if (this.currentPath.equals("/")) {
            if (folder.equals("[..]"))
                return;
            this.currentPath = folder;
        } else {
            if (folder.equals("[..]")) {
                // Searching from length-2 skips the trailing '/'. From "E:/Music/" (length 9) the
                // search starts at index 7, finds '/' at 2 and leaves "E:/". From "E:/" it starts
                // at index 1, finds nothing and goes back to "/".
                int s = this.currentPath.lastIndexOf('/', this.currentPath.length() - 2);
                if (s != -1)
                    this.currentPath = this.currentPath.substring(0, s + 1);
                else
                // No parent folder left: back to the list of roots
                    this.currentPath = "/";
            } else
                this.currentPath = this.currentPath + folder;
        }
        // Runs after every path change; only "[..]" at the roots list returns before reaching it.
        this.refresh();
    }

    public final String getCurrentPath() {
        return this.currentPath;
    }

    public final boolean isRoot() {
        return "/".equals(this.currentPath);
    }

    protected final void onActivate() {
        this.refresh();
    }

    protected final void openSelected() {
        // The name is one that refresh added, such as "[..]" or "Music/". The follow-up work runs
        // on its own thread, not on the caller's.
        String selected = (String) this.getSelectedItem();
        new Thread(new FolderOpener(this, selected)).start();
    }

    protected final boolean isSelectable() {
        return true;
    }

    // Lets helper classes change the screen's directory.
    static void openFolder(FileBrowserScreen screen, String folder) {
        screen.changeDirectory(folder);
    }

}
