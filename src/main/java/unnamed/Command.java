package unnamed;

/**
 * Command shown on a soft key of a form.
 */
public class Command implements ActionListener {

    private final String name;

    public Command(String name) {
        this.name = name;
    }

    /**
     * Called when the command is picked; does nothing by default.
     */
    public void perform(ActionEvent event) {
    }

    /**
     * Text drawn on the soft key; Form translates it through the Localizer.
     */
    final String getName() {
        return name;
    }
}
