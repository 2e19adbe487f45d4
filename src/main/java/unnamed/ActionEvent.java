package unnamed;

/**
 * Event sent to action listeners when a button or command is picked.
 */
public class ActionEvent {

    /**
     * Button passes itself as the source; Form passes the picked command.
     */
    private final Object source;

    public ActionEvent(Object source) {
        this.source = source;
    }

    /**
     * @return the button or command that was picked.
     */
    public Object getSource() {
        return source;
    }
}
