/*
 * Parses an objs JSON array into an ordered list of template items (text, text links, image,
 * button). Before that it requires a known API version and an app name on top of the base checks.
 * Each entry is typed by its objtype, a type may appear once, and an UNKNOWN type fails. Nested
 * action objects become Action values with per-OS action infos. Failures raise RedirectThrow with
 * a specific kind where the cause is known, and with UNKNOWN for malformed or missing JSON.
 */
package com.callenor.sos.model.ModelThrow;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.QueryParams;
import com.callenor.sos.model.ModelThrow.message.Action;
import com.callenor.sos.model.ModelThrow.message.ActionInfo;
import com.callenor.sos.model.ModelThrow.message.ActionType;
import com.callenor.sos.model.ModelThrow.message.LinkTemplateItem;
import com.callenor.sos.model.ModelThrow.message.OsType;
import com.callenor.sos.model.ModelThrow.message.ConnectionResult2;
import com.callenor.sos.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ElementKind;

public final class ObjectsRedirect extends BaseRedirect {

	private List<LinkTemplateItem> objects = null;

	public ObjectsRedirect(QueryParams params) throws RedirectThrow {
		super(params);

		/* verify */
		if (getApiVersion() == ApiVersion.UNKNOWN)
			throw new RedirectThrow(RedirectErrorKind.CORE_PARAMETER_MISSING, "attachment.apiVer");
		if (StringUtils.isEmpty(getAppName()))
			throw new RedirectThrow(RedirectErrorKind.CORE_PARAMETER_MISSING, "attachment.appName");

		/* objs */
		try {
			// Missing or bad objs JSON fails as an UNKNOWN redirect error.
			if (getParams().getParameter(Actions.objs) == null) throw new RedirectThrow();
			// RedirectThrow from parseObjects passes straight out, since only JSONException is
			// caught and turned into an UNKNOWN error.
			objects = parseObjects(new JSONArray(getParams().getParameter(Actions.objs)));
		} catch (JSONException e) {
			throw new RedirectThrow();
		}
	}

	/**
	 * Shared by both text-link types. A missing action object gives a link with a null action, not
	 * an error, because parseActionInfo returns null for null input.
	 */
	private static LinkTemplateItem parseLinkObject(JSONObject unit) throws RedirectThrow {
		/* unit item */
		if (unit == null) throw new RedirectThrow();

		return LinkTemplateItem.createLink(
				ConnectionResult2.fromKey(JsonUtils.getString(unit, Actions.disptype, null)), 	// target
				JsonUtils.getString(unit, Actions.text, null), 							// displayText
				parseActionInfo(JsonUtils.getJsonObject(unit, Actions.action))			// action
		);
	}

