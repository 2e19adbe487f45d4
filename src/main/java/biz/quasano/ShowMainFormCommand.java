package biz.quasano;

import unnamed.ActionEvent;
import unnamed.Command;

final class ShowMainFormCommand extends Command {
    private final MainForm owner;

	ShowMainFormCommand(MainForm owner, String label) {
        super(label);
        this.owner = owner;
    }

    /**
     * Only reapplies margins on the owner's terms form through applyLayout.
     */
    public final void perform(ActionEvent actionEvent) {
        MainForm.getTermsForm(owner).applyLayout();
    }
}
