package biz.quasano;

import unnamed.ad;
import unnamed.al;

final class ExitCommand
    extends al {

    ExitCommand (ExtractForm caller, String name) {
        super(name);
    }

    public final void a (ad c) {
        QuasaNoConfig.getInstance().getMidlet().notifyDestroyed();
    }
}
