package biz.quasano;

import java.io.IOException;
import java.util.Vector;

import unnamed.Border;
import unnamed.Button;
import unnamed.Container;
import unnamed.Form;
import unnamed.Label;
import unnamed.LinearLayout;
import unnamed.Localizer;
import unnamed.Size;

public final class MainForm
    extends Form {

    private boolean paid = false;

    private Label sizeLabel;

    private Label countryPrompt;

    private LocalizedLabel description;

    private Container flagGrid;

    private Label countryLabel;

    private Label statusLabel;

    private Button[] countryButtons;

    private Button paidButton;

    private TermsForm termsForm;

    public MainForm() {
        setTitle(new StringBuffer().append("QuasaNo: ").append(QuasaNoConfig.getInstance()
            .getProperty("name")).toString());
        setLayout(new VerticalLayout());

        description = new LocalizedLabel(
            QuasaNoConfig.getInstance().getProperty("description"));
        description.getStyle().setMargin(0, 15);

        add(description);

        int totalSize = QuasaNoConfig.getInstance().getTotalSize();
        String totalSizeStr = null;
        // Picks the unit by size: under 1024 the byte count is shown as is, under 1024*1024 in
        // KiB, otherwise in MiB.
        if (totalSize < 1024.0) {
            totalSizeStr = new StringBuffer().append(totalSize).append(" ").append(
                Localizer.getInstance().translate("_BYTES",
                               "bytes")).toString();
        } else {
            if (totalSize < 1024.0 * 1024.0) {
                // Example: 1536 bytes gives round(1.5, 2) = 1.5 KiB.
                totalSizeStr = new StringBuffer().append(round(totalSize /
                    1024.0, 2)).append(" ").append(Localizer.getInstance().translate("_KiB", "KiB")).
                    toString();
            } else {
                totalSizeStr = new StringBuffer().append(round(totalSize /
                    (1024.0 * 1024.0), 2)).append(" ").append(Localizer.getInstance().translate("_MiB",
                        "MiB")).toString();
            }
        }

        sizeLabel = new Label(new StringBuffer().append(Localizer.getInstance().translate("_SIZE",
            "Size")).append(": ").append(totalSizeStr).toString());
        sizeLabel.setAlignment(4);
        add(sizeLabel);

        // statusLabel and countryButtons are created only in this unregistered branch, so
        // setStatus, setStatusText and setButtonsEnabled need it to have run.
        if (!QuasaNoConfig.getInstance().isRegistered()) {
            countryPrompt = new Label("_SELECT_COUNTRY");
            countryPrompt.setAlignment(4);
            countryPrompt.getStyle().setPadding(0, 10);

            add(countryPrompt);

            flagGrid = new Container(new LinearLayout(1));

            Vector supportedLanguages = QuasaNoConfig.getInstance().
                getLanguages();
            // Button i is stored at index i and tagged with COUNTRY_ID i, which matches its
            // position in supportedLanguages.
            countryButtons = new Button[supportedLanguages.size()];
            for (int i = 0; i < supportedLanguages.size(); i++) {
                Button button = new Button();
                try {
                    button.setIcon(QuasaNoConfig.getInstance().getIcon("FLAG_" +
                        supportedLanguages.elementAt(i)));
                } catch (IOException ex) {
                    // A flag icon that fails to load is reported through showCorruptedError.
                    QuasaNoConfig.getInstance().showCorruptedError();
                }

                button.setStyleName("CountryButton");
                button.getStyle().setBorder(null);
                button.setAlignment(4);

                button.getSelectedStyle().setBorder(Border.createRoundBorder(8, 8, 0xCCCCCC));
                button.getSelectedStyle().setBgColor(0xCCCCCC);
                button.setPreferredSize(new Size(50, 24));

                button.putClientProperty("COUNTRY_ID", new Integer(i));

                button.setActionLabel("_EXTRACT");

                button.addSelectionListener(new CountryListener(this, supportedLanguages));

                button.addActionListener(new TermsConfirmListener(this,
                                                  supportedLanguages));

                flagGrid.add(button);
                countryButtons[i] = button;
            }

            add(flagGrid);

            countryLabel = new Label();
            countryLabel.setAlignment(4);
            add(countryLabel);

            statusLabel = new Label(" ");
            statusLabel.setAlignment(4);
            statusLabel.getStyle().setPadding(0, 20);
            statusLabel.getStyle().setFgColor(255);

            add(statusLabel);
        } else {
            paidButton = new Button("_STATUS_ALREADY_PAID");
            paidButton.setStyleName("CountryButton");
            paidButton.setAlignment(4);
            paidButton.getSelectedStyle().setFgColor(0x009900);
            paidButton.setActionLabel("_EXTRACT");

            paidButton.addActionListener(new ShowExtractListener(this));
            add(paidButton);
        }

        // The terms form is built in both branches.
        termsForm = new TermsForm();

        addCommand(new ShowTermsCommand(this, "_TERMS"));
        addCommand(new MainFormExitCommand(this, "_EXIT"));
    }

    public final void setStatusText(String text) {
        statusLabel.setText(text);
    }

    public final void setStatus(String text, int color) {
        statusLabel.getStyle().setFgColor(color);
        statusLabel.setText(text);
    }

    public final void setButtonsEnabled(boolean enabled) {
        for (int i = 0; i < countryButtons.length; i++) {
            countryButtons[i].setEnabled(enabled);
        }
    }

    /**
     * Rounds half up to the given number of places, and a places value below 2 still scales by 10.
     * Example: round(1.5371, 2) gives 153.71 + 0.5 = 154.21, truncated to 154, then 1.54. The
     * scaled value must fit in an int.
     */
    private static double round(double value, int places) {
        int multiplier = 10;

        for (int i = 0; i < (places - 1); i++) {
            multiplier *= 10;
        }

        value *= multiplier;
        value += 0.5;
        return (int)value / ((double)multiplier);
    }

    static Label getCountryLabel(MainForm form) {
        return form.countryLabel;
    }

    static boolean isPaid(MainForm form) {
        return form.paid;
    }

    static boolean setPaid(MainForm form, boolean paid) {
        form.paid = paid;
        return paid;
    }

    static TermsForm getTermsForm(MainForm form) {
        return form.termsForm;
    }
}
