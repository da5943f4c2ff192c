/*
 * Builds and fires the app's server requests as static helpers with no state of their own: each
 * public method reads values from its arguments and from shared singletons such as LocalUser and
 * HwManager, then sends either an HTTP request through HttpConnection or a LOCO packet through
 * LocoHelper. Most HTTP calls start from createAuthConnection, which disables caching and adds the
 * User-Agent header from buildHeaders and the session header from buildAuthHeaders.
 * createConnection leaves out the session header for sign-up, upload and log endpoints, and the
 * profile and account calls near the end build HttpConnection directly and send the account id and
 * session id as form fields instead. Replies go to the HttpHandler the caller passes in, and a few
 * methods also return the request's Future. Several chat actions take an Expirable and use HTTP
 * while it is non-null and not expired, and a LOCO packet otherwise.
 */
package com.callenor.sos.data;

import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.callenor.sos.activity.friend.FriendListFragment;
import com.callenor.sos.application.DirectoryManager;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.constant.Config;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.Expirable;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.db.model.chatroom.ChatRoomMetaType;
import com.callenor.sos.db.model.chatroom.ChatRoomProperty;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AUTH_METHOD;
import com.callenor.sos.manager.Cache;
import com.callenor.sos.manager.ContactInfo;
import com.callenor.sos.manager.ContactNameSync;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.FriendSyncManager;
import com.callenor.sos.manager.GCMManager;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.TrackingManager;
import com.callenor.sos.message.ChatUploadManager;
import com.callenor.sos.message.MimeType;
import com.callenor.sos.message.send.SendRequest;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.message.upack1.upack2.SendingLogManager;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.net.PacketData;
import com.callenor.sos.net.PacketType;
import com.callenor.sos.net.PrebuiltPackets;
import com.callenor.sos.net.Priority;
import com.callenor.sos.net.TransLayer;
import com.callenor.sos.receiver.NetworkConnectivityReceiver;
import com.callenor.sos.util.ByteDumper;
import com.callenor.sos.util.Base64Codec;
import com.callenor.sos.util.LocaleUtils;
import com.callenor.sos.util.UrlEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.lang.StringUtils;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChatMembersPageRequest;
import unnamed.EmptyFuture;
import unnamed.ChatSyncPacketHandler;
import unnamed.SosLocationHandler;
import unnamed.SosMessageHandler;
import unnamed.SosSyncMessageHandler;

/**
 * Builds and fires the application's HTTP and LOCO requests.
 */
public final class DataManager {

    /**
     * The header and parameter names are taken from Actions constants. The user agent is stored
     * under USER_AGENT_KEY, the session value under SESSION_KEY, and the log-in value that
     * authorizeRequest sends under AUTHORIZATION_KEY.
     */
    public static final String USER_AGENT_KEY = Actions.A;
    public static final String SESSION_KEY = Actions.S;
    public static final String AUTHORIZATION_KEY = Actions.Authorization;

    /**
     * createConnectionWithSession uses this as the parameter name that carries the caller's
     * session token.
     */
    public static final String API_KEY_NAME = Actions.KS;

    /**
     * Returns a new mutable map on every call, holding only the User-Agent entry.
     * createConnection, createAuthConnection and requestFriendsUpdate all take their agent from
     * here, so a change to buildUserAgent reaches every one of those requests.
     */
    public static Map<String, String> buildHeaders() {
        String userAgent = buildUserAgent();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(USER_AGENT_KEY, userAgent);
        return headers;
    }

    /**
     * Builds the session header used by authorized requests.
     *
     * @return {@link java.util.HashMap} keeping {@link com.callenor.sos.data.DataManager#SESSION_KEY} as a key
     */
    public static Map<String, String> buildAuthHeaders() {
        Map<String, String> headers = new HashMap<String, String>();

        // The session value is the stored session id and the device UUID joined by a hyphen. For
        // example, session "s9" with UUID "d1" gives "s9-d1". Both are read on each call, so a new
        // session applies to the next request without rebuilding anything.
        String sessionId = String.format("%s-%s", LocalUser.getSharedInstance().getSessionId(),
                HwManager.getInstance().getDeviceUuid());
        headers.put(SESSION_KEY, sessionId);

        return headers;
    }

    /**
     * Used for endpoints that must work before sign-in or that identify the user by a parameter,
     * such as registration, login, attachment upload and log reports. It sends only the User-Agent
     * header and turns off response caching.
     */
    private static HttpConnection createConnection(String url, HttpHandler handler) {
        HttpConnection conn = new HttpConnection(url, handler, buildHeaders());
        conn.disableCache();
        return conn;
    }

    /**
     * Builds an authorized connection and adds the caller's token under API_KEY_NAME only when the
     * token is non-null. A null token leaves just the session header from buildAuthHeaders.
     */
    private static HttpConnection createConnectionWithSession(String url, HttpHandler handler, String authToken) {
        HttpConnection conn = createAuthConnection(url, handler, false);
        if (authToken != null) {
            conn.addParam(API_KEY_NAME, authToken);
        }
        return conn;
    }

