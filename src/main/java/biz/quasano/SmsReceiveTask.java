package biz.quasano;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MultipartMessage;
import javax.wireless.messaging.TextMessage;

final class SmsReceiveTask
    extends BackgroundTask {

    private final MessageConnection connection;

    private final SmsListener sms;

    SmsReceiveTask (SmsListener sms, MessageConnection connection) {
        this.sms = sms;
        this.connection = connection;
    }

    public final void doInBackground() {
        try {
            // receive() blocks until a message arrives, and a null result ends the task without a
            // status change.
            Message message = connection.receive();
            if (message == null) {
                return;
            }

            // Read message payload
            String payload = null;

            // Multipart messages are always treated as failed.
            if (message instanceof MultipartMessage) {
                QuasaNoConfig.getInstance().getMidlet().getMainForm()
                    .setStatus("_STATUS_FAILED", 0xff0000);
                return;
            }

            if (message instanceof TextMessage) {
                payload = ((TextMessage)message).getPayloadText();
            } else if (message instanceof BinaryMessage) {
                // Binary payloads are decoded as UTF-8, and any other message type leaves payload
                // null for isOk.
                payload = new String(((BinaryMessage)message).getPayloadData(),
                                     "UTF-8");
            }

            if (!QuasaNoConfig.getInstance().isOk(payload)) {
                QuasaNoConfig.getInstance().getMidlet().getMainForm()
                    .setStatus("_STATUS_FAILED", 0xff0000);
                return;
            }

            // Registration is stored only after isOk accepts the payload.
            QuasaNoConfig.getInstance().markRegistered();
            QuasaNoConfig.getInstance().getMidlet().getMainForm()
                .setStatus("_STATUS_READY", 0x009900);
        } catch (Exception ex) {
            QuasaNoConfig.getInstance().getMidlet().getMainForm()
                .setStatus(ex.getMessage(), 0xff0000);

            // Payment cannot be received, turn off listening
            sms.stopListening();

        }
    }

    public final void onFinish() {
        // Only a completed registration stops listening and moves on to the extract form.
        if (QuasaNoConfig.getInstance().isRegistered()) {
            sms.stopListening();
            QuasaNoConfig.getInstance().getMidlet().showExtractForm();
        }
    }
}
