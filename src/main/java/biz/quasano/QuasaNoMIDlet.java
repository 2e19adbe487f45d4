package biz.quasano;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

import unnamed.ac;
import unnamed.ax;
import unnamed.az;
import unnamed.ba;
import unnamed.bd;
import unnamed.w;

    public class QuasaNoMIDlet extends MIDlet {

    private az splashForm;

    private MainForm mainForm;

    private ExtractForm extractForm;

    protected void destroyApp (boolean unconditional) {
        SmsListener.getInstance().stopListening();
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        w.a(this);

        StartupTask task = new StartupTask(this, this);
        task.start2();
    }

    public void showSplashScreen() {
        splashForm = new az();
        splashForm.a(new ba());

        try {
            bd.a("/data/splash.png");
        } catch (IOException ex1) {
        }
        bd image;
        try {
            image = bd.a("/data/splash.jpg");
        } catch (IOException ex) {
            image = null;
        }
        ax label;

        if (image != null) {
            label = new ax(image);
        } else {
            label = new ax("Loading...");
        }
        label.j(4);
        splashForm.a((Object) "Center", (ac) label);

        splashForm.w();
    }

    public void showMainForm () {
        mainForm.w();
    }

    public void showExtractForm () {
        extractForm.w();        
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
