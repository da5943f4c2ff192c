/*
 * Copies a chat room id and a title from the incoming intent into the message; the id is 0 when
 * its extra is absent. It then builds the chat room intent from the image url, the hint flag and
 * the message text.
 */
package com.callenor.sos.message;

import android.content.Context;
import android.content.Intent;

import com.callenor.sos.activity.chat.ChatRoomActivity;
import com.callenor.sos.util.IntentManager;

public final class ChatRoomMessage extends IntentMessage {
        public ChatRoomMessage(final Intent intent) {
                super(intent);
                setChatId(intent.getLongExtra(ChatRoomActivity.chatRoomId, 0L));
                setMessage(intent.getStringExtra(ChatRoomActivity.title));
        }

        @Override
        public final Intent createIntent(final Context context) {
                return IntentManager.newChatRoomIntent(context, getImageUrl(), isHint(), super.getMessage());
        }
}
