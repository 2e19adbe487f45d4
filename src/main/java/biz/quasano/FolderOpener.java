package biz.quasano;

final class FolderOpener
    implements Runnable {

    private final String path;

    private final FileBrowserScreen browser;

    FolderOpener(FileBrowserScreen browser, String path) {
        this.browser = browser;
        this.path = path;
    }

    public final void run() {
        // Only paths ending in a slash or the "[..]" entry open a folder; any other path does
        // nothing.
        if (path.endsWith("/") || path.equals("[..]")) {
            FileBrowserScreen.openFolder(browser, path);
        }
    }
}
