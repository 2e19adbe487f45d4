package biz.quasano;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

import unnamed.Label;
import unnamed.Form;
import unnamed.BorderLayout;
import unnamed.Icon;
import unnamed.Toolkit;

    public class QuasaNoMIDlet extends MIDlet {

    private Form splashForm;

    private MainForm mainForm;

    private ExtractForm extractForm;

    protected void destroyApp (boolean unconditional) {
        // stopListening returns at once if listening never started.
        SmsListener.getInstance().stopListening();
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        // Toolkit must be initialised before StartupTask calls Toolkit.getInstance() in start().
        Toolkit.init(this);

        new StartupTask(this, this).start();
    }

    public void showSplashScreen() {
        splashForm = new Form();
        splashForm.setLayout(new BorderLayout());

        try {
            Icon.load("/data/splash.png");
        } catch (IOException ex1) {
        }
        Icon image;
        try {
            // If the JPEG is missing, the splash falls back to a text label.
            image = Icon.load("/data/splash.jpg");
        } catch (IOException ex) {
            image = null;
        }
        Label label;

        if (image != null) {
            label = new Label(image);
        } else {
            label = new Label("Loading...");
        }
        label.setAlignment(4);
        splashForm.addComponent("Center", label);

        splashForm.show();
    }

    /**
     * mainForm and extractForm stay null until the static setters have run.
     */
    public void showMainForm () {
        mainForm.show();
    }

    public void showExtractForm () {
        extractForm.show();        
    }

    public MainForm getMainForm() {
        return mainForm;
    }

    static MainForm setMainForm(QuasaNoMIDlet midlet, MainForm form) {
        midlet.mainForm = form;
        return form;
    }

    static ExtractForm setExtractForm(QuasaNoMIDlet midlet, ExtractForm form) {
        midlet.extractForm = form;
        return form;
    }
}
