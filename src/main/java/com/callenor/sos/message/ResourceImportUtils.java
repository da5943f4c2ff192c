/*
 * Picks the IntentMessage subclass that will handle an intent reaching the app, or returns null.
 * It first settles a fallback handler from the action and the data uri: later checks overwrite
 * earlier ones, and two cases return at once. It then decides whether the request is a forwarded
 * share, meaning a nested intent under a fixed extra, or a uri that carries a client token or an
 * apiver of V2_1 or V2_2. Anything else gets the fallback. Forwarded shares are sorted by action,
 * then uri scheme, then a plus id extra, and last by mime type.
 */
package com.callenor.sos.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.QueryParams;
import com.callenor.sos.log.Logger;
import com.callenor.sos.model.ModelThrow.ApiVersion;
import com.callenor.sos.model.ModelThrow.RedirectThrow;

public final class ResourceImportUtils {
        /**
         * Declares RedirectThrow because some of the handlers it builds, ConnectionLink among
         * them, can throw it.
         */
        public static IntentMessage initInfoFromIntent(final Intent parcelIntent) throws RedirectThrow {
                IntentMessage messageInfo = null;
                final Uri uri = parcelIntent.getData();
                // A plus-friend uri skips every other rule below.
                if (parcelIntent != null && parcelIntent.getData() != null && PlusFriendManager.isPlusFriendUri(parcelIntent.getData())) {
                        messageInfo = new ChatLogIntentInfo(parcelIntent);
                } else {
                        // Handler chosen from the action and uri, used when no shared content is found
                        IntentMessage defaultInfo = null;

                        // These checks run one after another without else, so the last match wins.
                        // An ACTION_SEND intent whose uri host is friend ends up with
                        // FriendInviteIntentHandler.
                        if ("android.intent.action.VIEW".equals(parcelIntent.getAction()) || "com.kakao.talk.intent.action.ENTER_CHAT_ROOM".equals(parcelIntent.getAction())) {
                                defaultInfo = new ChatRoomMessage(parcelIntent);
                        }

                        if ("com.callenor.sos.intent.action.GO_ALERT_SETTINGS".equals(parcelIntent.getAction())) {
                                defaultInfo = new AlertSettingsMessage(parcelIntent);
                        }

                        // Also matches any uri on the link or auth scheme, whatever the action.
                        if ("android.intent.action.SEND".equals(parcelIntent.getAction()) || "android.intent.action.SENDTO".equals(parcelIntent.getAction()) || uri != null && "kakaolink".equals(uri.getScheme()) || uri != null && "kakaoauth".equals(uri.getScheme())) {
                                defaultInfo = new PlainIntentHandler(parcelIntent);
                        }

                        if (uri != null) {
                                if ("friend".equals(uri.getHost())) {
                                        defaultInfo = new FriendInviteIntentHandler(parcelIntent);
                                } else if ("kakaotalk".equals(uri.getScheme())) {
                                        // On this scheme, the hosts in Actions.launch and
                                        // Actions.store return at once and skip the
                                        // forwarded-share checks; the gift host only replaces the
                                        // fallback.
                                        if (Actions.launch.equals(uri.getHost())) {
                                                return new MainTabIntentHandler(parcelIntent);
                                        } else if (Actions.gift.equals(uri.getHost())) {
                                                defaultInfo = new GiftMessage(parcelIntent);
                                        } else if (Actions.store.equals(uri.getHost())) {
                                                return new TextMessageInfo(parcelIntent);
                                        }
                                }
                        }

                        Intent realIntent = parcelIntent;
                        // A nested intent under this extra becomes the real request and skips the
                        // token and version checks. If the extra's value is null, realIntent is
                        // null and the logging branch below runs, returning null.
                        if (parcelIntent.hasExtra("ConnectManager.ACTION_SEND_INTENT")) {
                                realIntent = parcelIntent.getParcelableExtra("ConnectManager.ACTION_SEND_INTENT");
                                Logger.dt("ACTION_SEND_INTENT %s", realIntent);
                        } else {
                                // For example, an ACTION_SEND image share with EXTRA_STREAM but no
                                // data uri and no nested intent returns here with the
                                // PlainIntentHandler fallback and never reaches the stream branch.
                                if (uri == null) {
                                        return defaultInfo;
                                }
                                final QueryParams queryParams = new QueryParams(uri.getEncodedQuery());
                                final ApiVersion apiVersion = ApiVersion.fromVersion(queryParams.getParameter(Actions.apiver));

                                // A uri counts as forwarded only when it has a client token or its
                                // apiver maps to V2_1 or V2_2.
                                if (uri == null || !queryParams.hasParameter(Actions.clientToken) && apiVersion != ApiVersion.V2_1 && apiVersion != ApiVersion.V2_2) {
                                        return defaultInfo;
                                }
                        }

                        if (realIntent != null && "com.kakao.talk.action.ACTION_SEND_CHAT_MESSAGE".equals(realIntent.getAction())) {
                                messageInfo = new ConnectionChatMessage(realIntent);
                        } else if (realIntent == null) {
                                Logger.e("parcelIntent is null");
                        } else if (realIntent.getData() != null && "kakaolink".equals(realIntent.getData().getScheme())) {
                                final QueryParams queryParams = new QueryParams(realIntent.getData().getEncodedQuery());
                                // A link whose query holds exactly one parameter, the client
                                // token, gets the token-only link handler. Any further parameter,
                                // such as token plus apiver, sends it to ConnectionLink, which can
                                // throw RedirectThrow.
                                if (queryParams.getParameterCount() == 1 && queryParams.hasParameter(Actions.clientToken)) {
                                        messageInfo = new KakaoLinkIntentHandler(realIntent);
                                } else {
                                        messageInfo = new ConnectionLink(realIntent);
                                }
                        } else if (realIntent.getLongExtra("ConnectionPlusViralMessage.EXTRA_PLUS_ID", -1L) > 0L) {
                                messageInfo = new PlusViralMessage(realIntent);
                        } else {
                                final MessageType2 messageType = MessageType2.fromMimeType(realIntent.getType());
                                // An unmatched mime type, null included, is logged and returns
                                // null rather than the fallback.
                                if (messageType == MessageType2.None) {
                                        Logger.dt("error at initInfoFromIntent - mimeType : %s", realIntent.getType());
                                } else {

                                        final String mimeType = realIntent.getType();
                                        final Bundle extras = realIntent.getExtras();
                                        // Without extras the result is null, even when a fallback
                                        // was chosen.
                                        if (extras == null) {
                                                Logger.d("extras is null - error at initInfoFromIntent");
                                        } else {
                                                if (MessageType2.fromMimeType(mimeType) == MessageType2.Text) {
                                                        messageInfo = new SharedTextMessage(realIntent);
                                                } else if (MessageType2.fromMimeType(mimeType) == MessageType2.Location) {
                                                        messageInfo = new LocationChatMessage(realIntent);
                                                } else if (MessageType2.fromMimeType(mimeType) == MessageType2.Contact) {
                                                        messageInfo = new VCardShareIntentHandler(realIntent);
                                                } else if (realIntent.hasExtra(Intent.EXTRA_STREAM)) {
                                                        messageInfo = new StreamShareMessage(realIntent);
                                                } else {
                                                        // The fallback is used only when no stream is
                                                        // attached.
                                                        messageInfo = defaultInfo;
                                                }

                                                if (messageInfo != null) {
                                                        // Sets the type from the mime type on whichever
                                                        // handler was picked, the fallback included.
                                                        messageInfo.setMessageType(MessageType2.fromMimeType(realIntent.getType()));
                                                }
                                        }
                                }
                        }
                }

                return messageInfo;
        }
}