	/**
	 * Parses the objs array; a button and an internal text link are moved to the end.
	 */
	private static List<LinkTemplateItem> parseObjects(JSONArray base) throws RedirectThrow {
		if (base == null) throw new RedirectThrow();

		List<LinkTemplateItem> objs = new ArrayList<LinkTemplateItem>();

		LinkTemplateItem buttonItem = null;
		LinkTemplateItem internalLinkItem = null;

		/* existing kind */
		Set<ElementKind> existingKinds = new HashSet<ElementKind>();

		for (int i = 0; i < base.length(); i++) {
			LinkTemplateItem item = null;

			JSONObject obj = JsonUtils.getJsonObjectAt(base, i);
			// A null entry fails with kind UNKNOWN, so one bad entry rejects the whole array.
			if (obj == null) throw new RedirectThrow();

			ElementKind elemKind = ElementKind.fromLabel(JsonUtils.getString(obj, Actions.objtype, null));

			/* 同じタイプのオブジェクトが２つ使われたらエラー */
			if (existingKinds.contains(elemKind)) {
				throw new RedirectThrow(RedirectErrorKind.DUPLICATE_OBJECTS_USED, ElementKind.getLabel(elemKind));
			} else {
				// The type is recorded before the switch, so a second entry of the same type fails
				// even if the first one's parsing succeeded. This check also caps each of
				// buttonItem and internalLinkItem at one.
				existingKinds.add(elemKind);
			}

			switch (elemKind) {
			case BUTTON:
				item = LinkTemplateItem.createButton(
						ConnectionResult2.fromKey(JsonUtils.getString(obj, Actions.disptype, null)),
						JsonUtils.getString(obj, Actions.text, null),
						JsonUtils.getString(obj, Actions.icon, null),
						parseActionInfo(JsonUtils.getJsonObject(obj, Actions.action)));
				// Kept so the button can be moved to the end after the loop.
				buttonItem = item;
				break;
			case IMAGE:
				String src = JsonUtils.getString(obj, Actions.src, null);
				item = LinkTemplateItem.createImage(
						ConnectionResult2.fromKey(JsonUtils.getString(obj, Actions.disptype, null)),
						src,
						JsonUtils.getInt(obj, Actions.width),
						JsonUtils.getInt(obj, Actions.height),
						parseActionInfo(JsonUtils.getJsonObject(obj, Actions.action)),
						true);
				break;
			case INTERNAL_TEXT_LINK:
				/* 内部リンクは配列リストの後ろへ */
				item = parseLinkObject(obj);
				// Kept so the internal link can be moved after everything else, the button
				// included.
				internalLinkItem = item;
				break;
			case TEXT_LINK:
				item = parseLinkObject(obj);
				break;
			case TEXT:
				item = LinkTemplateItem.createText(
						ConnectionResult2.fromKey(JsonUtils.getString(obj, Actions.disptype, null)),
						JsonUtils.getString(obj, Actions.text, null));
				break;
			case UNKNOWN:
				throw new RedirectThrow(RedirectErrorKind.CORE_PARAMETER_MISSING, Actions.objtype);
			default:
				break;
			}

			objs.add(item);
		}

		/* ボタンは常に一番下へ */
		if (buttonItem != null) {
			// Example: input types [BUTTON, TEXT, INTERNAL_TEXT_LINK, IMAGE] end as [TEXT, IMAGE,
			// BUTTON, INTERNAL_TEXT_LINK]. The internal link is moved last, so it ends below the
			// button.
			objs.remove(buttonItem);
			objs.add(buttonItem);
		}
		/* 内部リンクは常に一番下へ */
		if (internalLinkItem != null) {
			objs.remove(internalLinkItem);
			objs.add(internalLinkItem);
		}

		return objs;
	}

	/**
	 * Returns null when there is no action object. Otherwise it builds an Action from type, url,
	 * auth flag and dialog message, and infos stays null when the actioninfo array is absent.
	 */
	private static Action parseActionInfo(JSONObject base) throws RedirectThrow {
		if (base == null) return null;
		
		Action action = null;

		/*
		 * actionInfo
		 */
		ActionInfo[] infos = null;
		JSONArray actioninfo = JsonUtils.getJsonArray(base, Actions.actioninfo);
		if (actioninfo != null) {
			infos = new ActionInfo[actioninfo.length()];

			for (int i = 0; i < actioninfo.length(); i++) {
				JSONObject info = JsonUtils.getJsonObjectAt(actioninfo, i);
				if (info == null) throw new RedirectThrow();

				// Every actioninfo entry needs a non-empty executeUrl. Unlike MetaInfoRedirect, os
				// gets no "android" default here.
				if (StringUtils.isEmpty(JsonUtils.getString(info, Actions.executeurl, null)))
					throw new RedirectThrow(RedirectErrorKind.CORE_PARAMETER_MISSING, "actioninfo.executeUrl");

				infos[i] = ActionInfo.create(
						OsType.fromValue(JsonUtils.getString(info, Actions.os, null)),
						JsonUtils.getString(info, Actions.devicetype, null),
						JsonUtils.getString(info, Actions.installurl, null),
						JsonUtils.getString(info, Actions.executeurl, null));
			}
		}
		
		action = Action.create(
				ActionType.fromValue(JsonUtils.getString(base, Actions.type, null)),
				JsonUtils.getString(base, Actions.url, null),
				infos,
				JsonUtils.getBoolean(base, Actions.auth).booleanValue(), 	/* 認証フラグ */
				JsonUtils.getString(base, Actions.dlgMsg, null));			/* 認証ダイアログメッセージ */

		return action;
	}
}
