package unnamed;

/**
 * Modal form drawn in a box over the form it came from.
 * <code>show()</code> returns when one of its commands is picked: that
 * command's <code>perform</code> runs, the dialog closes and the form under
 * it is current again.
 */
public class Dialog extends Form {

    private int top;

    private int bottom;

    private int left;

    private int right;

    private boolean includeTitle = true;

    private Form under;

    private Command picked;

    private boolean open;

    public Dialog(String title) {
        setTitle(title);
    }

    /**
     * Show a message until one of its commands is picked.
     *
     * @param cancelCommand name of the second command, or <code>null</code>.
     * @return <code>true</code> when the ok command was picked.
     */
    public static boolean show(String title, String text, String okCommand, String cancelCommand) {
        Dialog dialog = new Dialog(title);
        TextItem message = new TextItem();
        message.setLabelText(Localizer.getInstance().translate(text, text));
        dialog.add(message);
        Command ok = new Command(okCommand);
        dialog.addCommand(ok);
        if (cancelCommand != null) {
            dialog.addCommand(new Command(cancelCommand));
        }
        dialog.show();
        // The comparison is by identity, so only the ok object counts, even if cancel has the same
        // name.
        return dialog.picked == ok;
    }

    /**
     * Set how far the dialog's box is drawn from the screen's edges.
     *
     * @param includeTitle whether the box shows the title bar.
     */
    public void setMargins(int top, int bottom, int left, int right, boolean includeTitle) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.includeTitle = includeTitle;
        repaint();
    }

    /**
     * Show the dialog and wait until one of its commands is picked. On the
     * event thread the events go on being handled meanwhile.
     */
    public void show() {
        Toolkit toolkit = Toolkit.getInstance();
        // The form underneath is taken before super.show makes this one current.
        under = toolkit.getCurrent();
        // Set before super.show, so a command picked during it is not undone afterwards.
        open = true;
        super.show();
        // On the event thread, waiting would block the events that close the dialog, so the
        // toolkit keeps stepping.
        if (toolkit.isInternalCall()) {
            while (open) {
                toolkit.step();
            }
        } else {
            synchronized (this) {
                while (open) {
                    try {
                        // Released by notifyAll in commandAction; an interrupt only restarts the
                        // wait while open stays set.
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    void commandAction(Command command) {
        // perform runs while the dialog is still current, before it closes.
        super.commandAction(command);
        picked = command;
        // under is restored before waiters are released, so show returns with it current.
        Toolkit.getInstance().setCurrent(under);
        synchronized (this) {
            open = false;
            notifyAll();
        }
    }

    void paintScreen(Widget widget) {
        // The form underneath paints first, so the dialog's box sits on top.
        if (under != null) {
            under.paintScreen(widget);
        }
        int width = widget.getWidth() - left - right;
        int height = widget.getHeight() - top - bottom;
        widget.setColor(0);
        // A box at 10,10 sized 100x50 gets a frame from 9,9 to 110,60, one pixel outside it.
        widget.drawRect(left - 1, top - 1, width + 1, height + 1);
        paintBox(widget, left, top, width, height, includeTitle);
    }
}
