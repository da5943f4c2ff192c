/*
 * Chat log that prefixes its display message with a name read from its attachment JSON, and turns
 * its attachment URL into a full download URL.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.data.URIManager;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AvatarChatLog extends ChatLog {
    JSONObject attachmentJson2 = null;
    private String displayName = null;

    @Override
    public final String getDisplayMessage() {
        String msg = super.getDisplayMessage();
        if ( !StringUtils.isEmpty(this.displayName) ) {
            // With attachment {"name":"abc"} and message " joined", the result is "abc joined"; no
            // separator is inserted.
            msg = this.displayName + msg;
        }
        return msg;
    }

    @Override
    public final void setAttachment(String attachment) {
        super.setAttachment(attachment);
        if (this.getAttachment() != null) {
            try {
                this.attachmentJson2 = new JSONObject(this.getAttachment());
                // A missing "name" key throws here and leaves displayName at its previous value;
                // the exception is only printed.
                this.displayName = this.attachmentJson2.getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final String getAttachmentUrl() {
        final String baseUrl = super.getAttachmentUrl();
        if (baseUrl == null) {
            return null;
        }

        // URLs starting with Actions.minihome are built against Config.minihomeDnHost; all others
        // go through buildDwUrl.
        if (baseUrl.startsWith(Actions.minihome)) {
            return URIManager.buildUrl(
                    Config.minihomeDnHost,
                    baseUrl,
                    false, false);
        }
        return URIManager.buildDwUrl(baseUrl);
    }
}
