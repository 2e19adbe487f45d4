package unnamed;

/**
 * Focusable label; FIRE on it sends its listeners an action event whose
 * source is the button.
 */
public class Button extends Label {

    private final Dispatcher actionListeners = new Dispatcher();

    public Button() {
        this(null);
    }

    public Button(String text) {
        super(text);
        setStyleName("Button");
        setFocusable(true);
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.addElement(listener);
    }

    protected boolean isSelectable() {
        return true;
    }

    void fire() {
        // A fresh array sized to the current listeners each time, as fireAll needs for copyInto.
        actionListeners.fireAll(new ActionListener[actionListeners.size()], new ActionEvent(this));
    }
}
