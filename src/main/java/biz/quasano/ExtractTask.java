/*
 * Runs ExtractForm.extract off the UI path for the owning command's form, passing the folder that
 * form's file browser currently shows, which is "/" while the list of roots is displayed.
 */
package biz.quasano;

final class ExtractTask extends BackgroundTask {
    private final ExtractCommand owner;

    ExtractTask(ExtractCommand command) {
        this.owner = command;
    }

    public final void doInBackground() {
        ExtractForm.extract(
                ExtractCommand.getForm(owner),
                ExtractForm.getBrowser(ExtractCommand.getForm(owner)).getCurrentPath());
    }
}
