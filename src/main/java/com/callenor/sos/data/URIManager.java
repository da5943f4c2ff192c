/*
 * Builds the app's server URLs. Each getter composes a path from Actions constants and routes it
 * through a per-host helper that fixes the host, whether an /android/ segment is inserted and
 * whether HTTPS is forced; all of these end in buildUrl. buildUrl picks the scheme from the
 * network's secured state or the force flag and, for plain HTTP, a port from HttpConfig. A few
 * builders format URLs directly and skip that logic. Every call reads current config and device
 * state, so the same getter can return different URLs over time.
 */
package com.callenor.sos.data;

import android.net.Uri;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HttpConfig;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.receiver.NetworkConnectivityReceiver;
import com.callenor.sos.util.LocaleUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;

import unnamed.ResolveHostTask;

public final class URIManager {
	private static String getTranslateBaseUrl() {
		// Yields webHost plus /android/ plus the translate action, secured only when the network
		// requires it.
		return buildUrl(Config.webHost, Actions.translate, true, false);
	}

	private static String buildChServiceUrl(String path) {
		// The channel host is fetched through initChServiceHost on every build, not cached here.
		return buildUrl(Config.initChServiceHost(), path, true, false);
	}

	private static String buildJsonUrl(String parent, String name) {
		// Joins the parts as parent/name followed by a dot and the Actions.json extension; parent
		// may itself be a full base URL.
		return String.format("%s/%s.%s", parent, name, Actions.json);
	}

	private static String buildJsonUrlByLong(String parent, String name, long id) {
		// The id is formatted with %s, so 42 becomes the segment 42, giving parent/name/42 plus
		// the extension.
		return String.format("%s/%s/%s.%s", parent, name, id, Actions.json);
	}

	private static String buildJsonUrlByString(String parent, String name, String extra) {
		return String.format("%s/%s/%s.%s", parent, name, extra, Actions.json);
	}

	/**
	 * Assembles a web page path with its query string, then sends it to authHost with HTTPS forced
	 * and no /android/ segment. Optional parameters are appended only when present; an encoding
	 * failure drops that one parameter and keeps the rest.
	 */
	private static String buildWebPageUrl(String action, String page, String clientId,
			String email, boolean isAssistAccountNeeded, boolean isTemporal) {
		final String version = GlobalApplication.getGlobalApplicationContext().getVersionName();
		
		final String language = HwManager.getInstance().getLanguage();
		// Country, language and version are inserted as they are, without URL encoding.
		String url = String.format("%s/%s.html?os=android&country_iso=%s&lang=%s&v=%s", action, page, LocalUser.getSharedInstance().getContactCountry(), language, version);

		if (clientId != null) {
			url += "&client_id=" + clientId;
		}

		if (email != null) {
			try {
				String encodedEmail = URLEncoder.encode(email, "UTF-8");
				url += "&email=" + encodedEmail;
			} catch (UnsupportedEncodingException e) {
				Logger.e(e);
			}
		}

		if (isAssistAccountNeeded) {
			// The assist email comes from the device account lookup and is omitted when that
			// returns null.
			String emailAddress = APICompatibility.getInstance()
					.findAccountName(GlobalApplication.getGlobalApplicationContext());
			
			if (emailAddress != null) {
				try {
					emailAddress = URLEncoder.encode(emailAddress, "UTF-8");
					url = url + "&assist_email=" + emailAddress;
				} catch (UnsupportedEncodingException e) {
					Logger.e(e);
				}
			}
		}

		if (isTemporal) {
			url += "&temp_account=true";
		}

		// The path already holds the query, and buildUrl only strips a leading slash and prefixes
		// the scheme and host.
		return buildUrl(Config.authHost, url, false, true);
	}

	public static String getPromoterReportUrl() {
		final String raw = buildJsonUrl(Actions.promoters, Actions.report);
		
		// Promotion host with the /android/ segment; HTTPS only when the network requires it.
		return buildUrl(Config.promotionHost, raw, true, false);
	}

	public static String getQrCreateUrl() {
		return buildJsonUrl(getQrBaseUrl(), Actions.create);
	}
	
	private static String getQrBaseUrl() {
		// QR endpoints hang off the account host's /android/qrcode base.
		return buildUrl(Config.getAcTalkHost(), Actions.qrcode, true, false);
	}

