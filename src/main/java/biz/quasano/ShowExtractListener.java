/*
 * Action listener that asks the application MIDlet to show the extract form; the form argument is
 * ignored.
 */
package biz.quasano;

import unnamed.ActionEvent;
import unnamed.ActionListener;

final class ShowExtractListener implements ActionListener {
	ShowExtractListener(MainForm form) {
	}

	public final void perform(ActionEvent actionEvent) {
		QuasaNoConfig.getInstance().getMidlet().showExtractForm();
	}
}
