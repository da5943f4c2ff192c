/*
 * Enumerates chat message kinds, each pairing a numeric wire code with a MIME pattern and, for
 * some kinds, a list icon plus an icon-display flag. fromValue looks up a code, isPushMessage
 * recognizes push kinds by code range, and toMimeType converts a kind into the separate MimeType
 * enum. Icons are fetched from the ThemeManager singleton while this enum class initializes, so
 * that manager must be usable the first time any constant is touched.
 */
package com.callenor.sos.constant;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.message.MimeType;

public enum ChatMessageType {

	UNDEFINED(-999999, "undefined/*"),	// Undefined message ID
	SpamFeed(-4, "undefined/*"),	// spamfeed
	LastRead(-3, "undefined/*"),
	KakaoLink(-2, "text/plain"),
	TimeLine(-1, "undefined/*"),	// TimeLine
	Feed(0, "undefined/*"),


	// ------------------------------------------------------------------
	// Normal Message contants
	Text(1, "text/plain"),
	
	Photo(2, "image/*", true,
			ThemeManager.getInstance().getDrawable2(ResourceIds.CHATLIST_ICON_LIST_PHOTO)),
	
	Video(3, "video/*", true,
			ThemeManager.getInstance().getDrawable2(ResourceIds.CHATLIST_ICON_LIST_VIDEO)),
	
	Contact(4, "text/x-vcard", true,
			ThemeManager.getInstance().getDrawable2(ResourceIds.CHATLIST_ICON_LIST_CONTACT)),
	
	Audio(5, "audio/*", true,
			ThemeManager.getInstance().getDrawable2(ResourceIds.CHATLIST_ICON_LIST_RECORD)),

	AnimatedEmoticon(6, "text/plain", false,
			ThemeManager.getInstance().getDrawable2(ResourceIds.CHATLIST_ICON_LIST_EMO)),
	
	DigitalItemGift(7, "text/plain", false,
			ThemeManager.getInstance().getDrawable2(ResourceIds.CHATLIST_ICON_LIST_GIFT)),
	
	Link(9, "text/plain"),
	
	
	// Old location message 
	OldLocation(10, "text/location"),
	
	Avatar(11, "text/plain"),
	
	Sticker(12, "text/plain", false,
			ThemeManager.getInstance().getDrawable2(ResourceIds.CHATLIST_ICON_LIST_EMO)),
	
	Schedule(13, "text/plain", false,
			ThemeManager.getInstance().getDrawable2(ResourceIds.CHATLIST_ICON_LIST_SCHEDULE)),
	
	Vote(14, "text/plain", false,
			ThemeManager.getInstance().getDrawable2(ResourceIds.CHATLIST_ICON_LIST_VOTE)),
	
	CJ20121212(15, "text/plain"),
	
	
	// Location : New message type
	Location(16, "text/location", false,
			ThemeManager.getInstance().getDrawable2(ResourceIds.CHATLIST_ICON_LIST_MAP)),
	
	Profile(17, "text/profile", true,
			ThemeManager.getInstance().getDrawable2(ResourceIds.CHATLIST_ICON_LIST_CONTACT)),
	
	File(18, "application/*", false, 
			ThemeManager.getInstance().getDrawable2(ResourceIds.CHATLIST_ICON_LIST_FILE)),

	AnimatedSticker(20, "text/plain", false,
			ThemeManager.getInstance().getDrawable2(ResourceIds.CHATLIST_ICON_LIST_EMO)),

	Nudge(21, "text/plain", false, 
			ThemeManager.getInstance().getDrawable2(ResourceIds.CHATLIST_ICON_LIST_NUDGE)),
	
	Mvoip(51, "text/plain", false,
			ThemeManager.getInstance().getDrawable2(ResourceIds.CHATLIST_ICON_LIST_VOICETALK)),
	
	PlusViral(83, "text/plain"),
	
	Plus(81, "text/plain"),
	
	PlusEvent(82, "text/plain"),

	// Push message
	PushMessage(1000, "undefined/*"),
	
	// Push new friend message
	PushNewFriend(1002, "undefined/*"),
	;
	
	/**
	 * Set only from the isMedia constructor argument. It is true for Photo, Video, Contact, Audio
	 * and Profile, and false for every constant built with the two-argument constructor.
	 */
	private boolean showIcon = false;
	
	private final int code;
	
	private final String mimeType;
	
	private final Drawable icon;
	
	/**
	 * The two-argument form gives no icon and leaves showIcon false.
	 */
	ChatMessageType(int code, String mimeType) {
		this(code, mimeType, false, null);
	}
	
	ChatMessageType(int code, String mimeType, boolean isMedia, Drawable icon) {
		this.code = code;
		this.mimeType = mimeType;
		this.icon = icon;
		this.showIcon = isMedia;
	}
	
	public final int getCode() {
		return code;
	}
	
	/**
	 * A linear scan over all constants, so the out-of-order codes 83, 81 and 82 are still found.
	 * An unknown code, for example 8 or 19, yields UNDEFINED rather than null.
	 */
	public static ChatMessageType fromValue(int code) {
		for (ChatMessageType mt : values()) {
			if (mt.getCode() == code)
				return mt;
		}

		return UNDEFINED;
	}
	
	public final String getMimeType() {
		return mimeType;
	}

	/**
	 * True for codes of 1000 and above, which here means PushMessage and PushNewFriend.
	 * UNDEFINED's -999999 and every regular kind give false.
	 */
	public final boolean isPushMessage() {
		return this.code >= PushMessage.getCode();
	}
	
	/**
	 * Returns null for any kind without a case, such as Feed, File, DigitalItemGift or
	 * OldLocation, so callers must handle a null result. Switching on a null type throws
	 * NullPointerException.
	 */
	public static MimeType toMimeType(ChatMessageType type, Uri metadata) {
		MimeType mime = null;

		switch (type) {
		case Text:
			// A Text message with no metadata Uri becomes Undefined. A non-null Uri marks it as a
			// LongMessage.
			mime = (metadata == null) ? MimeType.Undefined : MimeType.LongMessage;
			break;
		case Photo:
			mime = MimeType.Image;
			break;
		case Video:
			mime = MimeType.Video;
			break;
		case Contact:
			mime = MimeType.Contact;
			break;
		case Audio:
			mime = MimeType.Audio;
			break;
		case AnimatedEmoticon:
			mime = MimeType.AnimatedEmoticon;
			break;
		case Link:
			mime = MimeType.App2App;
			break;
		case Location:
			mime = MimeType.Location;
			break;
		case Avatar:
			mime = MimeType.Avatar;
			break;
		case Sticker:
			mime = MimeType.Sticker;
			break;
		case Schedule:
			mime = MimeType.Schedule;
			break;
		case Vote:
			mime = MimeType.Vote;
			break;
		case AnimatedSticker:
			mime = MimeType.AnimatedSticker;
			break;
		case Profile:
			mime = MimeType.Profile;
			break;
		case Nudge:
			mime = MimeType.Nudge;
			break;
		}

		return mime;
	}
}