	private static String buildFriendsUrl(String path) {
		return buildUrl(Config.getFrTalkHost(), path, true, false);
	}

	public static String getFriendsUpdateUrl() {
		return buildFriendsUrl(buildJsonUrl(Actions.friends, Actions.update));
	}

	public static String buildAuthUrl(String path) {
		// Authentication URLs always use HTTPS and have no /android/ segment.
		return buildUrl(Config.authHost, path, false, true);
	}
	
	public static String getAccountChangeUuidAllowedUrl() {
		final String json = buildJsonUrl(Actions.account, Actions.can_change_uuid);
		
		return buildStUrl(json);
	}
	
	public static String buildUpAUrl(String path){
		// Upload host for audio: no /android/ segment, and HTTP with a possible port unless the
		// network requires security.
		return buildUrl(Config.upAHost, path, false, false);
	}

	public static String getDigitalResourcesUrl() {
		return buildDigitalUrl(buildJsonUrl(Actions.digital_item, Actions.resources));
	}
	
	public static String getAccountVerifyUrl() {
		return buildLocaleUrl(buildJsonUrl(Actions.account, Actions.verify));
	}
	
	public static String getChatsUrl(long id) {
		// Builds chats/<id> plus the extension directly; unlike buildJsonUrlByLong there is no
		// extra name segment.
		return buildChServiceUrl(String.format("%s/%s.%s", Actions.chats, id, Actions.json));
	}

	public static String buildHttpsServiceUrl(String path) {
		// Config.httpsServiceUrl is used verbatim as the prefix, with none of buildUrl's scheme or
		// port handling.
		return String.format("%s/%s", Config.httpsServiceUrl, path);
	}
	
	public static String getPlusListUrl() {
		// There is no .json extension here; buildPlusUrl sees a path already starting with the
		// plus segment and only adds a slash.
		return buildPlusUrl(String.format("%s/%s", Actions.plus, Actions.list));
	}
	
	public static String getCreditsRemainingUrl() {
		return buildLocaleUrl(buildJsonUrl(Actions.account, Actions.check_remaining_credits));
	}

	private static final String getShakeBaseUrl() {
		// Shake endpoints use cpTalkHost with /android/ and always force HTTPS.
		return buildUrl(Config.cpTalkHost, Actions.shake, true, true);
	}

	private static String buildDownloadUrl(String path) {
		return buildUrl(Config.dnCHost, path, true, false);
	}

	public static String getDigitalItemStoreUrl() {
		return buildDigitalUrl(buildJsonUrl(Actions.digital_item, Actions.item_store));
	}

	public static String getAccountRequestSmsUrl() {
		return buildLocaleUrl(buildJsonUrl(Actions.account, Actions.request_sms));
	}

	public static String getPlusReqChatByIdUrl(long id) {
		return buildPlusUrl(buildJsonUrlByLong(Actions.plus, Actions.reqchatbyid, id));
	}
	
	public static String buildMiAndroidUrl(String path) {
		// Always plain http and an /android/ path, with no port lookup.
		return String.format("http://%s/android/%s", Config.initMiServiceHost(), path);
	}
	
	public static String getSetTransMsgUrl() {
		return buildJsonUrl(getTranslateBaseUrl(), "set_trans_msg");
	}

	public static String getAccountMoreSettingsUrl() {
		final String json = buildJsonUrl(Actions.account, Actions.more_settings);
		
		return buildStUrl(json);
	}
	
	public static String getChatsLeaveUrl(long id) {
		return buildChServiceUrl(buildJsonUrlByLong(Actions.chats, Actions.leave, id));
	}
	
	public static String buildMiscServiceUrl(String path){
		return buildUrl(Config.miscServiceHost, path, false, false);
	}
	
	public static String getPlusViralUrl() {
		final String raw = buildJsonUrl(Actions.plus, Actions.viral);
		
		return buildUrl(Config.apiHost, raw, true, false);
	}
	
	public static final String getShakeFindUrl() {
		return buildJsonUrl(getShakeBaseUrl(), Actions.find);
	}
	
	public static String getChatsUpdateSettingsUrl() {
		return buildChServiceUrl(buildJsonUrl(Actions.chats, Actions.update_settings));
	}
	
