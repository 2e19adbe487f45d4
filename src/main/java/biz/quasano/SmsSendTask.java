package biz.quasano;

final class SmsSendTask extends BackgroundTask {
	private final TermsConfirmListener owner;
	private final String number;
	/**
	 * The value given as number is the chosen country, which getSmsNumber maps to the number to
	 * text.
	 */
	SmsSendTask(TermsConfirmListener owner, String number) {
		this.owner = owner;
		this.number = number;
	}

	public final void doInBackground() {
        // Set status
		TermsConfirmListener.getForm(owner).setStatusText("_STATUS_SENDING_SMS");
        
        // Send the sms   
        // On success the paid flag stays set, so buttons stay disabled while the reply is awaited.
        // On failure the status turns red, buttons come back and paid is cleared so the user can
        // retry.
        if (SmsListener.sendSms(4000, QuasaNoConfig.getInstance().getSmsNumber(number), QuasaNoConfig.getInstance().getActivationCode())) {
            // Set status
        	TermsConfirmListener.getForm(owner).setStatusText("_STATUS_WAITING_FOR_RESPONSE");
            // Everything ok
            return;
        }
        // Set status
    	TermsConfirmListener.getForm(owner).setStatus("_STATUS_FAILED", 0xFF0000);

    	// Enable all buttons
    	TermsConfirmListener.getForm(owner).setButtonsEnabled(true);

        // Next time user tries
    	MainForm.setPaid(TermsConfirmListener.getForm(owner), false);
	}
}
