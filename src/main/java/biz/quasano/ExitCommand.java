package biz.quasano;

import unnamed.ActionEvent;
import unnamed.Command;

final class ExitCommand
    extends Command {

    /**
     * The caller form is not kept; only the name reaches Command.
     */
    ExitCommand (ExtractForm caller, String name) {
        super(name);
    }

    public final void perform (ActionEvent actionEvent) {
        QuasaNoConfig.getInstance().getMidlet().notifyDestroyed();
    }
}