	public static String getChatsCreateAndWriteUrl() {
		return buildChServiceUrl(buildJsonUrl(Actions.chats, Actions.create_and_write));
	}

	public static String getFriendsFindByPinUrl() {
		return buildFriendsUrl(buildJsonUrl(Actions.friends, Actions.find_by_pin));
	}

	public static String buildHttpsUrl443(String path) {
		// Fixed https scheme and explicit :443 port, bypassing buildUrl.
		return String.format("%s://%s:%s/%s", "https", Config.billingServiceHost, "443", path);
	}

	public static String getFriendsAddFavoriteUrl() {
		return buildFriendsUrl(buildJsonUrl(Actions.friends, Actions.add_favorite));
	}
	
	public static String getAccountRequestVoiceUrl() {
		return buildLocaleUrl(buildJsonUrl(Actions.account, Actions.request_voice));
	}
	
	public static String buildEmoticonUrl(int index) {
		// The index is formatted with %s, so 3 gives 1100001.emo3.png under the /dw/ path.
		return buildDwUrl(String.format("1100001.emo%s.png", index));
	}

	public static String getFriendsUnblockUrl(long id) {
		return buildFriendsUrl(buildJsonUrlByLong(Actions.friends, Actions.unblock, id));
	}

	/**
	 * Rebuilds a deep-link Uri as a plus-host URL, keeping its encoded path and query. getHost()
	 * is called unguarded, and a null path is treated as empty.
	 */
	public static String buildUriUrl(Uri uri) {
		String path = StringUtils.defaultString(uri.getEncodedPath());
		String query = uri.getEncodedQuery();
		if (!StringUtils.isEmpty(query)) {
			path = path + "?" + query;
		}

		// Only plus-service hosts get the plus segment prepended here. For example, path
		// /home/5?x=1 becomes the plus segment followed by /home/5?x=1. Other hosts rely on
		// buildPlusUrl's own prefixing.
		if (uri.getHost().equals(Config.PLUS_SERVICE_HOST)
				|| uri.getHost().equals("plusfriend")) {
			if (path.startsWith("/")) {
				path = String.format("%s%s", Actions.plus, path);
			} else {
				path = String.format("%s/%s", Actions.plus, path);
			}
		}

		return buildPlusUrl(path);
	}
	public static String buildLocaleUrl(String path) {
		boolean isSSL = false;
		final String network = HwManager.getInstance().getNetworkCountry();
		// Only KR and JP networks, compared case-insensitively, force HTTPS; a null country
		// matches neither.
		if ("KR".equalsIgnoreCase(network)) {
			isSSL = true;
		} else if ("JP".equalsIgnoreCase(network)) {
			isSSL = true;
		}

		return buildUrl(Config.getAcTalkHost(), path, true, isSSL);
	}
	
	public static String buildAccountsMainUrl(String clientId, String email) {
		// The main accounts page sends no assist email and no temporary-account flag.
		return buildWebPageUrl(Actions.accounts, Actions.main, clientId, email, false, false);
	}

	public static String buildAccountsSignupUrl(String clientId, String email, boolean isTemporal) {
		// The signup page always asks for the device's assist email.
		return buildWebPageUrl(Actions.accounts, Actions.signup, clientId, email, true, isTemporal);
	}

	public static String buildUrl(String host, String path, boolean isAndroid,
			boolean forceEncrypt) {
		final String scheme;
		String postfix = "";

		// When either the secured flag or forceEncrypt selects HTTPS, no port lookup happens, so
		// HTTPS URLs built here never carry a port.
		if (NetworkConnectivityReceiver.isNeedSecured() || forceEncrypt) { // need secure
			scheme = "https";
		} else {
			scheme = "http";
			// The port depends on the operator name and the host; 80 is left implicit, while 8080
			// would give host:8080.
			final int port = HttpConfig.getInstance().getPort(HwManager.getInstance().getNetworkOperatorName(), host);
			
			if (port != 80) {
				postfix = ":" + port;
			}
		}
		
		// Only one leading slash is removed, so //x becomes /x.
		if (path.startsWith("/")) {
			path = path.substring(1, path.length());
		}
		
		if (isAndroid) {
			return String.format("%s://%s%s/android/%s", scheme, host, postfix, path);
		} else {
			return String.format("%s://%s%s/%s", scheme, host, postfix, path);
		}
	}

