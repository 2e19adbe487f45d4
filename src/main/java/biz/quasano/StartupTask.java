package biz.quasano;

import unnamed.Dialog;

final class StartupTask extends BackgroundTask {
    private final QuasaNoMIDlet midlet, app;
	/**
	 * Both arguments are QuasaNoMIDlet: app drives the splash, forms and exit, while midlet only
	 * feeds QuasaNoConfig.init.
	 */
	StartupTask(QuasaNoMIDlet app, QuasaNoMIDlet midlet) {
		this.app = app;
		this.midlet  = midlet;
	}
	public final void onForeground() {
		app.showSplashScreen();
	}
	public final void doInBackground() {
        // Load config
		QuasaNoConfig.init(midlet);
    	// QuasaNoConfig.init must run before any getInstance call; a missing file API only shows an
    	// error and startup goes on.
    	if (!QuasaNoConfig.getInstance().isFileApiSupported()) {
    		Dialog.show("_ERROR", "_JSR75_UNSUPPORTED", "OK", null);
    	}
		// Initialize forms
		QuasaNoMIDlet.setMainForm(app, new MainForm());
		QuasaNoMIDlet.setExtractForm(app, new ExtractForm());
    }
    public final void onFinish() {
        // If app not registered, start listening for sms in background
        if (QuasaNoConfig.getInstance().isRegistered() == false) {
        	SmsListener listener = SmsListener.getInstance();
        	// If startListening(4000) fails, the app exits as soon as the error dialog is closed.
        	if (!listener.startListening(4000)) {
        		Dialog.show("_ERROR", "_NO_SMS_RECEIVE_PERMISSIONS", "_EXIT", null);		
        		app.notifyDestroyed();
        	}
        }
        try {
        	// Keeps the splash screen up one more second; an interrupt only cuts the wait short.
        	Thread.sleep(1000);
        } catch (InterruptedException e) { }        
        app.showMainForm();
    }
}
