/*
 * Command that ends the application through the configured MIDlet's notifyDestroyed; the owner
 * form passed in is not kept.
 */
package biz.quasano;

import unnamed.ActionEvent;
import unnamed.Command;

final class MainFormExitCommand extends Command {
    MainFormExitCommand(MainForm owner, String label) {
        super(label);
    }
    public final void perform(ActionEvent actionEvent) {
        QuasaNoConfig.getInstance().getMidlet().notifyDestroyed();
    }
}
