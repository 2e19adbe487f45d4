package biz.quasano;

import java.util.Vector;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Dialog;
import unnamed.Localizer;

final class TermsConfirmListener implements ActionListener {
    private final Vector countries;
    private final MainForm owner;

	TermsConfirmListener(MainForm owner, Vector countries) {
        this.owner = owner;
		this.countries = countries;
	}

	/**
	 * The paid flag blocks a second send: it is set before SmsSendTask starts, and the task clears
	 * it only on failure.
	 */
	public final void perform(ActionEvent actionEvent) {
        // Do nothing if already paid        
    	if (MainForm.isPaid(owner)) return;
        // Get the selected country
        Integer countryId = (Integer) ((unnamed.Button) actionEvent.getSource()).getClientProperty("COUNTRY_ID");
        // COUNTRY_ID on the pressed button indexes countries; a button without it throws
        // NullPointerException on intValue.
        String country = (String) countries.elementAt(countryId.intValue());
        // Confirm service terms
        if (!Dialog.show("_CONFIRM",
	        	  Localizer.getInstance().translate(
						"_ACCEPT_TERMS_AND_CONFIRM_COUNTRY",
						"Do you accept service terms and confirm you are in "
						)+" "+
				  Localizer.getInstance().translate("_COUNTRY_"+country,"_COUNTRY_"+country)+"?",
        		  "_YES", "_NO")) return;
        
        // Extraction may take some time
        Dialog.show("_INFORMATION", "_EXTRACTION_MAY_TAKE_TIME", "OK", null);        

        // Disable all buttons
        owner.setButtonsEnabled(false);

        // Lock controls
        MainForm.setPaid(owner, true);
        
        // Start sms sending in background
        (new SmsSendTask(this, country)).start();
	}

	/**
	 * Lets SmsSendTask reach the form whose status and buttons it updates.
	 */
	static MainForm getForm(TermsConfirmListener listener) {
		return listener.owner;
	}
}