	public static String buildSettingsSignupUrl(boolean isTemporal) {
		return buildWebPageUrl(Actions.settings, Actions.signup, null, null, true, isTemporal);
	}

	public static void prefetchAllUrls() {
		// Nothing is prefetched on KR networks.
		if ("KR".equalsIgnoreCase(HwManager.getInstance().getNetworkCountry())) {
			return;
		}

		final List<String> urls = new ArrayList<String>();
		urls.add(buildLocaleUrl(""));
		urls.add(buildAuthUrl(""));
		urls.add(buildStUrl(""));
		// ivrHost is added as is, not passed through buildUrl.
		urls.add(Config.ivrHost);
		urls.add(buildLiTalkUrl(""));
		urls.add(buildFriendsUrl(""));
		urls.add(buildChServiceUrl(""));
		urls.add(buildUrl(Config.initMiServiceHost(), "", true, false));
		urls.add(buildDigitalUrl(""));
		urls.add(buildMiscServiceUrl(""));
		urls.add(buildUpPUrl(""));
		urls.add(buildAuxServiceUrl(""));
		urls.add(buildUpCUrl(""));
		urls.add(buildUpAUrl(""));
		urls.add(buildUpGpUrl(""));
		urls.add(buildDownloadUrl(""));

		// Three threads share the sixteen tasks, each task getting one base URL built with an
		// empty path.
		ExecutorService exec = Executors.newFixedThreadPool(3);
		for (String url : urls) {
			exec.execute(new ResolveHostTask(url));
		}
		
		try {
			// shutdown lets the queued tasks finish but does not wait for them, so this method
			// returns at once.
			exec.shutdown();
		} catch (Exception e) {
			Logger.w(e);
		}
	}

	public static String getFriendsRestoreUrl() {
		return buildFriendsUrl(buildJsonUrl(Actions.friends, Actions.restore));
	}

	public static String buildDwUrl(String path) {
		// Always plain http under /dw/, with the host read from Config.getDwHost each time.
		return String.format("http://%s/dw/%s", Config.getDwHost(), path);
	}
	
	public static String getStoreGatewayKakaoUrl() {
		// The store gateway path has no extension and no /android/ segment.
		return buildUrl(Config.storeHost, String.format("%s/%s/%s", Actions.store, Actions.gateway, Actions.kakao), false, false);
	}

	public static String getFriendsUnhideUrl() {
		return buildFriendsUrl(buildJsonUrl(Actions.friends, Actions.unhide));
	}

	public static String buildLiTalkUrl(String path) {
		return buildUrl(Config.getLiTalkHost(), path, true, false);
	}

	public static String getDigitalSnapshotUrl() {
		return buildDigitalUrl(buildJsonUrl(Actions.digital_item, Actions.snapshot));
	}

	public static String getRequestIvrUrl() {
		return buildLocaleUrl(buildJsonUrl(Actions.account, Actions.request_ivr));
	}

	public static String getAppsListUrl() {
		return buildAppCenterUrl(buildJsonUrl(Actions.list, Actions.apps));
	}

	public static String getChatsWriteUrl() {
		return buildChServiceUrl(buildJsonUrl(Actions.chats, Actions.write));
	}

	public static String getAccountCheckDeactivationUrl() {
		return buildLocaleUrl(buildJsonUrl(Actions.account, Actions.check_deactivation));
	}

	public static String getAccountContactsLegalNoticeUrl() {
		final String json = buildJsonUrl(Actions.account, Actions.contacts_legal_notice);
		
		return buildStUrl(json);
	}

	public static String buildVotesUrl(String extra) {
		// Yields webHost/android/votes/<extra> plus the extension.
		return buildJsonUrl(buildUrl(Config.webHost, Actions.votes, true, false), extra);
	}

	public static String getAccountVerifyAuthUrl() {
		return buildLocaleUrl(buildJsonUrl(Actions.account, Actions.verify_authentication));
	}

	public static String getPlusChatUrl(long id) {
		return buildPlusUrl(buildJsonUrlByLong(Actions.plus, Actions.chat, id));
	}

