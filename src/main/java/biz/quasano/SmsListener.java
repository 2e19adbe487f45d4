package biz.quasano;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import unnamed.Dialog;

public final class SmsListener
    implements MessageListener {

    private static SmsListener instance = null;

    private MessageConnection connection = null;

    private boolean listening = false;

    protected SmsListener() {
    }

    public static SmsListener getInstance() {
        if (instance == null) {
            instance = new SmsListener();
        }

        return instance;
    }

    /**
     * Sends one text SMS to destination:port and returns true only if send completes. An
     * IOException returns false without notice, while a SecurityException shows a dialog first.
     * The connection is closed in every case.
     */
    public static boolean sendSms(int port, String destination, String payload) {
        MessageConnection connection = null;
        try {
            connection = (MessageConnection)Connector.open("sms://" + destination + ":" + port);
            TextMessage message = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(payload);
            connection.send(message);
            return true;
        } catch (IOException ex) {
        } catch (SecurityException ex) {
            Dialog.show("_ERROR", "_NO_SMS_SEND_PERMISSIONS",
                         "OK", null);
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception ex2) {
                }
            }
        }
        return false;
    }

    public final boolean startListening(int port) {

        // Repeat calls keep the first port and connection and still report success.
        if (listening) {
            return true;
        }

        try {
            connection = (MessageConnection)Connector.open("sms://:" + port);
            connection.setMessageListener(this);
        } catch (IOException ex) {
            return false;
        } catch (SecurityException ex2) {
            return false;
        }

        // Set only after the listener is registered, so a failed open leaves it false and a later
        // call tries again.
        listening = true;
        return true;
    }

    public final void stopListening() {

        if (!listening) {
            return;
        }

        if (connection != null) {
            try {
                connection.setMessageListener(null);
                connection.close();
            } catch (IOException ex) {
            } finally {
                // The connection is dropped even if closing it fails.
                connection = null;
            }
        }

        listening = false;
    }

    public final void notifyIncomingMessage(MessageConnection conn) {
        // The callback only starts a task, and receive() then runs on the task's thread instead of
        // the notifier's.
        new SmsReceiveTask(this, conn).start();
    }
}
