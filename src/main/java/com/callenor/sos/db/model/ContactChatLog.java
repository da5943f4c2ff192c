/*
 * A ChatLog whose display text is a fixed string resource read from the application context,
 * falling back to the inherited display message when that resource cannot be found.
 */
package com.callenor.sos.db.model;

import android.content.res.Resources;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;

public class ContactChatLog extends ChatLog {
    @Override
    public final String getDisplayMessage() {
        Resources res = GlobalApplication.getGlobalApplicationContext().getResources();
        String result;
        try {
            result  = res.getString(R.string.chattofriend_invite_friend_title_space);
        } catch (Resources.NotFoundException e) {
            result = super.getDisplayMessage();
        }
        return result;
    }
}
