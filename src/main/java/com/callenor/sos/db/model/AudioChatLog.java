/*
 * Audio chat log whose displayed text is the fixed un_chat_audio string resource; if that resource
 * is missing, it falls back to ChatLog's own display message.
 */
package com.callenor.sos.db.model;

import android.content.res.Resources;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;

public class AudioChatLog extends ChatLog {
    @Override
    public final String getDisplayMessage() {
        String msg = "";
        Resources resources = GlobalApplication.getGlobalApplicationContext().getResources();
        try {
            msg = resources.getString(R.string.un_chat_audio);
        } catch (Resources.NotFoundException e) {
            msg = super.getDisplayMessage();
        }
        return msg;
    }
}
