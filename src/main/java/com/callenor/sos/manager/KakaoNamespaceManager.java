/*
 * Holds a map of fifteen namespace entries, KAKAO_NS_01 through KAKAO_NS_15, each with a localized
 * name, an icon drawable and its own id as the key; the constructor fills it through
 * loadNamespaces. Static helpers give the default thumbnail resource URI and the namespace for the
 * local user, which is KAKAO_NS_05 for a Japanese user and KAKAO_NS_01 otherwise.
 */
package com.callenor.sos.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.callenor.sos.R;
import com.callenor.sos.activity.setting.NamespaceItem;
import com.callenor.sos.application.GlobalApplication;

import java.util.HashMap;
import java.util.Map;

public final class KakaoNamespaceManager implements MyDisposable {

	/**
	 * Set once, when the class loads and before any instance exists, from the global application
	 * context.
	 */
	private static Context appContext = GlobalApplication.getGlobalApplicationContext();
	private Map<String, NamespaceItem> namespaces = new HashMap<String, NamespaceItem>();

	private KakaoNamespaceManager() {
		loadNamespaces();
	}

	public static KakaoNamespaceManager getInstance() {
		return Managers.getInstance(KakaoNamespaceManager.class);
	}
	
	public static Uri getDefaultImageUri() {
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + GlobalApplication.getGlobalApplicationContext().getPackageName() + "/"
				+ R.drawable.thumbnail);
	}

	public static String getCurrentNamespace() {
		// Requires a shared LocalUser; the choice depends only on isJapanese.
		String namespace = LocalUser.getSharedInstance().isJapanese() ? "KAKAO_NS_05"
				: "KAKAO_NS_01";
		return namespace;
	}

	public final void loadNamespaces() {
		// Clearing first makes a repeat call rebuild all fifteen entries and re-read their names
		// from the string resources.
		namespaces.clear();
		namespaces.put("KAKAO_NS_01", new NamespaceItem(appContext.getString(R.string.namespace_1), R.drawable.sticon_01, "KAKAO_NS_01"));
		namespaces.put("KAKAO_NS_02", new NamespaceItem(appContext.getString(R.string.namespace_2), R.drawable.sticon_02, "KAKAO_NS_02"));
		namespaces.put("KAKAO_NS_03", new NamespaceItem(appContext.getString(R.string.namespace_3), R.drawable.sticon_03, "KAKAO_NS_03"));
		namespaces.put("KAKAO_NS_04", new NamespaceItem(appContext.getString(R.string.namespace_4), R.drawable.sticon_04, "KAKAO_NS_04"));
		namespaces.put("KAKAO_NS_05", new NamespaceItem(appContext.getString(R.string.namespace_5), R.drawable.sticon_05, "KAKAO_NS_05"));
		namespaces.put("KAKAO_NS_06", new NamespaceItem(appContext.getString(R.string.namespace_6), R.drawable.sticon_06, "KAKAO_NS_06"));
		namespaces.put("KAKAO_NS_07", new NamespaceItem(appContext.getString(R.string.namespace_7), R.drawable.sticon_07, "KAKAO_NS_07"));
		namespaces.put("KAKAO_NS_08", new NamespaceItem(appContext.getString(R.string.namespace_8), R.drawable.sticon_08, "KAKAO_NS_08"));
		namespaces.put("KAKAO_NS_09", new NamespaceItem(appContext.getString(R.string.namespace_9), R.drawable.sticon_09, "KAKAO_NS_09"));
		namespaces.put("KAKAO_NS_10", new NamespaceItem(appContext.getString(R.string.namespace_10), R.drawable.sticon_10, "KAKAO_NS_10"));
		namespaces.put("KAKAO_NS_11", new NamespaceItem(appContext.getString(R.string.namespace_11), R.drawable.sticon_11, "KAKAO_NS_11"));
		namespaces.put("KAKAO_NS_12", new NamespaceItem(appContext.getString(R.string.namespace_12), R.drawable.sticon_12, "KAKAO_NS_12"));
		namespaces.put("KAKAO_NS_13", new NamespaceItem(appContext.getString(R.string.namespace_13), R.drawable.sticon_13, "KAKAO_NS_13"));
		namespaces.put("KAKAO_NS_14", new NamespaceItem(appContext.getString(R.string.namespace_14), R.drawable.sticon_14, "KAKAO_NS_14"));
		namespaces.put("KAKAO_NS_15", new NamespaceItem(appContext.getString(R.string.namespace_15), R.drawable.sticon_15, "KAKAO_NS_15"));
	}

	@Override public void dispose() {
		
	}
}
