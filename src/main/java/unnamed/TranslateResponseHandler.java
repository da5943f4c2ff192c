/*
 * Handles the reply of a translation request for a pending message, then sends the message in
 * every case. On success, the outgoing text becomes the original, a separator line and the
 * translation. When the text was too long, a string resource follows the separator instead. Other
 * result codes leave the text as it was. If the text changed, the pending log is updated and
 * listeners notified before sending; a failed request sends the untranslated text.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.log.Logger;
import com.callenor.sos.message.send.MessageSender;
import com.callenor.sos.message.send.SendRequest;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.message.upack1.upack2.SendingLogManager;
import com.callenor.sos.message.upack1.upack2.TranslationStatus;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public final class TranslateResponseHandler extends HttpJobExecutor<ConnectionInfo> {
    final SendingLog pendingMessage;
    final SendRequest outgoingMessage;

    public TranslateResponseHandler(HttpReqData data, SendingLog pendingMessage, SendRequest outgoingMessage) {
        super(data);
        this.pendingMessage = pendingMessage;
        this.outgoingMessage = outgoingMessage;
    }

    @Override
    public final boolean onResponse(int code, ConnectionCallback callback) throws IOException, InterruptedException {
        ConnectionInfo info = (ConnectionInfo)callback;
        ResultCode resultCode = ResultCode.fromCode(code);
        // The translation status is set before the result code is examined, so error codes leave
        // it set as well.
        this.pendingMessage.setTranslationStatus(TranslationStatus.KoJpSucceed);
        switch(resultCode) {
            case Success: {
                String translated = info.getString(Actions.msg);
                Logger.d("Translated Message:" + translated);
                // Example: original "Hi" with translation "Salut" gives "Hi\n---\nSalut".
                this.outgoingMessage.setText(this.pendingMessage.getMessage() + "\n---\n" + translated);
                break;
            }
            case OverMaxLength: {
                this.outgoingMessage.setText(this.pendingMessage.getMessage() + "\n---\n" + GlobalApplication.getGlobalApplicationContext().getResources().getString(2131559180));
                break;
            }
            default: {
                // The outgoing text is left unchanged, and the message is still sent below.
                Logger.w("++ Translate (error code: " + code + "). But send anyway");
            }
        }

        // StringUtils.equals accepts nulls. Only changed text triggers the log update and
        // notification.
        if(!StringUtils.equals(this.outgoingMessage.getText(), this.pendingMessage.getMessage())) {
            this.pendingMessage.setMessage(this.outgoingMessage.getText());
            SendingLogManager.getInstance().updateAndNotify(this.pendingMessage);
        }

        MessageSender.sendMessage(this.outgoingMessage);
        return true;
    }

    @Override
    public final boolean onFailure(Message message) throws IOException, InterruptedException {
        // A failed request still sends the message, with whatever text the request already held.
        MessageSender.sendMessage(this.outgoingMessage);
        return true;
    }
}
