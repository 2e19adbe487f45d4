package biz.quasano;

final class ListItemAction extends BackgroundTask {
    private final ExtractCommand owner;

    ListItemAction(ExtractCommand parent) {
        this.owner = parent;
    }

    public final void doInBackground() {
        ExtractForm.extract(
                ExtractCommand.getForm(owner),
                ExtractForm.getPathField(ExtractCommand.getForm(owner)).getCurrentPath());
    }
}
