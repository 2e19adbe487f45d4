package biz.quasano;

import unnamed.ActionEvent;
import unnamed.Command;

/**
 * Command that starts extraction for its form by handing itself to a new ExtractTask.
 */
final class ExtractCommand extends Command {
	private final ExtractForm form;

	public ExtractCommand(ExtractForm form, String label) {
		super(label);
		this.form = form;
	}

	@Override
	public final void perform (ActionEvent actionEvent) {
		new ExtractTask(this).start();
	}
	static ExtractForm getForm(ExtractCommand c) {
		return c.form;
	}
}
