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
     * Reapplies margins on the owner's terms form through applyLayout, then shows it.
     */
    public final void perform(ActionEvent actionEvent) {
        MainForm.getCommands(owner).applyLayout();
        MainForm.getCommands(owner).show();
    }
}