	public static String buildMiUrl(String path) {
		return String.format("http://%s/%s", Config.initMiServiceHost(), path);
	}

	public static String getFriendsDeleteUrl() {
		return buildFriendsUrl(buildJsonUrl(Actions.friends, Actions.delete));
	}

	public static String buildStoryUrl(String path) {
		return buildUrl(Config.storyHost, path, false, false);
	}

	public static String getMainFaUrl() {
		// Uses the literal action fa and page main, with no client id, email, assist email or
		// temporary flag.
		return buildWebPageUrl("fa", "main", null, null, false, false);
	}

	public static String getFriendsAddUrl(long id) {
		return buildFriendsUrl(buildJsonUrlByLong(Actions.friends, Actions.add, id));
	}

	public static String buildStUrl(String path) {
		return buildUrl(Config.initStServiceHost(), path, true, false);
	}

	public static String buildAgeauthsMainUrl(String clientId, String email) {
		return buildWebPageUrl(Actions.ageauths, Actions.main, clientId, email, false, false);
	}

	public static String getAccountUpdateSettingsUrl() {
		final String json = buildJsonUrl(Actions.account, Actions.update_settings);
		
		return buildStUrl(json);
	}

	public static String getPlusHomeUrl(long id) {
		// The id is formatted with %d, and the page ends in .html rather than the JSON extension.
		return buildPlusUrl(String.format("%s/%s/%d.html", Actions.plus, Actions.home, id));
	}

	public static String buildUpPUrl(String path) {
		return buildUrl(Config.upPHost, path, false, false);
	}

	public static String getTransTxtUrl() {
		return buildJsonUrl(getTranslateBaseUrl(), Actions.trans_txt);
	}

	public static String getQrWhoUrl() {
		return buildJsonUrl(getQrBaseUrl(), Actions.who);
	}

	public static String getOauthAuthorizationsUrl() {
		return buildAuthUrl(buildJsonUrl(Actions.oauth, Actions.authorizations));
	}

	public static String getFriendsRecommendRemoveUrl() {
		return buildFriendsUrl(buildJsonUrlByString(Actions.friends, Actions.recommend, Actions.remove));
	}
	
	public static String buildAppCenterUrl(String path) {
		return buildUrl(Config.appCenterHost, path, false, false);
	}

	public static String getPlusRecommendUrl() {
		return buildPlusUrl(buildJsonUrl(Actions.plus, Actions.recommend_plus));
	}

	public static String getPlusListAltUrl() {
		return buildPlusUrl(buildJsonUrl(Actions.plus, Actions.list));
	}

	public static String buildCampaignLotteryUrl(String path) {
		// Builds campaign/lottery under the campaign host's /android/ base, then adds path as the
		// final JSON name.
		return buildJsonUrl(buildUrl(Config.campaignHost, String.format("%s/%s", Actions.campaign, Actions.lottery), true, false), path);
	}

	public static String getAccountChangeUuidUrl() {
		final String json = buildJsonUrl(Actions.account, Actions.change_uuid);
		
		return buildStUrl(json);
	}
	
	public static String buildUpCUrl(String path){
		return buildUrl(Config.upCHost, path, false, false);
	}

	public static String getFriendsSnapshotUrl() {
		return buildFriendsUrl(buildJsonUrl(Actions.friends, Actions.snapshot));
	}

	public static String buildHttpsCustomHostUrl(String path) {
		// Credit host, always https on explicit port 443.
		return String.format("%s://%s:%s/%s", "https", Config.creditHost, "443", path);
	}

	public static String getFriendsHideUrl() {
		return buildFriendsUrl(buildJsonUrl(Actions.friends, Actions.hide));
	}

	public static String buildGcenterUrl(String path) {
		return buildUrl(Config.gcenterHost, path, false, false);
	}
	
	public static String getFriendsFindByUuidUrl() {
		return buildFriendsUrl(buildJsonUrl(Actions.friends, Actions.find_by_uuid));
	}
	
	public static String buildDigitalUrl(String path) {
		return buildUrl(Config.itemHost, path, false, false);
	}

	public static String getDigitalEmbeddedItemsUrl() {
		return buildDigitalUrl(buildJsonUrl(Actions.digital_item, Actions.embedded_items));
	}
	
