/*
 * Text item styled "Label" that cannot take focus or be selected. Any text set through
 * setLabelText first goes through Localizer.translate, with the key passed as both arguments.
 */
package biz.quasano;

import unnamed.Localizer;
import unnamed.TextItem;

public final class LocalizedLabel extends TextItem {
    public LocalizedLabel() {
        super();
        this.setStyleName("Label");
        this.setFocusable(false);
        this.setSelectable(false);
        this.setAlignment(4);
    }

    public LocalizedLabel(String key) {
        this();
        this.setLabelText(key);
    }

    @Override
    public final void setLabelText(String key) {
        super.setLabelText(Localizer.getInstance().translate(key, key));
    }

}
