package unnamed;

/**
 * Listener told when a button or command is picked.
 */
public interface ActionListener {

    /**
     * Called through a Dispatcher, which delivers on the event thread.
     */
    void perform(ActionEvent event);

}
