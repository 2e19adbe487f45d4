package biz.quasano;

import java.io.IOException;
import java.util.Vector;

import unnamed.aa;
import unnamed.ak;
import unnamed.ax;
import unnamed.az;
import unnamed.bf;
import unnamed.g;
import unnamed.h;
import unnamed.i;

public final class MainForm
    extends az {

    private boolean paid = false;

    private ax sizeLabel;

    private ax countryPrompt;

    private LocalizedLabel description;

    private i flagGrid;

    private ax spacer;

    private ax statusLabel;

    private g[] countryButtons;

    private g paidButton;

    private TermsForm commands;

    public MainForm() {
        e(new StringBuffer().append("QuasaNo: ").append(QuasaNoConfig.getInstance()
            .getProperty("name")).toString());
        a(new VerticalLayout());

        description = new LocalizedLabel(
            QuasaNoConfig.getInstance().getProperty("description"));
        description.a_10().a(0, 15);

        a_17(description);

        int totalSize = QuasaNoConfig.getInstance().getTotalSize();
        String totalSizeStr = null;
        if (totalSize < 1024.0) {
            totalSizeStr = new StringBuffer().append(totalSize).append(" ").append(
                aa.a().a_8("_BYTES",
                               "bytes")).toString();
        } else {
            if (totalSize < 1024.0 * 1024.0) {
                totalSizeStr = new StringBuffer().append(round(totalSize /
                    1024.0, 2)).append(" ").append(aa.a().a_8("_KiB", "KiB")).
                    toString();
            } else {
                totalSizeStr = new StringBuffer().append(round(totalSize /
                    (1024.0 * 1024.0), 2)).append(" ").append(aa.a().a_8("_MiB",
                        "MiB")).toString();
            }
        }

        sizeLabel = new ax(new StringBuffer().append(aa.a().a_8("_SIZE",
            "Size")).append(": ").append(totalSizeStr).toString());
        sizeLabel.j(4);
        a_17(sizeLabel);

        if (!QuasaNoConfig.getInstance().isRegistered()) {
            countryPrompt = new ax("_SELECT_COUNTRY");
            countryPrompt.j(4);
            countryPrompt.a_10().b(0, 10);

            a_17(countryPrompt);

            flagGrid = new i(new bf(1));

            Vector supportedLanguages = QuasaNoConfig.getInstance().
                getLanguages();
            countryButtons = new g[supportedLanguages.size()];
            for (int i = 0; i < supportedLanguages.size(); i++) {
                g button = new g();
                try {
                    button.a(QuasaNoConfig.getInstance().getIcon("FLAG_" + (String)
                        supportedLanguages.elementAt(i)));
                } catch (IOException ex) {
                    QuasaNoConfig.getInstance().showCorruptedError();
                }

                button.b("CountryButton");
                button.a_10().a((h) null);
                button.j(4);

                button.c_4().a(h.a(8, 8, 0xCCCCCC));
                button.c_4().a(0xCCCCCC);
                button.a(new ak(50, 24));

                button.a("COUNTRY_ID", new Integer(i));

                button.c("_EXTRACT");

                button.a(new CountryListener(this, supportedLanguages));

                button.a(new TermsConfirmListener(this,
                                                  supportedLanguages));

                flagGrid.a_17(button);
                countryButtons[i] = button;
            }

            a_17(flagGrid);

            spacer = new ax();
            spacer.j(4);
            a_17(spacer);

            statusLabel = new ax(" ");
            statusLabel.j(4);
            statusLabel.a_10().b(0, 20);
            statusLabel.a_10().b(255);

            a_17(statusLabel);
        } else {
            paidButton = new g("_STATUS_ALREADY_PAID");
            paidButton.b("CountryButton");
            paidButton.j(4);
            paidButton.c_4().b(0x009900);
            paidButton.c("_EXTRACT");

            paidButton.a(new ShowExtractListener(this));
            a_17(paidButton);
        }

        commands = new TermsForm();

        e(new ShowMainFormCommand(this, "_TERMS"));
        e(new ExitCommand2(this, "_EXIT"));
    }

    public final void setStatusText(String text) {
        statusLabel.a_14(text);
    }

    public final void setStatus(String text, int color) {
        statusLabel.a_10().b(color);
        statusLabel.a_14(text);
    }

    public final void setButtonsEnabled(boolean enabled) {
        for (int i = 0; i < countryButtons.length; i++) {
            countryButtons[i].i(enabled);
        }
    }

    private static double round(double value, int places) {
        int multiplier = 10;

        for (int i = 0; i < (places - 1); i++) {
            multiplier *= 10;
        }

        value *= multiplier;
        value += 0.5;
        return (int)value / ((double)multiplier);
    }

    static ax getSpacer(MainForm form) {
        return form.spacer;
    }

    static boolean isPaid(MainForm form) {
        return form.paid;
    }

    static boolean setPaid(MainForm form, boolean paid) {
        form.paid = paid;
        return paid;
    }

    static TermsForm getCommands(MainForm form) {
        return form.commands;
    }
}