	public static final String getShakeCreateUrl() {
		return buildJsonUrl(getShakeBaseUrl(), Actions.create);
	}

	public static String getCreditInfoUrl() {
		return buildHttpsCustomHostUrl(String.format("%s/%s", Actions.credit, Actions.credit_info));
	}

	public static final String getShakeCreateRequestUrl() {
		return buildJsonUrl(getShakeBaseUrl(), Actions.create_request);
	}

	public static String getVoiceScriptsUrl() {
		return buildLocaleUrl(buildJsonUrl(Actions.account, Actions.voice_scripts));
	}

	public static String getDigitalItemboxUrl() {
		return buildDigitalUrl(buildJsonUrl(Actions.digital_item, Actions.itembox));
	}

	public static String getAccountAgreeUrl() {
		final String json = buildJsonUrl(Actions.account, Actions.agree);
		
		return buildStUrl(json);
	}

	public static String buildUpGpUrl(String path) {
		return buildUrl(Config.upGpHost, path, false, false);
	}

	public static String getFriendsRemoveFavoriteUrl() {
		return buildFriendsUrl(buildJsonUrl(Actions.friends, Actions.remove_favorite));
	}

	public static String getAccountValidatePhoneUrl() {
		return buildLocaleUrl(buildJsonUrl(Actions.account, Actions.validate_phone_number));
	}

	public static String getPlusProfileUrl(long id) {
		return buildPlusUrl(buildJsonUrlByLong(Actions.plus, Actions.profile, id));
	}
	
	public static String buildPlusUrl(String path) {
		// Normalises to a leading slash plus the plus segment. For example, home/1.html becomes
		// /plus-segment/home/1.html, and buildUrl later drops the leading slash. The check is a
		// plain string-prefix test.
		if (!path.startsWith("/")) {
			path = "/" + path;
		}

		if (!path.startsWith("/" + Actions.plus)) {
			path = "/" + Actions.plus + path;
		}

		return buildUrl(Config.plusTalkHost, path, true, false);
	}

	public static String getDigitalHasItemUrl() {
		return buildDigitalUrl(buildJsonUrl(Actions.digital_item, Actions.has_item));
	}

	public static String getFriendsRecommendListUrl() {
		return buildFriendsUrl(buildJsonUrlByString(Actions.friends, Actions.recommend, Actions.list));
	}

	public static String buildKauthUrl(String path) {
		return buildUrl(Config.kauthHost, path, false, true);
	}
	
	public static String getFriendsBlockUrl() {
		return buildFriendsUrl(buildJsonUrl(Actions.friends, Actions.block));
	}
	
	public static String buildTermsUrl(String extra){
		// extra is inserted unencoded as the locale parameter.
		return buildStUrl(String.format("%s/terms.html?locale=%s", Actions.account, extra));
	}
	
