package biz.quasano;

import unnamed.ActionEvent;
import unnamed.Command;

final class ShowTermsCommand extends Command {
    private final MainForm owner;

	ShowTermsCommand(MainForm owner, String label) {
        super(label);
        this.owner = owner;
    }

    /**
     * Reapplies margins on the owner's terms form through applyLayout, then shows it.
     */
    public final void perform(ActionEvent actionEvent) {
        // Layout comes before show, so the first paint already uses the reapplied margins.
        MainForm.getTermsForm(owner).applyLayout();
        MainForm.getTermsForm(owner).show();
    }
}