    /** Loads a page in the WebView with the session headers that the API calls send. */
    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url, buildAuthHeaders());
    }

    /**
     * Adds the User-Agent header when the connection is built and the session header afterwards,
     * with caching disabled. The isUpload flag goes straight to the HttpConnection constructor;
     * all calls in this class pass false.
     */
    private static HttpConnection createAuthConnection(String url, HttpHandler handler, boolean isUpload) {

        HttpConnection conn = new HttpConnection(url, handler, buildHeaders(), isUpload);
        conn.disableCache();
        conn.addHeaders(buildAuthHeaders());
        return conn;
    }

    private static String toHttpsUrl(String requestUrl) {
        if (requestUrl.startsWith("http://") && NetworkConnectivityReceiver.isNeedSecured()) {
            Logger.w("replace scheme to https");
            requestUrl = requestUrl.replace("http://", "https://");
        }
        return requestUrl;
    }

    /**
     * Appends "session_info=<encoded session>&agent=<encoded user agent>" with no leading
     * separator, so the caller must add '?' or '&' first. Both values are URL-encoded because they
     * end up inside a URL fragment.
     */
    private static StringBuilder appendSessionParams(StringBuilder uriBuilder) {
        uriBuilder.append(String.format("%s=%s", Actions.session_info, UrlEncoder.urlEncode(buildAuthHeaders().get(SESSION_KEY))));
        uriBuilder.append(String.format("&%s=%s", Actions.agent, UrlEncoder.urlEncode(buildUserAgent())));
        return uriBuilder;
    }

    /**
     * Returns a new mutable map holding OS name and version, model, screen resolution, SIM carrier
     * and the SIM flag from LocalUser. Callers put further keys into it before passing it to
     * addObjectParams, so each call has to build a fresh map.
     */
    private static Map<String, Object> buildDeviceInfo() {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put(Actions.os_name, Actions.android);
        info.put(Actions.os_version, HwManager.getInstance().getSdkVersion());
        info.put(Actions.model, HwManager.getInstance().getDeviceModel());
        info.put(Actions.screen_resolution, HwManager.getInstance().getScreenResolution());
        info.put(Actions.sim_operator, HwManager.getInstance().getSimCarrier());
        info.put(Actions.sim_eq, LocalUser.getSharedInstance().getSimEq());
        // "phone" is the Android system service name for TelephonyManager. phone_type is added
        // only when that service is returned, so a device without it simply sends no phone_type.
        TelephonyManager telephonyManager = (TelephonyManager) GlobalApplication.getGlobalApplicationContext()
                .getSystemService("phone");
        if (telephonyManager != null) {
            info.put(Actions.phone_type, telephonyManager.getPhoneType());
        }
        return info;
    }

    /**
     * HTTP fallback used by sendChatMessage when the single reader is a plus friend. It posts the
     * readers as an array parameter plus the text, flags and message type code, then attaches any
     * upload data via addAttachmentExtra. It returns the Future from post.
     */
    private static Future sendMessageViaHttp(SendRequest req) throws JSONException {
        HttpConnection conn = createAuthConnection(URIManager.getChatsWriteUrl(), req.getHandler(), false);
        conn.addParam(String.format("%s[]", Actions.receiver_ids), req.getReaders());
        conn.addParam(Actions.message, req.getText());
        // push_alert takes isSilent and noSeen takes isFailed; sendChatMessage passes the same
        // getters into the LOCO packet, so both send paths carry identical flags.
        conn.addParam(Actions.push_alert, Boolean.valueOf(req.isSilent()));
        conn.addParam(Actions.noSeen, Boolean.valueOf(req.isFailed()));
        conn.addParam(Actions.type, Integer.valueOf(req.getMessageType().getCode()));
        addAttachmentExtra(conn, req);
        return conn.post();
    }

    /**
     * Does nothing when the request has no chat-log entry. When the media file already has an
     * uploaded path, its JSON is merged into the sending log, saved and sent as extra. Otherwise
     * any attachment already stored on the sending log is resent, so a retry does not need a
     * second upload.
     */
    private static void addAttachmentExtra(HttpConnection conn, SendRequest req) throws JSONException {
        if (req.getChatLogEntry() != null) {
            MediaFileInfo mediaFile = req.getContent();
            SendingLog sendingLog = req.getChatLogEntry();
            if (mediaFile != null && mediaFile.hasUploadedFilePath()) {
                JSONObject uploadResult = mediaFile.toJson();
                if (uploadResult != null) {
                    try {
                        // The merge and the SendingLogManager update come before addParam, so a
                        // failure in either skips the extra parameter. The exception is only
                        // logged, and the message is still posted without attachment data.
                        sendingLog.mergeAttachment(uploadResult);
                        SendingLogManager.getInstance().update(sendingLog);
                        // org.json escapes '/' as "\/" in toString, and the replace undoes that.
                        // For example, {"p":"a\/b.jpg"} is sent as {"p":"a/b.jpg"}.
                        conn.addParam(Actions.extra, uploadResult.toString().replace("\\/", "/"));
                    } catch (Exception e) {
                        Logger.w(e);
                    }
                }
            } else if (sendingLog.getAttachment() != null && sendingLog.getAttachment().length() > 0) {
                conn.addParam(Actions.extra, sendingLog.getAttachment().toString().replace("\\/", "/"));
            }
        }
    }

    /**
     * Plain authorized GET of the plus list; fetchList calls it for cache misses and forced
     * refreshes.
     */
    private static void requestList(HttpHandler handler) {
        createAuthConnection(URIManager.getPlusListUrl(), handler, false).get();
    }

    /**
     * Sends a GET and has HttpConnection write the response into file through a resumable output
     * starting at offset. It always requests secure transport when the network needs it and passes
     * no resolution parameter.
     */
    private static void uploadFile(HttpHandler handler, String url, File file, long offset, boolean resume) {
        uploadMedia(handler, url, file, offset, null, resume, true);
    }

    /**
     * Posts one setting to the account update-settings endpoint. The set... toggles below each
     * pass their own key and a Boolean or String value.
     */
    private static void postParam(HttpHandler handler, String key, Object value) {
        HttpConnection conn = createAuthConnection(URIManager.getAccountUpdateSettingsUrl(), handler, false);
        conn.addParam(key, value);
        conn.post();
    }

    /**
     * Posts every entry of params as a form field to the same update-settings endpoint that
     * postParam uses.
     */
    private static void postParams(HttpHandler handler, Map params) {
        HttpConnection conn = createAuthConnection(URIManager.getAccountUpdateSettingsUrl(), handler, false);
        conn.addObjectParams(params);
        conn.post();
    }

    /**
     * Public entry to the member paging rule, so code outside this class builds later MEMBER pages
     * with the same 100-id limit as fetchMembers.
     */
    public static void setMemberPage(PacketData packet, long chatId, int offset, List userIds) {
        applyMemberPage(packet, chatId, offset, userIds);
    }

    private static void applyMemberPage(PacketData packet, long chatId, int offset, List userIds) {
        // Lists of up to 100 ids are sent whole and offset is ignored. Longer lists are cut to at
        // most 100 ids from offset: with 250 ids and offset 200 the page holds ids 200 to 249.
        // subList returns a view, so userIds must not change while the packet uses it.
        List page = userIds.size() > 100 ? userIds.subList(offset, Math.min(offset + 100, userIds.size())) : userIds;
        packet.setChatId(chatId).setUserIdList(page);
    }

    /**
     * Authorized GET of the alternative plus-list URL; the reply goes to handler.
     */
    public static void fetchChatRooms(HttpHandler handler) {
        createAuthConnection(URIManager.getPlusListAltUrl(), handler, false).get();
    }

    /**
     * Posts only the chat id to the mark-as-read endpoint; postChatLog posts to the same URL and
     * also sends a log id.
     */
    public static void postChatAction(HttpHandler handler, long chatId) {
        HttpConnection conn = createAuthConnection(URIManager.getChatsMarkAsReadUrl(), handler, false);
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.post();
    }

    /**
     * Records the user's agreement by posting lcs_agreement as the string "true".
     */
    public static void postLcsAgreement(HttpHandler handler) {
        HttpConnection conn = createAuthConnection(URIManager.getAccountAgreeUrl(), handler, false);
        conn.addParam(Actions.lcs_agreement, "true");
        conn.post();
    }

    /**
     * Uses the two-argument HttpConnection constructor, so the session header that
     * createAuthConnection adds is not sent. fetchFriendInfo requests the same mini-profile URL
     * with the session header.
     */
    public static void fetchByUrlId(HttpHandler handler, long urlId) {
        String url = URIManager.getTalkMiniProfileUrl(urlId);
        Logger.d("url:" + url);
        new HttpConnection(url, handler).get();
    }

    /**
     * Posts the reason text the caller supplies along with the deactivation request.
     */
    public static void deactivateAccount(HttpHandler handler, String reason) {
        HttpConnection conn = createAuthConnection(URIManager.getAccountDeactivateUrl(), handler, false);
        conn.addParam(Actions.reason, reason);
        conn.post();
    }

    /**
     * Sends a LOCO CREATE packet for a plus chat with push alert forced on. The returned Future
     * comes from LocoHelper.send, so the caller can wait for the server's reply.
     */
    public static Future createPlusChat(HttpHandler handler, long plusId) {
        TransLayer packet = new PacketData(PacketType.CREATE)
                .setPlusId(plusId)
                .setPushAlert(true).build();

        return LocoHelper.getInstance()
                .send(handler, packet);
    }

    /**
     * Passes a null handler, so nothing in this class receives the server's answer.
     */
    public static void updateDeviceInfo() {
        postParams(null, buildDeviceInfo());
    }

    /**
     * An empty string under profileImage is what asks the settings endpoint to clear the picture.
     */
    public static void deleteProfileImage(HttpHandler handler) {
        HttpConnection conn = createAuthConnection(URIManager.getAccountUpdateSettingsUrl(), handler, false);
        conn.addParam(Actions.profileImage, "");
        conn.post();
    }

    /**
     * Unlike most state-changing vote calls here, the delete is sent as a GET with chat and vote
     * ids.
     */
    public static void deleteVote(HttpHandler handler, long chatId, long voteId) {
        HttpConnection conn = createAuthConnection(URIManager.buildVotesUrl(Actions.delete), handler, false);
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.addParam(Actions.vote_id, Long.valueOf(voteId));
        conn.get();
    }

    /**
     * Posts the new UUID to the change endpoint; checkUuid asks a separate endpoint whether the
     * same value is allowed first.
     */
    public static void registerUuid(HttpHandler handler, String uuid) {
        HttpConnection conn = createAuthConnection(URIManager.getAccountChangeUuidUrl(), handler, false);
        conn.addParam(Actions.uuid, uuid);
        conn.post();
    }

    /**
     * Setting toggle routed through postParam with a Boolean value.
     */
    public static void setFriendRecommendation(HttpHandler handler, boolean enabled) {
        postParam(handler, Actions.friendRecommendation, Boolean.valueOf(enabled));
    }

    /**
     * Authorized GET of the blocked-friends list; fetchBlockedList requests the same URL.
     */
    public static void fetchBlockedFriends(HttpHandler handler) {
        createAuthConnection(URIManager.getFriendsBlockedUrl(), handler, false).get();
    }

    /**
     * Posts the id to the remove-favorite endpoint, even though the method name suggests a lookup.
     */
    public static void fetchById(HttpHandler handler, long id) {
        HttpConnection conn = createAuthConnection(URIManager.getFriendsRemoveFavoriteUrl(), handler, false);
        conn.addParam(Actions.id, Long.valueOf(id));
        conn.post();
    }

    /**
     * Pages votes after voteId with inc_id and forward both fixed at 0.
     */
    public static void listMoreVotes(HttpHandler handler, long chatId, long voteId) {
        HttpConnection conn = createAuthConnection(URIManager.buildVotesUrl(Actions.list_more), handler, false);
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.addParam(Actions.vote_id, Long.valueOf(voteId));
        conn.addParam(Actions.inc_id, Integer.valueOf(0));
        conn.addParam(Actions.forward, Integer.valueOf(0));
        conn.get();
    }

    /**
     * Asks whether uuid may be used before registerUuid changes it.
     */
    public static void checkUuid(HttpHandler handler, String uuid) {
        HttpConnection conn = createAuthConnection(URIManager.getAccountChangeUuidAllowedUrl(), handler, false);
        conn.addParam(Actions.uuid, uuid);
        conn.post();
    }

    /**
     * The country ISO is always sent. Each app string is sent only when it has content:
     * StringUtils.isWhitespace is true for "" and for all-space strings, so those are left out.
     */
    public static void postInstalledApps(HttpHandler handler, String installedApps, String apps) {
        HttpConnection conn = createAuthConnection(URIManager.getInstalledAppsUrl(), handler, false);
        conn.addParam(Actions.country_iso, LocalUser.getSharedInstance().getCountryIso());
        if (!StringUtils.isWhitespace(installedApps)) {
            conn.addParam(Actions.installed_apps, installedApps);
        }
        if (!StringUtils.isWhitespace(apps)) {
            conn.addParam(Actions.apps, apps);
        }
        conn.post();
    }

    /**
     * Setting toggle sent through postParam with a Boolean value.
     */
    public static void setPushPreview(HttpHandler handler, boolean enabled) {
        postParam(handler, Actions.pushPreview, Boolean.valueOf(enabled));
    }

    /**
     * Builds the terms path from the device language, e.g. language "en" gives
     * "en/shorten_terms.html". The page is fetched without the session header.
     */
    public static void fetchShortenTerms(HttpHandler handler) {
        String url = URIManager.getTermsUrl(String.format("%s/shorten_terms.html", HwManager.getInstance().getLanguage()));
        HttpConnection conn = new HttpConnection(url, handler);
        conn.get();
    }

    /**
     * Authorized GET of one chat's detail URL.
     */
    public static void fetchChatDetail(HttpHandler handler, long chatId) {
        createAuthConnection(URIManager.getChatDetailUrl(chatId), handler, false).get();
    }

    /**
     * Posts the PIN to the find-friend-by-PIN endpoint.
     */
    public static void postPin(HttpHandler handler, String pin) {
        HttpConnection conn = createAuthConnection(URIManager.getFriendsFindByPinUrl(), handler, false);
        conn.addParam(Actions.pin, pin);
        conn.post();
    }

    /**
     * Setting toggle sent through postParam with a Boolean value.
     */
    public static void setContactNameSync(HttpHandler handler, boolean enabled) {
        postParam(handler, Actions.contact_name_sync, Boolean.valueOf(enabled));
    }

    /**
     * Gives callers a Future of any type when no request is made. The cast from the raw
     * EmptyFuture is unchecked.
     */
    public static final <T> Future<T> newEmptyFuture() {
        return (Future<T>) new EmptyFuture();
    }

    /**
     * Selects the upload URL from the MIME type: Audio, Video and LongMessage have their own
     * endpoints, and every other type, Image included, goes to the image endpoint. The session
     * header is not sent, so the user id goes as a form field.
     */
    public static Future uploadAttachment(HttpHandler handler, MediaFileInfo mediaFile, MimeType mimeType) {
        String url;
        if (mimeType == MimeType.Audio) {
            url = URIManager.getAudioUrl(Actions.upload);
        } else if (mimeType == MimeType.Video) {
            url = URIManager.getVideoUrl(Actions.upload);
        } else if (mimeType == MimeType.LongMessage) {
            url = URIManager.getLongMessageUrl(Actions.upload);
        } else {
            url = URIManager.getImageUrl(Actions.upload);
        }
        HttpConnection conn = createConnection(url, handler);
        conn.addParam(Actions.user_id, Long.valueOf(LocalUser.getSharedInstance().getUserId()));
        // The attachment goes as a multipart file body built from the media file and the MIME
        // string of its type.
        conn.addFile(Actions.attachment, new MediaFileBody(mediaFile, mimeType.getMimeType()));
        conn.addParam(Actions.attachment_type, mimeType);
        // Only video uploads switch on the connection's large-transfer mode.
        if (mimeType == MimeType.Video) {
            conn.enableLargeDownload();
        }
        return conn.post();
    }

    /**
     * Push alert for the new chat follows the user's multi-chat push setting, read at call time.
     * The returned Future is the LOCO send's.
     */
    public static Future createChatWithUsers(final HttpHandler handler, long[] userIds) {
        boolean pushAlert = LocalUser.getSharedInstance().isMultiChatPushEnabled();
        TransLayer packet = new PacketData(PacketType.CREATE)
                .setUserIds(userIds).setPushAlert(pushAlert).build();

        return LocoHelper.getInstance()
                .send(handler, packet);
    }

    /**
     * Loads a page whose own script reads the session from the URL fragment. The session_info and
     * agent parameters are moved into the fragment, after the URL is upgraded to https when the
     * network requires it.
     */
    public static void loadWebViewWithAppCache(WebView webView, String url) {
        Uri.Builder uriBuilder;
        StringBuilder sb;
        Uri uri = Uri.parse(toHttpsUrl(url));
        String externalUrl = uri.getEncodedFragment();
        externalUrl = StringUtils.defaultString(externalUrl);
        // A null fragment becomes "" and then "?&". For a fragment "/home" the builder gives
        // "/home?&session_info=…&agent=…". A fragment "a?x=1&" already has both separators, so
        // only the session parameters are appended.
        sb = new StringBuilder(externalUrl);
        if (!externalUrl.contains("?"))
            sb.append('?');
        if (!externalUrl.endsWith("&"))
            sb.append('&');
        appendSessionParams(sb);
        externalUrl = sb.toString();

        // The fragment is cleared on the base URL before the built fragment is put back after a
        // '#', so the original fragment is not kept twice.
        uriBuilder = uri.buildUpon();
        uriBuilder.fragment("");
        url = uriBuilder.toString();

        Logger.dt("<webView request appcache> %s %s", url, externalUrl);
        webView.loadUrl(String.format("%s#%s", url, externalUrl));
    }

    /**
     * Each map entry adds "&key=value" with only the value URL-encoded, and inputParams is
     * appended raw after its own '&'. For example, {a:"1 2"} with "b=3" gives "&a=1+2&b=3" or
     * similar encoding. With both null the body is empty. Entry order follows the map's iteration
     * order.
     */
    public static void postWebViewRequest(WebView webView, String url, Map<String, String> params, String inputParams) {
        StringBuilder postData = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                postData.append("&").append(key)
                        .append("=").append(UrlEncoder.urlEncode(params.get(key)));
            }
        }
        if (inputParams != null) {
            postData.append("&").append(inputParams);
        }
        String postDataStr = postData.toString();
        Logger.dt("<webView request> %s %s", url, postDataStr);
        // The body is sent as UTF-8 bytes through APICompatibility, which issues the WebView POST
        // for the running platform level.
        APICompatibility.getInstance().postUrl(webView, url, EncodingUtils.getBytes(postDataStr, "UTF-8"));
    }

    /**
     * POSTs to the deactivation-check URL; fetchDeactivationStatus sends a GET to the same URL.
     */
    public static void requestAccountStatus(HttpHandler handler) {
        createAuthConnection(URIManager.getAccountCheckDeactivationUrl(), handler, false).post();
    }

    public static void postLocation(HttpHandler handler, double latitude, double longitude) {
        HttpConnection conn = createAuthConnection(URIManager.getLocationUrl(), handler, false);
        conn.addParam(Actions.lat, Double.valueOf(latitude));
        conn.addParam(Actions.lon, Double.valueOf(longitude));
        conn.post();
    }

    /**
     * The URL is built on the configured AcTalk host with the path "<popup_notice>.<json>", and
     * the notice id goes as a query parameter.
     */
    public static void fetchPopupNotice(HttpHandler handler, int noticeId) {
        String url = URIManager.buildUrl(Config.getAcTalkHost(), String.format("%s.%s", Actions.popup_notice, Actions.json), true, false);
        HttpConnection conn = createAuthConnection(url, handler, false);
        conn.addParam(Actions.popup_notice_id, Integer.valueOf(noticeId));
        conn.get();
    }

    /**
     * Sends the last tracked page path as pa, so the plus-chat request carries where the user came
     * from.
     */
    public static void sendPaRequest(HttpHandler handler, long chatId) {
        HttpConnection conn = createAuthConnection(URIManager.getPlusChatUrl(chatId), handler, false);
        conn.addParam(Actions.pa, TrackingManager.getInstance().getRecentPagePath());
        conn.get();
    }

    /**
     * When loadCache is set and a cached schedule list exists, the handler first gets message 0
     * and then message 2 carrying the cached text. The network request is sent in every case, so
     * the handler can see the cached result followed by the fresh one. Cache errors are logged and
     * ignored.
     */
    public static void fetchChatList(HttpHandler handler, long chatId, int date, boolean loadCache) {
        if (loadCache) {
            try {
                String cacheResult = Cache.getInstance().getScheduleList(chatId);
                if (StringUtils.isNotEmpty(cacheResult)) {
                    Logger.i("use cache");
                    handler.send(0);
                    handler.send(2, cacheResult);
                }
            } catch (Exception ex) {
                Logger.e(ex);
            }
        }

        HttpConnection conn = createAuthConnection(URIManager.buildSchedulesUrl(Actions.list), handler, false);
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.addParam(Actions.date, Integer.valueOf(date));
        conn.get();
    }

    /**
     * Posts a since timestamp to the chat URL; fetchChatRoom sends a GET to the same URL without
     * it.
     */
    public static void fetchSince(HttpHandler handler, long chatId, long timestamp) {
        HttpConnection conn = createAuthConnection(URIManager.getChatsUrl(chatId), handler, false);
        conn.addParam(Actions.since, Long.valueOf(timestamp));
        conn.post();
    }

    /**
     * Posts the chat, vote and choice ids to list who picked that choice.
     */
    public static void fetchVotersList(HttpHandler handler, long chatId, long voteId, long choiceId) {
        HttpConnection conn = createAuthConnection(URIManager.buildVotesUrl(Actions.voters_list), handler, false);
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.addParam(Actions.vote_id, Long.valueOf(voteId));
        conn.addParam(Actions.choice_id, Long.valueOf(choiceId));
        conn.post();
    }

    /**
     * Opens a lottery with the GET verb; the campaign id is always added, even when empty.
     */
    public static void openLottery(HttpHandler handler, long chatId, long friendId, long lotteryId, String campaignId) {
        HttpConnection conn = createAuthConnection(URIManager.buildCampaignLotteryUrl(Actions.open), handler, false);
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.addParam(Actions.friend_id, Long.valueOf(friendId));
        conn.addParam(Actions.lottery_id, Long.valueOf(lotteryId));
        conn.addParam(Actions.campaign_id, campaignId);
        conn.get();
    }

    /**
     * Unlike openLottery, the campaign id is sent only when it is non-empty; null and "" are left
     * out.
     */
    public static void giveLottery(HttpHandler handler, long chatId, long friendId, String campaignId) {
        HttpConnection conn = createAuthConnection(URIManager.buildCampaignLotteryUrl(Actions.give), handler, false);
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.addParam(Actions.friend_id, Long.valueOf(friendId));
        if (StringUtils.isNotEmpty(campaignId)) {
            conn.addParam(Actions.campaign_id, campaignId);
        }
        conn.get();
    }

    /**
     * The list is copied into a long[] so it goes as an array parameter named "<choice_ids>[]".
     * For example, [3, 5] sends two values. Unboxing throws NullPointerException if the list holds
     * a null.
     */
    public static void submitVote(HttpHandler handler, long chatId, long voteId, List<Long> choices) {
        HttpConnection conn = createAuthConnection(URIManager.buildVotesUrl(Actions.vote), handler, false);
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.addParam(Actions.vote_id, Long.valueOf(voteId));

        String choice = String.format("%s[]", Actions.choice_ids);

        long[] array = new long[choices.size()];
        int i = 0;
        for (long c : choices) {
            array[i++] = c;
        }
        conn.addParam(choice, array);

        conn.post();
    }

    /**
     * chat_id is sent only when positive, so 0 shares without a chat. noSeen is always true, and
     * the receivers go as an array parameter.
     */
    public static void sharePlusFriend(HttpHandler handler, long plusId, long chatId, long[] receiverIds) {
        HttpConnection conn = createAuthConnection(URIManager.getPlusViralUrl(), handler, false);
        conn.addParam(Actions.plus_id, Long.valueOf(plusId));
        if (chatId > 0L) {
            conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        }
        conn.addParam(String.format("%s[]", Actions.receiver_ids), receiverIds);
        conn.addParam(Actions.noSeen, Boolean.valueOf(true));
        conn.post();
    }

    /**
     * Sends the property's value as the member meta type, with the value string, over LOCO.
     */
    public static void setMemberChatMeta(HttpHandler handler, long chatId, ChatRoomProperty property, String value) {
        TransLayer packet = new PacketData(PacketType.SET_MEMBER_CHAT_META).setChatId(chatId)
                .setMemberMetaType(property.getValue()).setMetaValue(value).build();
        LocoHelper.getInstance().send(handler, packet);
    }

    /**
     * While the chat room is non-null and not expired, the block is an HTTP post with the tracked
     * page path. Otherwise, a null or expired room included, it is a LOCO BLOCK packet with a
     * one-element target list.
     */
    public static void blockFriend(HttpHandler handler, long userId, Expirable chatRoom) {
        if (chatRoom != null && !chatRoom.isExpired()) {
            HttpConnection conn = createAuthConnection(URIManager.getFriendsBlockUrl(), handler, false);
            conn.addParam(Actions.id, Long.valueOf(userId));
            conn.addParam(Actions.pa, TrackingManager.getInstance().getRecentPagePath());
            conn.post();
        } else {
            PacketData packet = new PacketData(PacketType.BLOCK);
            ArrayList<Long> userIds = new ArrayList<Long>();
            userIds.add(Long.valueOf(userId));
            TransLayer layer = packet.setTargetIds(userIds).build();
            LocoHelper.getInstance().send(handler, layer);
        }
    }

    /**
     * Built without the session header, so the user id is sent as a form field next to the chat id
     * and the image file part.
     */
    public static void uploadChatPhoto(HttpHandler handler, long chatId, File file) {
        HttpConnection conn = new HttpConnection(URIManager.getChatPhotoUrl(Actions.upload), handler);
        conn.addParam(Actions.user_id, Long.valueOf(LocalUser.getSharedInstance().getUserId()));
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.addFile(Actions.photo, new org.apache.http.entity.mime.content.FileBody(file, MimeType.Image.getMimeType()));
        conn.post();
    }

    /**
     * Posts the friend id and the new nickname to the nickname endpoint.
     */
    public static void updateNickname(HttpHandler handler, long friendId, String nickname) {
        HttpConnection conn = createAuthConnection(URIManager.getFriendsNicknameUrl(), handler, false);
        conn.addParam(Actions.id, Long.valueOf(friendId));
        conn.addParam(Actions.nickname, nickname);
        conn.post();
    }

    /**
     * Completes an in-app purchase on the fixed-port HTTPS URL, sending the pay id with the signed
     * data and signature exactly as passed.
     */
    public static void completeCreditPurchase(HttpHandler handler, long payId, String signedData, String signature) {
        HttpConnection conn = createAuthConnection(URIManager.buildHttpsUrl443(String.format("%s/%s", Actions.android_iab,
                Actions.complete_credit_purchase)), handler, false);
        conn.addParam(Actions.pay_id, Long.valueOf(payId));
        conn.addParam(Actions.signed_data, signedData);
        conn.addParam(Actions.signature, signature);
        conn.post();
    }

    /**
     * multi and add are ints sent unchanged, and the choices go as one "<choices>[]" array
     * parameter.
     */
    public static void createVote(HttpHandler handler, long chatId, String title, String desc, long deadline,
            int multi, int add, String[] choices) {
        HttpConnection conn = createAuthConnection(URIManager.buildVotesUrl(Actions.create), handler, false);
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.addParam(Actions.title, title);
        conn.addParam(Actions.desc, desc);
        conn.addParam(Actions.deadline, Long.valueOf(deadline));
        conn.addParam(Actions.multi, Integer.valueOf(multi));
        conn.addParam(Actions.add, Integer.valueOf(add));
        conn.addParam(String.format("%s[]", Actions.choices), choices);
        conn.post();
    }

    /**
     * Requests only the listed meta types for the chat over LOCO.
     */
    public static void fetchChatMeta(HttpHandler handler, long chatId, List metaTypes) {
        TransLayer packet = new PacketData(PacketType.GET_META).setChatId(chatId).setMetaTypes(metaTypes).build();
        LocoHelper.getInstance().send(handler, packet);
    }

    /**
     * The packet carries the first page from offset 0. The full id list is also handed to
     * ChatMembersPageRequest, which ConnectionRequest receives with both handlers.
     */
    public static void fetchMembers(HttpHandler handler, long chatId, List userIds, HttpHandler pageHandler) {
        PacketData packet = new PacketData(PacketType.MEMBER);
        applyMemberPage(packet, chatId, 0, userIds);
        new ConnectionRequest(packet, new ChatMembersPageRequest(chatId, userIds), handler, pageHandler).send();
    }

    /**
     * Mirrors fetchChatList but with the cached vote list: a cache hit is delivered first, then
     * the vote list is still requested from the network.
     */
    public static void fetchChatLog(HttpHandler handler, long chatId, boolean loadCache) {
        if (loadCache) {
            try {
                String cacheResult = Cache.getInstance().getVoteList(chatId);
                if (StringUtils.isNotEmpty(cacheResult)) {
                    Logger.i("use cache");
                    handler.send(0);
                    handler.send(2, cacheResult);
                }
            } catch (Exception ex) {
                Logger.e(ex);
            }
        }

        HttpConnection conn = createAuthConnection(URIManager.buildVotesUrl(Actions.list), handler, false);
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.get();
    }

    /**
     * HTTP path while the room is non-null and unexpired, with the flag sent as the string "true"
     * or "false". Otherwise push_alert is set through a LOCO UPDATE_CHAT packet.
     */
    public static void setPushAlert(HttpHandler handler, long chatId, boolean pushAlert, Expirable chatRoom) {
        if (chatRoom != null && !chatRoom.isExpired()) {
            String pushAlertKey = Actions.push_alert;
            String value = String.valueOf(pushAlert);
            HttpConnection conn = createAuthConnection(URIManager.getChatsUpdateSettingsUrl(), handler, false);
            conn.addParam(Actions.chat_id, Long.valueOf(chatId));
            conn.addParam(pushAlertKey, value);
            conn.post();
        } else {
            TransLayer packet = new PacketData(PacketType.UPDATE_CHAT).setChatId(chatId).setPushAlert(pushAlert).build();
            LocoHelper.getInstance().send(handler, packet);
        }
    }

    /**
     * Adds every listed user to the chat with one LOCO ADD_MEMBER packet.
     */
    public static void addMembers(HttpHandler handler, long chatId, long[] userIds) {
        TransLayer packet = new PacketData(PacketType.ADD_MEMBER).setChatId(chatId).setUserIds(userIds).build();
        LocoHelper.getInstance().send(handler, packet);
    }

    /**
     * Pages the chat list from lastChatId and lastTokenId, sending each known chat id with its
     * revision so the server can compare them. responseHandler parses the reply and pageHandler is
     * given to ConnectionRequest as well.
     */
    public static void requestChatList(HttpHandler handler, HttpHandler pageHandler, long lastChatId, long lastTokenId,
            List chatIds, List revisions, PacketResponseHandler responseHandler) {
        new ConnectionRequest(new PacketData(PacketType.LCHATLIST).setChatLists(chatIds, revisions)
                .setLastChatId(lastChatId).setLastTokenId(lastTokenId), responseHandler, handler, pageHandler)
                .send();
    }

    /**
     * Chat ids and since values are taken from the same map's keySet and values, which iterate in
     * matching order for one unchanged map, so each id stays paired with its own since. force is
     * passed to sendAndWait.
     */
    public static void fetchMultiChatLogs(HttpHandler handler, HttpHandler pageHandler, Map sinces, boolean force) {
        new ConnectionRequest(new PacketData(PacketType.MCHAT_LOGS).put(Actions.chatIds, sinces.keySet())
                .put(Actions.sinces, sinces.values()), new ChatSyncPacketHandler(), handler, pageHandler).sendAndWait(force);
    }

    /**
     * Sends photo=update with the account id and session id as form fields; no file part is
     * attached here.
     */
    public static void updateProfilePhoto(HttpHandler handler, MediaFileInfo mediaFile) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/profile_update.json",
                handler);
        conn.setSecure(NetworkConnectivityReceiver.isNeedSecured());
        conn.addParam("accountId", Long.valueOf(LocalUser.getSharedInstance().getAccountId()));
        conn.addParam("session_id", LocalUser.getSharedInstance().getSessionId());
        conn.addParam("phone_type", "a");
        conn.addParam("photo", "update");
        conn.post();
    }

    /**
     * Requests the initial list from token 0 and waits with force set, unlike requestChatList
     * which pages from a given token.
     */
    public static void requestInitList(HttpHandler handler, PacketResponseHandler responseHandler) {
        new ConnectionRequest(new PacketData(PacketType.INITLIST).setLastTokenId(0L), responseHandler, handler).sendAndWait(true);
    }

    /**
     * Posts the log's chat id, log id and path, and has HttpConnection write the response into the
     * log's file.
     */
    public static void sendChatLog(HttpHandler handler, ChatLog log) {
        HttpConnection conn = createAuthConnection(URIManager.getDownloadChatlogUrl(), handler, false);
        conn.addParam(Actions.chat_id, Long.valueOf(log.getChatRoomId()));
        conn.addParam(Actions.log_id, Long.valueOf(log.getId()));
        conn.addParam(Actions.path, log.getPath());

        conn.setOutputFile(log.getFile());
        conn.post();
    }

    /**
     * The id is sent as a string. The tracked page path is added only for plus friends.
     */
    public static void deleteFriend(HttpHandler handler, Friend friend) {
        HttpConnection conn = createAuthConnection(URIManager.getFriendsDeleteUrl(), handler, false);
        conn.addParam(Actions.id, String.valueOf(friend.getId()));
        if (friend.isPlusFriend()) {
            conn.addParam(Actions.pa, TrackingManager.getInstance().getRecentPagePath());
        }
        conn.post();
    }

    /**
     * Sent without the session header, so device, app and user details go as form fields.
     * app_version is "<versionName>_<versionCode>", e.g. "3.1_45".
     */
    public static void sendLogs(HttpHandler handler, String details) {
        HttpConnection conn = createConnection(String.format("http://%s/api/%s", "www.sosapp.example", Actions.logs), handler);
        conn.addParam(Actions.device_uuid, HwManager.getInstance().getDeviceUuid());
        conn.addParam(Actions.device_model, HwManager.getInstance().getDeviceModel());
        conn.addParam(Actions.device_version, Integer.valueOf(HwManager.getInstance().getSdkVersion()));
        String pushTokenKey = Actions.push_token;
        HwManager.getInstance();
        conn.addParam(pushTokenKey, HwManager.getPushToken());
        conn.addParam(Actions.app_version,
                new StringBuilder(String.valueOf(GlobalApplication.getGlobalApplicationContext().getVersionName()))
                        .append("_").append(GlobalApplication.getGlobalApplicationContext().getVersionCode()).toString());
        conn.addParam(Actions.language, HwManager.getInstance().getLanguage());
        conn.addParam(Actions.country_iso, LocalUser.getSharedInstance().getCountryIso());
        conn.addParam(Actions.phone_number, LocalUser.getSharedInstance().getPhoneNumber());
        conn.addParam(Actions.nickname, LocalUser.getSharedInstance().getNickName());
        conn.addParam(Actions.details, details);
        conn.addParam(Actions.os_name, Actions.android);
        conn.addParam(Actions.app_name, "sosapp");
        conn.post();
    }

    /**
     * Sends the user's reply to a schedule as join_flg, with the GET verb.
     */
    public static void postUserReply(HttpHandler handler, String id, int joinFlag, long chatId) {
        HttpConnection conn = createAuthConnection(URIManager.buildSchedulesUrl(Actions.user_reply), handler, false);
        conn.addParam(Actions.id, id);
        conn.addParam(Actions.join_flg, Integer.valueOf(joinFlag));
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.get();
    }

    /**
     * GET request for the reply list of one schedule in a chat.
     */
    public static void postUserList(HttpHandler handler, String id, long chatId) {
        HttpConnection conn = createAuthConnection(URIManager.buildSchedulesUrl(Actions.user_list), handler, false);
        conn.addParam(Actions.id, id);
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.get();
    }

    /**
     * Issues a GET to the given URL and has HttpConnection write the response into file, using
     * secure transport when the network requires it.
     */
    public static void uploadFileToUrl(HttpHandler handler, String url, File file) {
        HttpConnection conn = new HttpConnection(url, handler);
        conn.setSecure(NetworkConnectivityReceiver.isNeedSecured());
        conn.setOutputFile(file);
        conn.get();
    }

    /**
     * Same as the five-argument version with resume false.
     */
    public static void requestFile(HttpHandler handler, String url, File file, long offset) {
        uploadFile(handler, url, file, offset, false);
    }

    /**
     * size is passed to setResumableOutputFile with the file, and resume to setResume. The
     * resolution parameter is added unless it is null or exactly "0x0".
     */
    public static void uploadMedia(HttpHandler handler, String urlString, File path, long size, String resolution,
            boolean resume, boolean secureIfNeeded) {
        HttpConnection conn = new HttpConnection(urlString, handler);
        // When secureIfNeeded is false the connection stays insecure even on networks that need
        // security.
        conn.setSecure(secureIfNeeded ? NetworkConnectivityReceiver.isNeedSecured() : false);
        conn.setResumableOutputFile(path, size);
        conn.setResume(resume);
        if (resolution != null && resolution.equals("0x0") == false) {
            conn.addParam(Actions.resolution, resolution);
        }
        conn.get();
    }

    public static void requestFile(HttpHandler handler, String url, File file, long offset, boolean resume) {
        uploadFile(handler, url, file, offset, resume);
    }

    /**
     * Sent without the session header because this starts registration. The explicit fields are
     * added first and then the device map from buildDeviceInfo.
     */
    public static void registerAccount(HttpHandler handler, String nickname, String token) {
        HttpConnection conn = createConnection(URIManager.getAccountRequestSmsUrl(), handler);
        Map params = buildDeviceInfo();

        conn.addParam(Actions.phone_number, LocalUser.getSharedInstance().getPhoneNumber());
        conn.addParam(Actions.country_iso, LocalUser.getSharedInstance().getCountryIso());
        conn.addParam(Actions.device_uuid, HwManager.getInstance().getDeviceUuid());
        conn.addParam(Actions.token, token);
        conn.addParam(Actions.nickname, nickname);
        conn.addParam(Actions.old_session_key, LocalUser.getSharedInstance().getOldSessionKey());
        conn.addParam(Actions.country_code, LocalUser.getSharedInstance().getCountryCode());

        conn.addObjectParams(params);
        conn.post();
    }

    /**
     * The caller's session token goes under API_KEY_NAME, on top of the stored session header.
     */
    public static void requestOAuthCode(HttpHandler handler, String clientId, String redirectUri, String sessionToken) {
        HttpConnection conn = createConnectionWithSession(URIManager.getOauthAuthorizeUrl(), handler, sessionToken);
        conn.addParam(Actions.client_id, clientId);
        conn.addParam(Actions.response_type, Actions.code);
        conn.addParam(Actions.redirect_uri, redirectUri);
        conn.get();
    }

    /**
     * The OAuth authorize request of the app-authorization SDK, made with the signed-in user's
     * session: client_id, response_type=code, redirect_uri and the caller's state (returned with
     * the answer so the caller can match it). The reply is the approval screen data or a redirect.
     */
    public static void authorizeRequest(HttpHandler handler, String clientId, String redirectUri, String state) {
        authorizeRequest(handler, clientId, redirectUri, state, null);
    }

    /**
     * The same request made by the SDK's log-in form: login is the typed id and password, encoded
     * (CapriLoggedOutActivity.encodeCredentials), sent in the Authorization header.
     */
    public static void authorizeRequest(HttpHandler handler, String clientId, String redirectUri, String state,
            String login) {
        HttpConnection conn = createAuthConnection(URIManager.getOauthAuthorizeUrl(), handler, false);
        // The Authorization header and the state parameter are added only when their values are
        // non-null, so the one-argument-shorter overload sends neither.
        if (login != null) {
            conn.addHeader(AUTHORIZATION_KEY, login);
        }
        conn.addParam(Actions.client_id, clientId);
        conn.addParam(Actions.response_type, Actions.code);
        conn.addParam(Actions.redirect_uri, redirectUri);
        if (state != null) {
            conn.addParam("state", state);
        }
        conn.get();
    }

    /**
     * Device info, phone and country data, UUID and old session key are merged into one map and
     * posted without the session header.
     */
    public static void requestAuthCode(HttpHandler handler, String phoneNumber, String passcode, String token,
            AUTH_METHOD authMethod, boolean flag) {
        HttpConnection conn = createConnection(URIManager.getAccountVerifyAuthUrl(), handler);
        Map<String, Object> params = buildDeviceInfo();

        params.put(Actions.token, token);
        params.put(Actions.phone_number, phoneNumber);
        params.put(Actions.country_iso, LocalUser.getSharedInstance().getCountryIso());
        params.put(Actions.device_uuid, HwManager.getInstance().getDeviceUuid());
        params.put(Actions.old_session_key, LocalUser.getSharedInstance().getOldSessionKey());
        params.put(Actions.country_code, LocalUser.getSharedInstance().getCountryCode());

        params.put(Actions.authMethod, authMethod);
        // With the IVR method no passcode is sent; every other method includes it.
        if (authMethod != AUTH_METHOD.ivr)
            params.put(Actions.passcode, passcode);
        params.put(Actions.a, flag);

        conn.addObjectParams(params);
        conn.post();
    }

    /**
     * redirect_uri is sent only when it has content; isWhitespace is true for "" and all-space
     * strings.
     */
    public static void approveOAuth(HttpHandler handler, String clientId, String responseType, String approve,
            String redirectUri) {
        HttpConnection conn = createAuthConnection(URIManager.getOauthAuthorizationsUrl(), handler, false);
        conn.addParam(Actions.client_id, clientId);
        conn.addParam(Actions.response_type, responseType);
        conn.addParam(Actions.approve, approve);
        if (!StringUtils.isWhitespace(redirectUri)) {
            conn.addParam(Actions.redirect_uri, redirectUri);
        }
        conn.post();
    }

    /**
     * alarmAt must not be null, since equals is called on it. The value "0" sends the alarm
     * parameter as null, and any other value is sent as given.
     */
    public static void createSchedule(HttpHandler handler, String chatId, String title, String desc, String location,
            String timezone, String eventAt, String alarmAt, String needReply) {
        HttpConnection conn = createAuthConnection(URIManager.buildSchedulesUrl(Actions.create), handler, false);
        conn.addParam(Actions.chat_id, chatId);
        conn.addParam(Actions.title, title);
        conn.addParam(Actions.tz, timezone);
        conn.addParam(Actions.loc, location);
        conn.addParam(Actions.desc, desc);
        conn.addParam(Actions.event_at, eventAt);
        if (alarmAt.equals("0")) {
            conn.addParam(Actions.alarm_at, (Object) null);
        } else {
            conn.addParam(Actions.alarm_at, alarmAt);
        }
        conn.addParam(Actions.need_reply, needReply);
        conn.get();
    }

    /**
     * Same fields as createSchedule plus the schedule id. The "0" alarm value is again sent as a
     * null alarm, and alarmAt must be non-null.
     */
    public static void updateSchedule(HttpHandler handler, String id, String chatId, String title, String desc,
            String location, String timezone, String eventAt, String alarmAt, String needReply) {
        HttpConnection conn = createAuthConnection(URIManager.buildSchedulesUrl(Actions.update), handler, false);
        conn.addParam(Actions.id, id);
        conn.addParam(Actions.chat_id, chatId);
        conn.addParam(Actions.title, title);
        conn.addParam(Actions.desc, desc);
        conn.addParam(Actions.loc, location);
        conn.addParam(Actions.tz, timezone);
        conn.addParam(Actions.event_at, eventAt);
        if (alarmAt.equals("0")) {
            conn.addParam(Actions.alarm_at, (Object) null);
        } else {
            conn.addParam(Actions.alarm_at, alarmAt);
        }
        conn.addParam(Actions.need_reply, needReply);
        conn.get();
    }

    /**
     * Each list is joined with commas after casting every element to String, so a non-String
     * element throws ClassCastException. ["7","9"] gives "7,9" and an empty list gives "".
     */
    public static void fetchShakeResult(HttpHandler handler, String shakeId, ArrayList userIds, ArrayList shakeIds) {
        StringBuilder userIdBuilder = new StringBuilder();
        int size = userIds.size();
        for (int i = 0; i < size; i++) {
            userIdBuilder.append((String) userIds.get(i));
            if (i != size - 1) {
                userIdBuilder.append(",");
            }
        }
        String joinedUserIds = userIdBuilder.toString();
        StringBuilder shakeIdBuilder = new StringBuilder();
        int shakeIdCount = shakeIds.size();
        for (int i = 0; i < shakeIdCount; i++) {
            shakeIdBuilder.append((String) shakeIds.get(i));
            if (i != shakeIdCount - 1) {
                shakeIdBuilder.append(",");
            }
        }
        String joinedShakeIds = shakeIdBuilder.toString();
        // The values are put into the query through Uri.Builder, which encodes them. The GET
        // carries nothing else apart from the headers.
        createAuthConnection(Uri.parse(URIManager.getShakeFindUrl()).buildUpon()
                .appendQueryParameter(Actions.shake_id, shakeId)
                .appendQueryParameter(Actions.t_user_id, joinedUserIds)
                .appendQueryParameter(Actions.t_shake_id, joinedShakeIds).build()
                .toString(), handler, false).get();
    }

    /**
     * Posts every map entry as a form field to the misc-service URL for path.
     */
    public static void postService(HttpHandler handler, String path, Map params) {
        HttpConnection conn = createAuthConnection(URIManager.buildMiscServiceUrl(path), handler, false);
        conn.addObjectParams(params);
        conn.post();
    }

    /**
     * only_valid is always true. The call to Config.isTestPhase has no effect on the request.
     */
    public static void fetchConfig(final HttpHandler handler, String buildType, boolean forceLogin, String theme) {
        HttpConnection conn = createAuthConnection(URIManager.getDigitalItemboxUrl(), handler, false);
        conn.addParam(Actions.only_valid, Boolean.valueOf(true));
        conn.addParam(Actions.force_login, Boolean.valueOf(forceLogin));
        conn.addParam(Actions.build_type, buildType);
        conn.addParam(Actions.theme, theme);
        Config.isTestPhase();
        conn.post();
    }

    /**
     * Posts d as a single value and l as an array to "<lc>/<sl>" on the configured l host.
     */
    public static void postLc(HttpHandler handler, String value, String[] values) {
        String path = String.format("%s/%s", Actions.lc, Actions.sl);
        String url = URIManager.buildUrl(Config.lHost, path, false, true);
        HttpConnection conn = createAuthConnection(url, handler, false);
        conn.addParam(Actions.d, value);
        conn.addParam(Actions.l, values);
        conn.post();
    }

    /**
     * Sends each chat id with its revision plus the user's current revision number, read from
     * LocalUser when called.
     */
    public static void syncChatList(HttpHandler handler, List chatIds, List revisions,
            PacketResponseHandler responseHandler) {
        new ConnectionRequest(new PacketData(PacketType.SYNC_CHAT_LIST).setChatLists(chatIds, revisions)
                .setRevision(LocalUser.getSharedInstance().getRevisionNumber()), responseHandler, handler)
                .send();
    }

    /**
     * Posts the ids as one bracketed, comma-joined string to the friends delete URL. For example,
     * {4, 8} gives "[4,8]" in set iteration order.
     */
    public static void postIdSet(HttpHandler handler, Set ids) {
        HttpConnection conn = createAuthConnection(URIManager.getFriendsDeleteUrl(), handler, false);
        conn.addParam(Actions.ids, "[" + TextUtils.join(",", ids) + "]");
        conn.post();
    }

    /**
     * user_ids is sent as the JSON array's text.
     */
    public static void postUserIds(HttpHandler handler, JSONArray userIds, String id) {
        String url = URIManager.getItemGiftUrl();
        HttpConnection conn = createAuthConnection(url, handler, false);
        conn.addParam(Actions.item_id, id);
        conn.addParam(Actions.user_ids, userIds.toString());
        Config.isTestPhase();
        conn.post();
    }

    public static void ignore(HttpHandler handler, boolean unused) {
    }

    /**
     * Returns without a request for a null or empty array. Otherwise the ids go as one JSON array
     * string, e.g. ["a","b"].
     */
    public static void postItemIds(HttpHandler handler, String[] ids) {
        if (ids == null || ids.length == 0)
            return;

        HttpConnection conn = createAuthConnection(URIManager.getDigitalItemboxUrl(), handler, false);

        JSONArray jArray = new JSONArray();

        for (String id : ids) {
            jArray.put(id);
        }
        conn.addParam(Actions.item_id, jArray.toString());

        conn.post();
    }

    /**
     * Skips the request when the id is empty or whitespace. It posts with a null handler, so no
     * caller sees the reply.
     */
    public static void useItem(String itemId) {
        if (!StringUtils.isWhitespace(itemId)) {
            HttpConnection conn = createAuthConnection(URIManager.getDigitalUseThemeUrl(), null, false);
            conn.addParam(Actions.item_id, itemId);
            conn.post();
        }
    }

    /**
     * Posts the device's current screen resolution to the resolution URL.
     */
    public static void fetchResolution(HttpHandler handler) {
        String url = URIManager.getResolutionUrl();
        HttpConnection conn = createAuthConnection(url, handler, false);
        conn.addParam(Actions.resolution, HwManager.getInstance().getScreenResolution());
        conn.post();
    }

    /**
     * item_kind is fixed at 1 for this check.
     */
    public static void postItemKind(HttpHandler handler, String itemId) {
        HttpConnection conn = createAuthConnection(URIManager.getDigitalHasItemUrl(), handler, false);
        conn.addParam(Actions.item_id, itemId);
        conn.addParam(Actions.item_kind, Integer.valueOf(1));
        Config.isTestPhase();
        conn.post();
    }

    /**
     * Three parts joined by '/': the Actions.android constant, the version name and the device
     * language. Version "3.1" with language "en" gives "<android>/3.1/en".
     */
    public static String buildUserAgent() {
        return String.format("%s/%s/%s", Actions.android, GlobalApplication.getGlobalApplicationContext().getVersionName(),
                HwManager.getInstance().getLanguage());
    }

    /**
     * Returns the LOCO Future for the chat info reply.
     */
    public static Future fetchChatInfo(HttpHandler handler, long chatId) {
        TransLayer packet = new PacketData(PacketType.CHAT_INFO)
                .setChatId(chatId).build();

        return LocoHelper.getInstance()
                .send(handler, packet);
    }

    /**
     * Votes list GET without a chat id; fetchChatLog sends the same URL with one.
     */
    public static void fetchVotes(HttpHandler handler) {
        createAuthConnection(URIManager.buildVotesUrl(Actions.list), handler, false).get();
    }

    /**
     * Pages votes around voteId in a chat with the GET verb.
     */
    public static void listForMiddlePosition(HttpHandler handler, long chatId, long voteId) {
        HttpConnection conn = createAuthConnection(URIManager.buildVotesUrl(Actions.list_for_middle_position), handler, false);
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.addParam(Actions.vote_id, Long.valueOf(voteId));
        conn.get();
    }

    /**
     * Posts the UUID to the find-by-UUID endpoint.
     */
    public static void searchUuid(HttpHandler handler, String uuid) {
        HttpConnection conn = createAuthConnection(URIManager.getFriendsFindByUuidUrl(), handler, false);
        conn.addParam(Actions.uuid, uuid);
        conn.post();
    }

    /**
     * Setting toggle sent through postParam with a Boolean value.
     */
    public static void setFriendAutomation(HttpHandler handler, boolean enabled) {
        postParam(handler, Actions.friendAutomation, Boolean.valueOf(enabled));
    }

    /**
     * Posts the user's own id to the profile URL.
     */
    public static void fetchProfile(HttpHandler handler) {
        HttpConnection conn = createAuthConnection(URIManager.getProfileUrl(), handler, false);
        conn.addParam(Actions.id, Long.valueOf(LocalUser.getSharedInstance().getUserId()));
        conn.post();
    }

    /**
     * Authorized POST with no parameters to whatever URL the caller passes.
     */
    public static void postUrl(HttpHandler handler, String url) {
        createAuthConnection(url, handler, false).post();
    }

    /**
     * Base64 of "android.<sdk>:<versionName>:<resolution>:<model>:<uuid>". For example, sdk 19,
     * "3.1", "720x1280", "M1" and "u7" are encoded from "android.19:3.1:720x1280:M1:u7".
     */
    public static String buildDeviceHash() {
        int osVersion = HwManager.getInstance().getSdkVersion();
        String versionName = GlobalApplication.getGlobalApplicationContext().getVersionName();
        String resolution = HwManager.getInstance().getScreenResolution();
        String model = HwManager.getInstance().getDeviceModel();
        String uuid = LocalUser.getSharedInstance().getUuid();
        return Base64Codec.encode(String.format("android.%s:%s:%s:%s:%s", Integer.valueOf(osVersion), versionName,
                resolution, model, uuid));
    }

    /**
     * getChatLogEntry is dereferenced without a check, so every request must have one. It returns
     * the Future of whichever path sends the message.
     */
    public static Future sendChatMessage(SendRequest req) throws InterruptedException, ExecutionException, JSONException {
        long[] userIds = req.getReaders();
        MediaFileInfo mediaFile = req.getContent();
        String message = req.getText();
        long messageId = req.getChatLogEntry().getClientMessageId();
        boolean pushAlert = req.isSilent();
        boolean noSeen = req.isFailed();
        ChatMessageType type = req.getMessageType();
        HttpRequestHandler handler = req.getHandler();
        boolean isPlusChat = false;
        // Only a request with exactly one reader who is a known plus friend goes over HTTP. Any
        // other count, or a reader not found or not a plus friend, uses LOCO.
        if (userIds.length == 1) {
            Friend friend = FriendManager.getInstance().getFriend(userIds[0]);
            if (friend != null && friend.isPlusFriend())
                isPlusChat = true;
        }
        Future future;

        if (!isPlusChat) {
            // CREATE_AND_WRITE creates or finds the chat with these users and writes the message
            // in one packet. Media details come from the chat-log entry through ChatUploadManager.
            PacketData packet = new PacketData(PacketType.CREATE_AND_WRITE);
            if (mediaFile != null) {
                ChatUploadManager.getInstance();
                ChatUploadManager.applyPacket(req.getChatLogEntry(), packet);
            }
            if (message != null) {
                packet.setMessage(message);
            }
            // A client message id of 0 or less is left out, so the server sees no id for the
            // message.
            if (messageId > 0) {
                packet.setMessageId(messageId);
            }
            TransLayer layer = packet.setUserIds(userIds).setPushAlert(pushAlert).setNoSeen(noSeen).setType(type).build();
            future = LocoHelper.getInstance()
                    .send(handler, layer, Priority.Normal);
        } else {
            future = sendMessageViaHttp(req);
        }
        return future;
    }

    /**
     * Posts an empty body through postWebViewRequest.
     */
    public static void loadWebView(WebView webView, String url) {
        postWebViewRequest(webView, url, null, null);
    }

    /**
     * Starts from buildDeviceInfo. The keys put again here overwrite it with values from the same
     * sources; the identified phone number, UUID and country data are added on top.
     */
    public static void registerDevice(HttpHandler handler) {
        HttpConnection conn = createAuthConnection(URIManager.getDeviceRegisterUrl(), handler, false);
        Map<String, Object> params = buildDeviceInfo();
        params.put(Actions.phone_number, LocalUser.getSharedInstance().getIdentifiedPhoneNumber());
        params.put(Actions.device_uuid, HwManager.getInstance().getDeviceUuid());
        params.put(Actions.country_code, LocalUser.getSharedInstance().getCountryCode());
        params.put(Actions.country_iso, LocalUser.getSharedInstance().getCountryIso());
        params.put(Actions.os_name, Actions.android);
        params.put(Actions.os_version, HwManager.getInstance().getSdkVersion());
        params.put(Actions.model, HwManager.getInstance().getDeviceModel());
        params.put(Actions.screen_resolution, HwManager.getInstance().getScreenResolution());
        params.put(Actions.sim_operator, HwManager.getInstance().getSimCarrier());
        params.put(Actions.sim_eq, LocalUser.getSharedInstance().getSimEq());
        conn.addObjectParams(params);
        conn.post();
    }

    /**
     * The friend id is sent as a string.
     */
    public static void unhideFriend(HttpHandler handler, long friendId) {
        HttpConnection conn = createAuthConnection(URIManager.getFriendsUnhideUrl(), handler, false);
        conn.addParam(Actions.id, String.valueOf(friendId));
        conn.post();
    }

    /**
     * Posts to the same mark-as-read URL as postChatAction but includes the log id.
     */
    public static void postChatLog(HttpHandler handler, long chatId, long logId) {
        HttpConnection conn = createAuthConnection(URIManager.getChatsMarkAsReadUrl(), handler, false);
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.addParam(Actions.log_id, Long.valueOf(logId));
        conn.post();
    }

    /**
     * Posts a new choice text to an existing vote.
     */
    public static void addVoteChoice(HttpHandler handler, long chatId, long voteId, String choice) {
        HttpConnection conn = createAuthConnection(URIManager.buildVotesUrl(Actions.add_choice), handler, false);
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.addParam(Actions.vote_id, Long.valueOf(voteId));
        conn.addParam(Actions.choice, choice);
        conn.post();
    }

    /**
     * Uses HTTP GET on the unblock URL while the room is non-null and unexpired. Otherwise it
     * sends a LOCO UNBLOCK packet with one target.
     */
    public static void unblockFriend(HttpHandler handler, long userId, Expirable chatRoom) {
        if (chatRoom != null && !chatRoom.isExpired()) {
            createAuthConnection(URIManager.getFriendsUnblockUrl(userId), handler, false).get();
        } else {
            TransLayer packet = new PacketData(PacketType.UNBLOCK).setTargetId(userId).build();
            LocoHelper.getInstance().send(handler, packet);
        }
    }

    /**
     * Writes the chat notice as Notice-type meta over LOCO.
     */
    public static void setNotice(HttpHandler handler, long chatId, String notice) {
        TransLayer packet = new PacketData(PacketType.SET_META).setChatId(chatId).setMetaType(ChatRoomMetaType.Notice)
                .setMetaValue(notice).build();
        LocoHelper.getInstance().send(handler, packet);
    }

    /**
     * Sends the new language with the device info, identity fields and the stored auth key as
     * token, all in one post to the settings endpoint.
     */
    public static void updateLanguage(HttpHandler handler, String language) {
        HttpConnection conn = createAuthConnection(URIManager.getAccountUpdateSettingsUrl(), handler, false);
        Map<String, Object> params = buildDeviceInfo();
        params.put(Actions.language, language);
        params.put(Actions.phone_number, LocalUser.getSharedInstance().getIdentifiedPhoneNumber());
        params.put(Actions.device_uuid, HwManager.getInstance().getDeviceUuid());
        params.put(Actions.country_iso, LocalUser.getSharedInstance().getCountryIso());
        params.put(Actions.country_code, LocalUser.getSharedInstance().getCountryCode());
        params.put(Actions.token, LocalUser.getSharedInstance().getAuthKey());
        conn.addObjectParams(params);
        conn.post();
    }

    /**
     * Deletes a schedule with the GET verb, sending its id and chat id.
     */
    public static void deleteSchedule(HttpHandler handler, String id, long chatId) {
        HttpConnection conn = createAuthConnection(URIManager.buildSchedulesUrl(Actions.delete), handler, false);
        conn.addParam(Actions.id, id);
        conn.addParam(Actions.chat_id, Long.valueOf(chatId));
        conn.get();
    }

    /**
     * The session token is added under API_KEY_NAME. The redirect flag is handed to addParam under
     * Apache HttpClient's redirect-handling key name.
     */
    public static void authorizeOAuth(HttpHandler handler, String stsc, String sessionToken) {
        HttpConnection conn = createConnectionWithSession(URIManager.buildKauthUrl(String.format("%s/%s", Actions.oauth,
                Actions.authorize)), handler, sessionToken);
        conn.addParam(Actions.stsc, stsc);
        conn.addParam(Actions.user_oauth_approval, "true");
        conn.addParam("http.protocol.handle-redirects", Boolean.FALSE);
        conn.post();
    }

    /**
     * Posts the shake id with the target user and target shake ids.
     */
    public static void postShake(HttpHandler handler, String shakeId, String targetUserId, String targetShakeId) {
        HttpConnection conn = createAuthConnection(URIManager.getShakeCreateRequestUrl(), handler, false);
        conn.addParam(Actions.shake_id, shakeId);
        conn.addParam(Actions.t_user_id, targetUserId);
        conn.addParam(Actions.t_shake_id, targetShakeId);
        conn.post();
    }

    /**
     * All paging values are passed as strings and sent unchanged with the GET verb.
     */
    public static void listMoreChats(HttpHandler handler, String chatId, String id, String dir, String incId) {
        HttpConnection conn = createAuthConnection(URIManager.buildSchedulesUrl(Actions.list_more), handler, false);
        conn.addParam(Actions.chat_id, chatId);
        conn.addParam(Actions.id, id);
        conn.addParam(Actions.dir, dir);
        conn.addParam(Actions.inc_id, incId);
        conn.get();
    }

    /**
     * Posts every map entry as a form field to the API URL for path.
     */
    public static void postApi(HttpHandler handler, String path, Map params) {
        HttpConnection conn = createAuthConnection(URIManager.getApiUrl(path), handler, false);
        conn.addObjectParams(params);
        conn.post();
    }

    /**
     * Sent without the session header. Besides device and phone data it carries the refresh token,
     * the DirectoryManager data and a hex digest of the package name.
     */
    public static void requestLogin(HttpHandler handler, String phoneNumber, boolean forced) {
        HttpConnection conn = createConnection(URIManager.getLoginUrl(), handler);
        Map<String, Object> params = buildDeviceInfo();
        params.put(Actions.device_uuid, HwManager.getInstance().getDeviceUuid());
        params.put(Actions.phone_number, phoneNumber);

        params.put(Actions.country_iso, LocalUser.getSharedInstance().getCountryIso());
        params.put(Actions.country_code, LocalUser.getSharedInstance().getCountryCode());
        params.put(Actions.forced, forced);
        params.put(Actions.e, DirectoryManager.getInstance().readData());
        params.put(Actions.p, ByteDumper.hexDigest(GlobalApplication.getGlobalApplicationContext().getPackageName()));
        params.put(Actions.refresh_token, LocalUser.getSharedInstance().getRefreshToken());

        conn.addObjectParams(params);
        conn.post();
    }

    /**
     * Same bracketed comma-joined format as postIdSet, posted to the add-favorite URL.
     */
    public static void addFavorites(HttpHandler handler, Set ids) {
        HttpConnection conn = createAuthConnection(URIManager.getFriendsAddFavoriteUrl(), handler, false);
        conn.addParam(Actions.ids, "[" + TextUtils.join(",", ids) + "]");
        conn.post();
    }

    /**
     * Unlike fetchChatList, a cache hit here sends no network request. A miss makes the request,
     * and if it throws, the error is logged and the request is tried once more, with a second
     * failure going to the caller. useCache false always goes to the network.
     */
    public static void fetchList(HttpHandler handler, boolean useCache) {
        if (!useCache) {
            requestList(handler);
        } else {
            String cacheResult = Cache.getInstance().getRecommendPlusFriendList();
            if (StringUtils.isNotEmpty(cacheResult)) {
                Logger.i("use cache");
                handler.send(0);
                handler.send(2, cacheResult);
            } else {
                try {
                    requestList(handler);
                } catch (Exception ex) {
                    Logger.e(ex);
                    requestList(handler);
                }
            }
        }
    }

    /**
     * Path example: ISO "kr" with language "ko" gives "android/shorten_privacy/kr/ko.html". It is
     * fetched without the session header.
     */
    public static void fetchPrivacy(HttpHandler handler) {
        String url = URIManager.getTermsUrl(String.format("android/shorten_privacy/%s/%s.html",
                LocalUser.getSharedInstance().getCountryIso(), HwManager.getInstance().getLanguage()));
        HttpConnection conn = new HttpConnection(url, handler);
        conn.get();
    }

    /**
     * Authorized version of fetchByUrlId for the same mini-profile URL.
     */
    public static void fetchFriendInfo(HttpHandler handler, long friendId) {
        createAuthConnection(URIManager.getTalkMiniProfileUrl(friendId), handler, false).get();
    }

    /**
     * Updates the nickname through the profile endpoint, with account and session ids as form
     * fields.
     */
    public static void updateProfileNickname(HttpHandler handler, String nickName) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/profile_update.json",
                handler);
        conn.setSecure(NetworkConnectivityReceiver.isNeedSecured());
        conn.addParam("accountId", Long.valueOf(LocalUser.getSharedInstance().getAccountId()));
        conn.addParam("session_id", LocalUser.getSharedInstance().getSessionId());
        conn.addParam("phone_type", "a");
        conn.addParam("nickName", nickName);
        conn.post();
    }

    /**
     * Setting toggle sent through postParam with a Boolean value.
     */
    public static void setMultiChatPushAlert(HttpHandler handler, boolean enabled) {
        postParam(handler, Actions.mchat_push_alert, Boolean.valueOf(enabled));
    }

    /**
     * Asks for member chat meta with a LOCO packet that has no chat id.
     */
    public static void fetchMemberChatMeta(HttpHandler handler) {
        TransLayer packet = new PacketData(PacketType.GET_MEMBER_CHAT_META).build();
        LocoHelper.getInstance().send(handler, packet);
    }

    /**
     * Posts the scanned QR code id to the lookup URL.
     */
    public static void postQrCode(HttpHandler handler, String qrcodeId) {
        HttpConnection conn = createAuthConnection(URIManager.getQrWhoUrl(), handler, false);
        conn.addParam(Actions.qrcode_id, qrcodeId);
        conn.post();
    }

    /**
     * GET variant of requestAccountStatus on the same URL.
     */
    public static void fetchDeactivationStatus(HttpHandler handler) {
        createAuthConnection(URIManager.getAccountCheckDeactivationUrl(), handler, false).get();
    }

    /**
     * Requests the chat's member list over LOCO.
     */
    public static void fetchMemberList(HttpHandler handler, long chatId) {
        TransLayer packet = new PacketData(PacketType.GET_MEMBERS).setChatId(chatId).build();
        LocoHelper.getInstance().send(handler, packet);
    }

    /**
     * Sends the alert sound name as a string setting through postParam.
     */
    public static void setAlertSound(HttpHandler handler, String alertSound) {
        postParam(handler, Actions.alert_sound, alertSound);
    }

    /**
     * POST with no parameters to the notice URL.
     */
    public static void fetchNotices(HttpHandler handler) {
        createAuthConnection(URIManager.getNoticeUrl(), handler, false).post();
    }

    /**
     * Overload that passes path into the blocked-friends URL builder.
     */
    public static void fetchBlockedFriends(HttpHandler handler, String path) {
        createAuthConnection(URIManager.getFriendsBlockedUrl(path), handler, false).get();
    }

    /**
     * The flag is sent as "m" for true and "w" for false.
     */
    public static void requestChangeSex(HttpHandler handler, boolean isMale) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/profile_update.json",
                handler);
        conn.setSecure(NetworkConnectivityReceiver.isNeedSecured());
        conn.addParam("accountId", Long.valueOf(LocalUser.getSharedInstance().getAccountId()));
        conn.addParam("session_id", LocalUser.getSharedInstance().getSessionId());
        conn.addParam("sex", isMale ? "m" : "w");
        conn.post();
    }

    /**
     * Sends the account name with the stored pass code and auth key so the server can validate it;
     * the connection is set to insecure mode.
     */
    public static void requestCheckAccount(HttpHandler handler, String account) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/validate_user.json",
                handler);
        conn.setSecure(false);
        conn.addParam("account", account);
        conn.addParam("phone_type", "a");
        conn.addParam("pass_code", LocalUser.getSharedInstance().getPassCode());
        conn.addParam("auth_key", LocalUser.getSharedInstance().getAuthKey());
        conn.post();
    }

    /**
     * Built with buildHeaders and upload mode on, but without the session header. Removed and
     * updated numbers go as hand-built JSON-like arrays that default to "[]".
     */
    public static void requestFriendsUpdate(HttpHandler handler, FriendSyncManager manager, boolean resetContacts) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/friends/update.json", handler,
                buildHeaders(), true);
        conn.setSecure(false);
        conn.addParam("accountId", Long.valueOf(LocalUser.getSharedInstance().getAccountId()));
        conn.addParam("session_id", LocalUser.getSharedInstance().getSessionId());
        String removedContacts = "[]";
        String contacts = "[]";
        if (!manager.getRemovedNumbers().isEmpty()) {
            // Numbers are wrapped in quotes and joined without escaping. Removed numbers {"1","2"}
            // give ["1","2"].
            removedContacts = "[\"" + TextUtils.join("\",\"", manager.getRemovedNumbers()) + "\"]";
        }
        ArrayList numbers = new ArrayList();
        if (manager.getContactNameSync() == ContactNameSync.SYNC) {
            ArrayList names = new ArrayList();
            ContactInfo.getContactList(manager.getUpdatedContacts(), numbers, names);
            // Names are sent only when the numbers and names are both non-empty and equal in
            // count. Otherwise contacts stays "[]" and no names parameter is sent.
            if (!numbers.isEmpty() && !names.isEmpty() && numbers.size() == names.size()) {
                contacts = "[\"" + TextUtils.join("\",\"", numbers) + "\"]";
                conn.addParam(Actions.names, "[" + ByteDumper.joinEscaped(names) + "]");
            }
        } else {
            ContactInfo.getContactList(manager.getUpdatedContacts(), numbers, null);
            if (!numbers.isEmpty()) {
                contacts = "[\"" + TextUtils.join("\",\"", numbers) + "\"]";
            }
        }
        conn.addParam(Actions.reset_contacts, resetContacts ? "true" : "false");
        conn.addParam(Actions.removed_contacts, removedContacts);
        conn.addParam(Actions.contacts, contacts);
        conn.addParam(Actions.type, manager.getSyncType().getCode());
        conn.addParam(Actions.token, Long.valueOf(manager.getOldToken()));
        conn.addParam(Actions.phone_number_type, Integer.valueOf(1));
        conn.addParam(Actions.phone_type, "a");
        conn.post();
    }

    /**
     * Plain GET with no session header, secure when the network needs it.
     */
    public static void requestGet(HttpHandler handler, String url) {
        HttpConnection conn = new HttpConnection(url, handler);
        conn.setSecure(NetworkConnectivityReceiver.isNeedSecured());
        conn.get();
    }

    /**
     * Sends the device, location, push token and version code, plus a friends string built from
     * the friend list's cached JSON, to the more-settings endpoint.
     */
    public static void requestMoreSettings(HttpHandler handler) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/more_settings.json",
                handler);
        conn.setSecure(false);
        conn.addParam("accountId", Long.valueOf(LocalUser.getSharedInstance().getAccountId()));
        conn.addParam("session_id", LocalUser.getSharedInstance().getSessionId());
        conn.addParam(Actions.phone_type, "a");
        conn.addParam(Actions.device_uuid, HwManager.getInstance().getDeviceUuid());
        conn.addParam(Actions.os_version, Integer.valueOf(HwManager.getInstance().getSdkVersion()));
        conn.addParam(Actions.model, HwManager.getInstance().getDeviceModel());
        conn.addParam(Actions.lang, HwManager.getInstance().getLanguage());
        double lastLatitude = GlobalApplication.last_latitude;
        double lastLongitude = GlobalApplication.last_longitude;
        // The live coordinates are replaced by the saved ones only when both are within 0.01 of
        // zero. For example, 0.004 and -0.009 both become 0 after the cast, while 37.5 becomes
        // 3750 and is kept.
        if ((int) (lastLatitude * 100.0) == 0 && (int) (lastLongitude * 100.0) == 0) {
            lastLatitude = LocalUser.getSharedInstance().getPreferences().getFloat("SOS_latitude", 0.0F).floatValue();
            lastLongitude = LocalUser.getSharedInstance().getPreferences().getFloat("SOS_longitude", 0.0F).floatValue();
        }
        conn.addParam(Actions.latitude, Double.valueOf(lastLatitude));
        conn.addParam(Actions.longitude, Double.valueOf(lastLongitude));
        conn.addParam(Actions.push_token, GCMManager.getInstance().getPushToken());
        conn.addParam(Actions.vc, Integer.valueOf(GlobalApplication.getGlobalApplicationContext().getVersionCode()));
        String friends = "";
        if (FriendListFragment.mJSONData != null) {
            // Locks the shared JSONArray while reading, so code that also locks on it cannot
            // change it mid-loop. Entries are joined as "id:phone|id:phone", and an entry whose
            // fields fail to read is skipped.
            synchronized (FriendListFragment.mJSONData) {
                for (int i = 0; i < FriendListFragment.mJSONData.length(); i++) {
                    try {
                        JSONObject jsonObject = FriendListFragment.mJSONData.getJSONObject(i);
                        if (friends.equals("")) {
                            friends = new StringBuilder(String.valueOf(jsonObject.getString("userId"))).append(":")
                                    .append(jsonObject.getString("phone")).toString();
                        } else {
                            friends = new StringBuilder(String.valueOf(friends)).append("|").append(jsonObject.getString("userId"))
                                    .append(":").append(jsonObject.getString("phone")).toString();
                        }
                    } catch (Exception e) {}
                }
            }
        }
        conn.addParam("sos_friends", friends);
        conn.post();
    }

    /**
     * Deletes the picture of the given account id, which is sent instead of LocalUser's account
     * id.
     */
    public static void requestProfileImageDelete(HttpHandler handler, long accountId) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/profile_update.json",
                handler);
        conn.setSecure(NetworkConnectivityReceiver.isNeedSecured());
        conn.addParam("accountId", Long.valueOf(accountId));
        conn.addParam("session_id", LocalUser.getSharedInstance().getSessionId());
        conn.addParam("phone_type", "a");
        conn.addParam("photo", "delete");
        conn.post();
    }

    /**
     * Sends the sign-up fields together with the stored pass code, auth key and device data, in
     * insecure mode.
     */
    public static void requestRegisterUser(HttpHandler handler, String account, String nickName, String password,
            String phoneNumber, String birthday, boolean isMale) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/register_user.json",
                handler);
        conn.setSecure(false);
        conn.addParam("account", account);
        conn.addParam("nickName", nickName);
        conn.addParam("phone_number", phoneNumber);
        conn.addParam("country_code", LocalUser.getSharedInstance().getCountryCode());
        conn.addParam("passwd", password);
        conn.addParam("sex", isMale ? "m" : "w");
        conn.addParam("birthday", birthday);
        conn.addParam("phone_type", "a");
        conn.addParam("pass_code", LocalUser.getSharedInstance().getPassCode());
        conn.addParam("auth_key", LocalUser.getSharedInstance().getAuthKey());
        conn.addParam(Actions.country_iso, LocalUser.getSharedInstance().getCountryIso());
        conn.addParam(Actions.device_uuid, HwManager.getInstance().getDeviceUuid());
        conn.addParam(Actions.os_name, Actions.android);
        conn.addParam(Actions.os_version, Integer.valueOf(HwManager.getInstance().getSdkVersion()));
        conn.addParam(Actions.model, HwManager.getInstance().getDeviceModel());
        conn.addParam(Actions.screen_resolution, HwManager.getInstance().getScreenResolution());
        conn.addParam(Actions.sim_operator, HwManager.getInstance().getSimCarrier());
        conn.addParam(Actions.sim_eq, Integer.valueOf(LocalUser.getSharedInstance().getSimEq()));
        conn.addParam(Actions.lang, HwManager.getInstance().getLanguage());
        conn.post();
    }

    /**
     * Posts the free-text content with the account and session ids.
     */
    public static void requestSuggest(HttpHandler handler, String content) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/report", handler);
        conn.setSecure(false);
        conn.addParam("accountId", Long.valueOf(LocalUser.getSharedInstance().getAccountId()));
        conn.addParam("session_id", LocalUser.getSharedInstance().getSessionId());
        conn.addParam("phone_type", "a");
        conn.addParam("content", content);
        conn.post();
    }

    /**
     * Builds the same "id:phone|…" friends string as requestMoreSettings, under the same lock, and
     * posts it to the profile endpoint.
     */
    public static void requestUpdateFriendsList(HttpHandler handler) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/profile_update.json",
                handler);
        conn.setSecure(NetworkConnectivityReceiver.isNeedSecured());
        conn.addParam("accountId", Long.valueOf(LocalUser.getSharedInstance().getAccountId()));
        conn.addParam("session_id", LocalUser.getSharedInstance().getSessionId());
        conn.addParam("phone_type", "a");
        String friends = "";
        if (FriendListFragment.mJSONData != null) {
            synchronized (FriendListFragment.mJSONData) {
                for (int i = 0; i < FriendListFragment.mJSONData.length(); i++) {
                    try {
                        JSONObject jsonObject = FriendListFragment.mJSONData.getJSONObject(i);
                        if (friends.equals("")) {
                            friends = new StringBuilder(String.valueOf(jsonObject.getString("userId"))).append(":")
                                    .append(jsonObject.getString("phone")).toString();
                        } else {
                            friends = new StringBuilder(String.valueOf(friends)).append("|").append(jsonObject.getString("userId"))
                                    .append(":").append(jsonObject.getString("phone")).toString();
                        }
                    } catch (Exception e) {}
                }
            }
        }
        conn.addParam("sos_friends", friends);
        conn.post();
    }

    /**
     * The push token sent is registration.getName(), together with the phone number.
     */
    public static void requestUpdateGcmPushKey(HttpHandler handler, NamedItem registration) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/profile_update.json",
                handler);
        conn.setSecure(NetworkConnectivityReceiver.isNeedSecured());
        conn.addParam("accountId", Long.valueOf(LocalUser.getSharedInstance().getAccountId()));
        conn.addParam("session_id", LocalUser.getSharedInstance().getSessionId());
        conn.addParam("phone_number", LocalUser.getSharedInstance().getPhoneNumber());
        conn.addParam("phone_type", "a");
        conn.addParam("push_token", registration.getName());
        conn.post();
    }

    /**
     * Sends the address text through the profile update endpoint.
     */
    public static void requestUpdateRegion(HttpHandler handler, String address) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/profile_update.json",
                handler);
        conn.setSecure(NetworkConnectivityReceiver.isNeedSecured());
        conn.addParam("accountId", Long.valueOf(LocalUser.getSharedInstance().getAccountId()));
        conn.addParam("session_id", LocalUser.getSharedInstance().getSessionId());
        conn.addParam("phone_type", "a");
        conn.addParam("address", address);
        conn.post();
    }

    /**
     * Requests the profile of any account id, using the stored session id.
     */
    public static void requestUserProfile(HttpHandler handler, long accountId) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/profile_get.json",
                handler);
        conn.setSecure(false);
        conn.addParam("accountId", Long.valueOf(accountId));
        conn.addParam("session_id", LocalUser.getSharedInstance().getSessionId());
        conn.post();
    }

    /**
     * is_forget true is added only when the stored auth method is SMS; for any other method the
     * parameter is left out.
     */
    public static void requestVerificationAuth(HttpHandler handler, String phoneNumber, String countryCode,
            String authKey, String passCode) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/verify_authentication.json",
                handler);
        conn.setSecure(false);
        conn.addParam("phone_number", phoneNumber);
        conn.addParam("country_code", countryCode);
        conn.addParam("phone_type", "a");
        conn.addParam("auth_key", authKey);
        conn.addParam("pass_code", passCode);
        if (LocalUser.getSharedInstance().getAuthMethod() == AUTH_METHOD.sms) {
            conn.addParam("is_forget", Boolean.valueOf(true));
        }
        conn.post();
    }

    /**
     * Sends the phone number, country data, USIM flag and device UUID for validation, in insecure
     * mode.
     */
    public static void requestVerificationSMS(HttpHandler handler, String phoneNumber, boolean isUsim) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/validate_phone_number.json",
                handler);
        conn.setSecure(false);
        conn.addParam("phone_number", phoneNumber);
        conn.addParam("country_code", LocalUser.getSharedInstance().getCountryCode());
        conn.addParam(Actions.country_iso, LocalUser.getSharedInstance().getCountryIso());
        conn.addParam(Actions.is_usim, Boolean.valueOf(isUsim));
        conn.addParam(Actions.device_uuid, HwManager.getInstance().getDeviceUuid());
        conn.addParam("phone_type", "a");
        conn.post();
    }

    /**
     * Uses the same SMS-method rule for is_forget as requestVerificationAuth.
     */
    public static void requestVerificationSMS2(HttpHandler handler, String phoneNumber, boolean isUsim) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/request_sms.json",
                handler);
        conn.setSecure(false);
        conn.addParam("phone_number", phoneNumber);
        conn.addParam("country_code", LocalUser.getSharedInstance().getCountryCode());
        conn.addParam("phone_type", "a");
        if (LocalUser.getSharedInstance().getAuthMethod() == AUTH_METHOD.sms) {
            conn.addParam("is_forget", Boolean.valueOf(true));
        }
        conn.post();
    }

    /**
     * Authorized GET of the recommended-friends list.
     */
    public static void fetchRecommendations(HttpHandler handler) {
        createAuthConnection(URIManager.getFriendsRecommendListUrl(), handler, false).get();
    }

    /**
     * The account id is formatted into the query string with %d before the URL is built.
     */
    public static void fetchAccountServices(HttpHandler handler, long accountId) {
        String url = URIManager.buildStUrl(
                String.format("%s/%s.%s?%s=%d", Actions.kakao_account, Actions.services, Actions.json,
                        Actions.account_id, Long.valueOf(accountId))
        );
        HttpConnection conn = createAuthConnection(url, handler, false);
        conn.get();
    }

    /**
     * The connection is created first, but a null token throws IllegalArgumentException before
     * anything is sent.
     */
    public static void postToken(final HttpHandler handler, String token) {
        HttpConnection conn = createAuthConnection(URIManager.getFriendsRestoreUrl(), handler, false);
        if (token == null) {
            throw new IllegalArgumentException("token cannnot be null");
        }
        conn.addParam(Actions.token, token);
        conn.post();
    }

    /**
     * The author name is the phone number unless it is blank (null, empty or spaces), in which
     * case the nickname is used. The packet also carries the receivers, time, location and cached
     * address.
     */
    public static void sendSOSMsg(long sosId, int sosType, int time, List<Long> receiverIds, double latitude,
            double longitude) {
        PacketData data = new PacketData(PacketType.SOS);
        data.setAccountId(LocalUser.getSharedInstance().getAccountId());
        data.put("sosId", Long.valueOf(sosId));
        data.put("sos_type", Integer.valueOf(sosType));
        String phoneNumber = LocalUser.getSharedInstance().getPhoneNumber();
        data.put("authorName", StringUtils.isBlank(phoneNumber) ? LocalUser.getSharedInstance().getNickName() : phoneNumber);
        data.setUserIdList(receiverIds);
        data.setTime(time);
        // Saved coordinates replace the given ones only when both are within 0.01 of zero.
        if ((int) (latitude * 100.0) == 0 && (int) (longitude * 100.0) == 0) {
            latitude = LocalUser.getSharedInstance().getPreferences().getFloat("SOS_latitude", 0.0F).floatValue();
            longitude = LocalUser.getSharedInstance().getPreferences().getFloat("SOS_longitude", 0.0F).floatValue();
        }
        data.put("latitude", Double.valueOf(latitude));
        data.put("longitude", Double.valueOf(longitude));
        data.put("address", GlobalApplication.mMyAddress);
        TransLayer layer = data.build();
        LocoHelper.getInstance().send(new SosMessageHandler(), layer);
    }

    /**
     * The sos_type is fixed at 11 and the time is the current epoch second. For example,
     * 1700000000123 ms becomes 1700000000.
     */
    public static void sendSOSSyncLoc(double latitude, double longitude) {
        PacketData data = new PacketData(PacketType.CHECKIN);
        data.setAccountId(LocalUser.getSharedInstance().getAccountId());
        data.put("sos_type", Integer.valueOf(11));
        data.setTime((int) (System.currentTimeMillis() / 1000L));
        // This check uses OR: the saved location replaces both values when either one is within
        // 0.01 of zero. For example, 37.5 with 0.005 falls back.
        if ((int) (latitude * 100.0) == 0 || (int) (longitude * 100.0) == 0) {
            latitude = LocalUser.getSharedInstance().getPreferences().getFloat("SOS_latitude", 0.0F).floatValue();
            longitude = LocalUser.getSharedInstance().getPreferences().getFloat("SOS_longitude", 0.0F).floatValue();
        }
        data.put("latitude", Double.valueOf(latitude));
        data.put("longitude", Double.valueOf(longitude));
        data.put("address", GlobalApplication.mMyAddress);
        TransLayer layer = data.build();
        LocoHelper.getInstance().send(new SosLocationHandler(), layer);
    }

    /**
     * POST packet to a chat and one target with sos_type fixed at 10 and the current epoch second
     * as time.
     */
    public static void sendSOSSyncMsg(long chatId, long targetId, double latitude, double longitude) {
        PacketData data = new PacketData(PacketType.POST);
        data.setChatId(chatId);
        data.put("sos_type", Integer.valueOf(10));
        data.setTargetId(targetId);
        data.setTime((int) (System.currentTimeMillis() / 1000L));
        // Falls back to the saved location only when both coordinates are within 0.01 of zero.
        if ((int) (latitude * 100.0) == 0 && (int) (longitude * 100.0) == 0) {
            latitude = LocalUser.getSharedInstance().getPreferences().getFloat("SOS_latitude", 0.0F).floatValue();
            longitude = LocalUser.getSharedInstance().getPreferences().getFloat("SOS_longitude", 0.0F).floatValue();
        }
        data.put("latitude", Double.valueOf(latitude));
        data.put("longitude", Double.valueOf(longitude));
        data.put("address", GlobalApplication.mMyAddress);
        TransLayer layer = data.build();
        LocoHelper.getInstance().send(new SosSyncMessageHandler(), layer);
    }

    public static void sendSyncMsg(HttpHandler handler, ChatRoom room, long startLogId, long endLogId) {
    }

    public static Future sendWriteMsg(SendRequest req) {
        return null;
    }

    /**
     * The friend id is sent as a string.
     */
    public static void requestFriend(HttpHandler handler, long friendId) {
        HttpConnection conn = createAuthConnection(URIManager.getFriendRequestUrl(), handler, false);
        conn.addParam(Actions.id, String.valueOf(friendId));
        conn.post();
    }

    /**
     * CHATONROOM tells the server the chat is open, with the last log id known on the device.
     */
    public static void enterChatRoom(HttpHandler handler, long chatId, long logId) {
        TransLayer packet = new PacketData(PacketType.CHATONROOM).setChatId(chatId).setLogId(logId).build();
        LocoHelper.getInstance().send(handler, packet);
    }

    /**
     * HTTP GET on the leave URL while the room is non-null and unexpired. Otherwise a LOCO
     * LEAVE_CHAT packet is sent.
     */
    public static void leaveChat(HttpHandler handler, long chatId, Expirable chatRoom) {
        if (chatRoom != null && !chatRoom.isExpired()) {
            createAuthConnection(URIManager.getChatsLeaveUrl(chatId), handler, false).get();
        } else {
            TransLayer packet = new PacketData(PacketType.LEAVE_CHAT).setChatId(chatId).build();
            LocoHelper.getInstance().send(handler, packet);
        }
    }

    /**
     * Stores the image path as member chat meta under the Actions.imagePath type.
     */
    public static void setChatImage(HttpHandler handler, long chatId, String imagePath) {
        TransLayer packet = new PacketData(PacketType.SET_MEMBER_CHAT_META).setChatId(chatId)
                .setMemberMetaType(Actions.imagePath).setMetaValue(imagePath).build();
        LocoHelper.getInstance().send(handler, packet);
    }

    /**
     * Sends the promoter id as a GET report.
     */
    public static void reportPromoter(HttpHandler handler, String id) {
        HttpConnection conn = createAuthConnection(URIManager.getPromoterReportUrl(), handler, false);
        conn.addParam(Actions.id, id);
        conn.get();
    }

    /**
     * Sends the item code and channel id to the purchase request URL on the fixed HTTPS port.
     */
    public static void requestCreditPurchase(HttpHandler handler, String itemCode, String channelId) {
        HttpConnection conn = createAuthConnection(URIManager.buildHttpsUrl443(String.format("%s/%s", Actions.android_iab,
                Actions.request_credit_purchase)), handler, false);
        conn.addParam(Actions.external_item_code, itemCode);
        conn.addParam(Actions.channel_id, channelId);
        conn.post();
    }

    /**
     * With withAuth false, the connection is built with null headers, so neither User-Agent nor
     * session is added here.
     */
    public static void openUrlDirect(HttpHandler handler, String url, boolean withAuth) {
        (withAuth ? createAuthConnection(url, handler, false) : new HttpConnection(url, handler, null)).get();
    }

    /**
     * Setting toggle sent through postParam with a Boolean value.
     */
    public static void setVoipReceive(HttpHandler handler, boolean enabled) {
        postParam(handler, Actions.voip_receive, Boolean.valueOf(enabled));
    }

    /**
     * Tells the socket server the user left the chat screens (CHATOFF), so it pushes
     * notifications instead of live messages.
     */
    public static void sendStatusPacket(HttpHandler handler) {
        LocoHelper.getInstance().send(handler, PrebuiltPackets.chatOff());
    }

    /**
     * Sent without the session header to "v1/<games>/<index>.<json>" on the game host, with the
     * SIM carrier as plmn.
     */
    public static void fetchGamesIndex(HttpHandler handler, long since) {
        String url = URIManager.buildGcenterUrl(String.format("v%d/%s/%s.%s", Integer.valueOf(1), Actions.games,
                Actions.index, Actions.json));
        HttpConnection conn = createConnection(url, handler);
        conn.addParam(Actions.country_iso, LocalUser.getSharedInstance().getCountryIso());
        conn.addParam(Actions.plmn, HwManager.getInstance().getSimCarrier());
        conn.addParam(Actions.since, Long.valueOf(since));
        conn.get();
    }

    /**
     * Authorized GET of any given URL.
     */
    public static void fetchUrl(HttpHandler handler, String url) {
        createAuthConnection(url, handler, false).get();
    }

    /**
     * Posts the user's own id to the profile reset URL.
     */
    public static void requestProfileReset(HttpHandler handler) {
        HttpConnection conn = createAuthConnection(URIManager.getProfileResetUrl(), handler, false);
        conn.addParam(Actions.id, Long.valueOf(LocalUser.getSharedInstance().getUserId()));
        conn.post();
    }

    /**
     * Adds the shake id through Uri.Builder, so it is encoded into the query.
     */
    public static void fetchShakeList(HttpHandler handler, String shakeId) {
        createAuthConnection(Uri.parse(URIManager.getShakeFindRequestsUrl()).buildUpon()
                .appendQueryParameter(Actions.shake_id, shakeId).build().toString(), handler, false).get();
    }

    /**
     * Same request as the one-argument fetchBlockedFriends.
     */
    public static void fetchBlockedList(HttpHandler handler) {
        createAuthConnection(URIManager.getFriendsBlockedUrl(), handler, false).get();
    }

    /**
     * GET variant of fetchSince without the since parameter.
     */
    public static void fetchChatRoom(HttpHandler handler, long chatId) {
        createAuthConnection(URIManager.getChatsUrl(chatId), handler, false).get();
    }

    /**
     * Updates the status message through the profile endpoint, with account and session ids as
     * form fields.
     */
    public static void updateStatusMessage(HttpHandler handler, String statusMessage) {
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/profile_update.json",
                handler);
        conn.setSecure(NetworkConnectivityReceiver.isNeedSecured());
        conn.addParam("accountId", Long.valueOf(LocalUser.getSharedInstance().getAccountId()));
        conn.addParam("session_id", LocalUser.getSharedInstance().getSessionId());
        conn.addParam("phone_type", "a");
        conn.addParam("statusMessage", statusMessage);
        conn.post();
    }

    /**
     * Posts the searchable flag directly to the settings URL, without going through postParam.
     */
    public static void setUuidSearchable(HttpHandler handler, boolean searchable) {
        HttpConnection conn = createAuthConnection(URIManager.getAccountUpdateSettingsUrl(), handler, false);
        conn.addParam(Actions.uuid_searchable, Boolean.valueOf(searchable));
        conn.post();
    }

    /**
     * The logged size uses integer division, so 1500 bytes logs as 1kb. The file is sent as a
     * multipart image in insecure mode.
     */
    public static void uploadPhoto(HttpHandler handler, File file) {
        Logger.d("uploadPhoto - file.length(): " + file.length() / 1024L + "kb");
        HttpConnection conn = new HttpConnection("http://www.sosapp.example/api/account/photo_upload.json",
                handler);
        conn.setSecure(false);
        conn.addParam("accountId", Long.valueOf(LocalUser.getSharedInstance().getAccountId()));
        conn.addParam("session_id", LocalUser.getSharedInstance().getSessionId());
        conn.addParam(Actions.phone_type, "a");
        conn.addFile(Actions.photo, new org.apache.http.entity.mime.content.FileBody(file, MimeType.Image.getMimeType()));
        conn.post();
    }

    /**
     * Returns the post's Future so the caller can wait for the short URL.
     */
    public static Future shortenUrl(HttpHandler handler, String src) {
        HttpConnection conn = createAuthConnection(URIManager.getShortUrl(), handler, false);
        conn.addParam(Actions.src, src);
        return conn.post();
    }

    /**
     * POST with no parameters to the app-center JSON URL.
     */
    public static void fetchAppCenter(HttpHandler handler) {
        String url = URIManager.buildAppCenterUrl(String.format("%s.%s", Actions.app_center, Actions.json));
        HttpConnection conn = createAuthConnection(url, handler, false);
        conn.post();
    }
}
