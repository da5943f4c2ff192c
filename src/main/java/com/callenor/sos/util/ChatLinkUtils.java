/*
 * Builds and reads chat link URIs that carry a token made from a chat room ID and its creation
 * time. buildChatUri joins the ID and the current millis with "-", passes the text through
 * ByteCipher.encryptToBytes keyed by the local user's pch value and then TokenCodec.convert, and
 * adds the token as a query parameter together with title, room ID and member names. parseToken
 * runs TokenCodec.convert and ByteCipher.encryptToBytes with the same key, splits the result at
 * "-", and accepts the token for 24 hours.
 */
package com.callenor.sos.util;

import android.net.Uri;

import com.callenor.sos.billing.codec.TokenCodec;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.TextEllipsis;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;

import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

import unnamed.MemberNameExtractor;

public final class ChatLinkUtils {

    // 24 時間
    private static long tokenValidityMillis = 86400000L;
    private static String tokenSeparator = "-";

    public static long parseToken(final String token) {
        // Result codes: -1 when the token cannot be read or does not split into exactly two parts,
        // 0 when it is older than 24 hours, otherwise the chat room ID.
        long r = -1L;

        try {
            final StringTokenizer tok = new StringTokenizer(
                    ByteCipher.encryptToBytes(
                            TokenCodec.convert(token),
                            String.valueOf(LocalUser.getSharedInstance().getPch())
                    ),
                    tokenSeparator
            );

            // テキストと有効期限を分離
            if (tok.countTokens() == 2) {
                final String chatIdStr = tok.nextToken();
                final String timeStr = tok.nextToken();

                // トークンの有効期限をチェック
                final long delta =
                        System.currentTimeMillis()-Long.valueOf(timeStr);

                // Example: a token made 25 hours ago gives a delta of 90000000, which is above
                // 86400000, so 0 is returned; a future timestamp gives a negative delta and
                // passes.
                if (delta > tokenValidityMillis) {
                    r = 0L;
                    Logger.e(LogTag.CHAT_PLUS, "token expired");
                } else {
                    r = Long.valueOf(chatIdStr);
                }
            }

        } catch (Exception e) {
            // Any failure, including a non-numeric part, leaves r at -1.
            e.printStackTrace();
            Logger.e(e);
        }

        return r;
    }

    public static Uri buildChatUri(final ChatRoom chatRoom, final Uri appIntentUri) {
        final Uri.Builder builder = appIntentUri.buildUpon();

        // チャットルームIDとタイムスタンプを暗号化
        final String clientToken = TokenCodec.convert(
                ByteCipher.encryptToBytes(
                        chatRoom.getId()+tokenSeparator+System.currentTimeMillis(),
                        String.valueOf(LocalUser.getSharedInstance().getPch())
                )
        );

        builder.appendQueryParameter(Actions.clientToken, clientToken)
        .appendQueryParameter(Actions.title, TextEllipsis.ellipsize(chatRoom.getName()))
        .appendQueryParameter(Actions.chatRoomId, String.valueOf(chatRoom.getId()));

        final String names = TextJoiner.join(chatRoom.getMembers().getMembers().iterator(),
                new MemberNameExtractor());

        if (!StringUtils.isWhitespace(names)) {
            builder.appendQueryParameter(Actions.userNames, names);
        }

        final Uri uri = builder.build();

        Logger.dev("ChattingPlus app intent uri:%s", uri);

        return uri;
    }
}
