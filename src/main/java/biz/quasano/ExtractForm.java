package biz.quasano;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import unnamed.BorderLayout;
import unnamed.Dialog;
import unnamed.Form;
import unnamed.Localizer;

public final class ExtractForm extends Form {
	private FileBrowserScreen browser;
	private ExtractCommand extractCommand;

    public ExtractForm() {
        super(); // create form
        // Set title
        setTitle("_BROWSE");
        // Add components
        setLayout(new BorderLayout());
        browser = new FileBrowserScreen();
        addComponent("Center", browser);
        // Add commands
        extractCommand = new ExtractCommand(this, "_EXTRACT");
        addCommand(extractCommand);
        addCommand(new ExitCommand(this, "_EXIT"));
    }

    static FileBrowserScreen getBrowser(ExtractForm form) {
		return form.browser;
	}

	/**
	 * Writes all data files, joined in index order, into one file named by the filename property
	 * under selectedPath, then exits the app.
	 */
	static void extract(ExtractForm form, String selectedPath) {
		// Are we at root of filesystem?
		if (form.browser.isRoot()) {
			Dialog.show("_ERROR", "_INVALID_EXTRACT_PATH", "OK", null);
			return;
		}
        // Disable interactive components
    	form.browser.setEnabled(false);
		// Every early return restores setEnabled(true) after the setEnabled(false) above.
		FileConnection fc = null;
		OutputStream os = null;
		InputStream is = null;
		try {
			// Extract to filesystem using JSR-75
	    	String filename = "file:///"+selectedPath+QuasaNoConfig.getInstance().getProperty("filename");
	    	
	    	// On platform 1 a .jar name loses its last four characters, e.g. game.jar becomes
	    	// game.
	    	if (QuasaNoConfig.getInstance().getPlatform() == 1 && (filename.endsWith(".jar"))) {
	               // Show Nokia specific instructions
	               Dialog.show("_INFORMATION", "_NOKIA_INSTRUCTIONS", "OK", null);
	               // Remove the .jar extension from filename
	               filename = filename.substring(0, filename.length()-4);
	    	}
	    	
	       	// Create file on desired folder
	    	fc = (FileConnection) Connector.open(filename, Connector.READ_WRITE);
	    	
	    	// Check if file allready exists
	    	if (fc.exists()) {
	    		// Is directory
	    		if (fc.isDirectory()) {
	    			// A folder with the target name aborts the extraction; the connection is
	    			// closed and the browser is made usable again.
	    			Dialog.show("_ERROR", "_FOLDER_EXISTS", "OK", null);
	    			fc.close();
	    	    	form.browser.setEnabled(true);
	    			return;
	          	}
	    		// Existing file. Confirm overwrite
	    		if (Dialog.show("_ERROR",
	    				Localizer.getInstance().translate("_FILE_EXISTS", "File exists")+": "+
	    				QuasaNoConfig.getInstance().getProperty("filename")+". "+
	    				Localizer.getInstance().translate("_OVERWRITE?", "Overwrite?"),
	    				"_YES", "_NO")) {
	    			// User accepted. Delete
	    			fc.truncate(0);
	    		} else {
	    			fc.close();
	    	    	form.browser.setEnabled(true);
	    			return;
	    		}
	    	} else {
	    		// Filename ok. Create file.
	    		fc.create();
	    	}
	    	// After truncate(0) or create, the stream writes into an empty file.
	    	os = fc.openOutputStream();

	    	// One 32 KB buffer is reused for every data file.
	    	byte[] transferBuffer = new byte[32*1024];
	    	for (int i = 0; i < QuasaNoConfig.getInstance().getDataFileCount(); i++) {
	    		is = QuasaNoConfig.getInstance().openDataFile(i);
	    		int n;
	    		// Copying a file ends when read returns 0 or -1.
	    		while ((n = is.read(transferBuffer, 0, transferBuffer.length)) > 0)
	    			os.write(transferBuffer, 0, n);
	    		is.close();
	    	}
	    	// Close output stream
	    	os.close();
	    	// Close fileconnection
	    	fc.close();
	    	// Inform user of successfull extraction
	    	Dialog.show("_INFORMATION", "_SUCCESSFULLY_EXTRACTED", "_EXIT", null);
	    	// Quit
			QuasaNoConfig.getInstance().getMidlet().notifyDestroyed();
			return;
		} catch (ConnectionNotFoundException e) {
		} catch (IOException e) {
		} catch (SecurityException e) {
		} catch (IllegalArgumentException e) {
			// Catches malformed file connection exceptions
		} finally {
			// Closes what a failure left open; closing a closed stream or connection does nothing.
			try {
				if (is != null) is.close();
				if (os != null) os.close();
				if (fc != null) fc.close();
			} catch (IOException e) {
			}
		}
		// Only a failure gets here
		Dialog.show("_ERROR","_EXTRACTION_FAILED","OK", null);
		form.browser.setEnabled(true);
	}
}