	public static String getHelpUrl() {
		String ua = null;
		try {
			// If encoding fails, ua stays null and the query carries a=null.
			ua = URLEncoder.encode(DataManager.buildUserAgent(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.e(e);
		}
		return buildMiAndroidUrl(String.format(
				"help?lang=%s&country_iso=%s&a=%s", LocaleUtils.getLanguage3(),
				LocalUser.getSharedInstance().getCountry(), ua));
	}
	
	public static String getTalkMiniProfileUrl(long id) {
		return buildStoryUrl(buildJsonUrlByLong(Actions.talk, Actions.mini_profile, id));
	}

	public static String buildAuxServiceUrl(String path) {
		return buildUrl(Config.auxServiceHost, path, false, false);
	}

	public static String getDownloadChatlogUrl() {
		return buildDownloadUrl(buildJsonUrl(Actions.download, Actions.chatlog));
	}

	public static String getTalkBaseUrl() {
		// Always http, with a trailing slash after the talk segment.
		return String.format("%s%s/%s/", "http://", Config.qrHost, Actions.talk);
	}

	public static String getFriendsBlockedUrl() {
		return buildFriendsUrl(buildJsonUrl(Actions.friends, Actions.blocked));
	}

	public static String buildReqChatByUuidUrl(String uuid) {
		return buildPlusUrl(buildJsonUrlByString(Actions.plus, Actions.reqchatbyuuid, uuid));
	}

	public static final String getShakeFindRequestsUrl() {
		return buildJsonUrl(getShakeBaseUrl(), Actions.find_requests);
	}

	public static String getAccountDeactivateUrl() {
		return buildLocaleUrl(buildJsonUrl(Actions.account, Actions.deactivate));
	}

	public static String getFriendsNicknameUrl() {
		return buildFriendsUrl(buildJsonUrl(Actions.friends, Actions.nickname));
	}

	public static String buildSchedulesUrl(String extra) {
		return buildJsonUrl(buildUrl(Config.webHost, Actions.schedules, true, false), extra);
	}

	public static String getDigitalUseThemeUrl() {
		return buildDigitalUrl(buildJsonUrl(Actions.digital_item, Actions.use_theme));
	}

	public static String getQrUpdateUrl() {
		return buildJsonUrl(getQrBaseUrl(), Actions.update);
	}

	public static String getOauthAuthorizeUrl() {
		return buildKauthUrl(buildJsonUrl(Actions.oauth, Actions.authorize));
	}

	public static String getChatsMarkAsReadUrl() {
		return buildChServiceUrl(buildJsonUrl(Actions.chats, Actions.mark_as_read));
	}

	public static String getFriendsBlockedUrl(String path) {
		// Differs from the no-argument form by inserting path as an extra segment before the
		// extension.
		return buildFriendsUrl(buildJsonUrlByString(Actions.friends, Actions.blocked, path));
	}

	public static String getInstalledAppsUrl() {
		return buildAppCenterUrl(buildJsonUrl(Actions.apps, Actions.installed_apps));
	}

	public static String getChatDetailUrl(long id) {
		// Uses the literal name detail, giving chats/detail/<id> plus the extension on the channel
		// host.
		return buildChServiceUrl(buildJsonUrlByLong(Actions.chats, "detail", id));
	}

	public static String getAudioUrl(String action) {
		return buildUpAUrl(action);
	}

	public static String getVideoUrl(String action) {
		return buildUpCUrl(action);
	}

	public static String getLongMessageUrl(String action) {
		return buildUpGpUrl(action);
	}

	public static String getImageUrl(String action) {
		return buildUpPUrl(action);
	}

	public static String getChatPhotoUrl(String action) {
		// Chat photos sit under a chat segment on the image upload host.
		return buildUpPUrl(String.format("%s/%s", Actions.chat, action));
	}

	public static String getLocationUrl() {
		return buildStUrl(buildJsonUrl(Actions.account, "location"));
	}

	public static String getItemGiftUrl() {
		return buildDigitalUrl(buildJsonUrl(Actions.digital_item, Actions.gift));
	}

	public static String getResolutionUrl() {
		return buildStUrl(buildJsonUrl(Actions.account, Actions.resolution));
	}

	public static String getProfileUrl() {
		return buildStUrl(buildJsonUrl(Actions.account, Actions.profile));
	}

	public static String getDeviceRegisterUrl() {
		return buildLocaleUrl(buildJsonUrl(Actions.account, "register_device"));
	}

	public static String getApiUrl(String path) {
		return buildUrl(Config.apiHost, path, true, false);
	}

	public static String getLoginUrl() {
		return buildLocaleUrl(buildJsonUrl(Actions.account, "login"));
	}

	public static String getNoticeUrl() {
		return buildStUrl(buildJsonUrl(Actions.account, Actions.notice));
	}

	public static String getFriendRequestUrl() {
		return buildFriendsUrl(buildJsonUrl(Actions.friends, "request"));
	}

	public static String getProfileResetUrl() {
		return buildStUrl(buildJsonUrl(Actions.account, "reset_profile"));
	}

	public static String getShortUrl() {
		// Yields url/shorten plus the extension on the misc service host.
		return buildMiscServiceUrl(buildJsonUrl("url", "shorten"));
	}

	/**
	 * A terms or privacy page under the account service, e.g. "en/shorten_terms.html".
	 */
	public static String getTermsUrl(String path) {
		// path is kept verbatim, including its own extension; no JSON suffix is added.
		return buildStUrl(String.format("%s/%s", Actions.account, path));
	}
}
