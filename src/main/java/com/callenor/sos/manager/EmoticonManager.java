/*
 * Converts emoticon keywords in text into spannable emoticon images, matching against the Korean,
 * English and Japanese keyword arrays together regardless of the current language. It also keeps a
 * per-emoticon usage list, which reloadEmoticons rebuilds from savedEmoticons, and two 30-entry
 * caches keyed by scale and text. The constructor sets the static context before calling
 * reloadEmoticons, which reads it, and then queues LoadItemsTask with this manager.
 */
package com.callenor.sos.manager;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.util.EmoticonSpannable;
import com.callenor.sos.util.KeyIndexMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import unnamed.LoadItemsTask;

public final class EmoticonManager implements MyDisposable {

	private static Context appContext; 
	public static final String EMOTICON_DIR = Actions.emoticon_dir;
	
	/**
	 * Keyword array for the current language, chosen in reloadEmoticons; it is static and so
	 * shared by every instance.
	 */
	static String[] currentNames;

	private KeyIndexMap matcher;
	private List<EmoticonUsage> emoticons;
	private List<EmoticonUsage> savedEmoticons;
	private LruCache<String, CharSequence> textCache;
	private LruCache<String, CharSequence> spanCache;
	
	private Set<String> freeEmoticonNames;

	private EmoticonManager() {
		appContext = GlobalApplication.getGlobalApplicationContext();
		emoticons = new ArrayList<EmoticonUsage>();
		savedEmoticons = new ArrayList<EmoticonUsage>();
		textCache = new LruCache<String, CharSequence>(30);
		spanCache = new LruCache<String, CharSequence>(30);
		reloadEmoticons();
		final String[] ko = appContext.getResources().getStringArray(R.array.emoticon_ko);
		final String[] en = appContext.getResources().getStringArray(R.array.emoticon_en);
		final String[] ja = appContext.getResources().getStringArray(R.array.emoticon_ja);
		// Concatenated in ko, en, ja order, which pairs each language array with one of the three
		// copies made by buildCountArray.
		final String[] all = new String[ko.length + en.length + ja.length];
		System.arraycopy(ko, 0, all, 0, ko.length);
		System.arraycopy(en, 0, all, ko.length, en.length);
		System.arraycopy(ja, 0, all, ko.length + en.length, ja.length);
		matcher = new KeyIndexMap(all, buildCountArray());
		IOTaskQueue.submitIoTask(new LoadItemsTask(this));
	}

	public static List<EmoticonUsage> getSavedEmoticons(EmoticonManager manager) {
		return manager.savedEmoticons;
	}

	/**
	 * Repeats the resource ids of all emoticons, in ordinal order, three times; with 90 emoticons
	 * the result has 270 entries, and entries 0, 90 and 180 all hold the first emoticon's id.
	 */
	private static int[] buildCountArray() {
		final int[] arr = new int[Emoticon.values().length];
		final int times = 3;
		
		for (int i=0; i < Emoticon.values().length; i++) {
			arr[i] = Emoticon.fromOrdinal(i).getResId();
		}
		
		final int[] sortedCounts = new int[arr.length * times];
		for (int i=0, pos=0; i < times; i++, pos+=arr.length) {
			System.arraycopy(arr, 0, sortedCounts, pos, arr.length);
		}
		return sortedCounts;
	}

	public static EmoticonManager getInstance() {
		return Managers.getInstance(EmoticonManager.class);
	}

	public Emoticon findEmoticon(String keyword) {
		// The matcher's result is converted back to an Emoticon as a resource id.
		return Emoticon.fromResId(matcher.indexOf(keyword));
	}
	
	public CharSequence replaceEmoticons(CharSequence text) {
		return replaceEmoticonsScaled(text, 1.0f);
	}

	public CharSequence replaceEmoticonsScaled(CharSequence text, float scale) {
		// Blank or null text yields null, not the input.
		if (org.apache.commons.lang3.StringUtils.isBlank(text)) {
			return null;
		}
		CharSequence checked = null;
		// Scale is part of the key, so "hi" at 1.0 ("1.0:hi") and at 1.5 ("1.5:hi") are cached
		// separately.
		final String key = scale + ":" + text;
		checked = this.textCache.get(key);
		if (checked == null) {
			checked = this.spanCache.get(key);
		}
		// Parsing happens only when neither cache holds the key; text with no emoticon words is
		// stored unchanged in spanCache, and converted text is stored in textCache.
		if (checked == null) {
			final EmoticonSpannable els = parseEmoticons(text);
			if (els.getWordCount() == 0) {
				checked = text;
				this.spanCache.put(key, checked);
			} else {
				checked = els.toSpannable(GlobalApplication.getGlobalApplicationContext(), scale);
				this.textCache.put(key, checked);
			}
		}
		return checked;
	}
	
	public EmoticonSpannable parseEmoticons(CharSequence text) {
		// Blank text is passed to EmoticonSpannable as null.
		final String converted = org.apache.commons.lang3.StringUtils.isBlank(text) ? null : text.toString();
		final EmoticonSpannable els = new EmoticonSpannable(converted, matcher);
		els.segment();
		return els;
	}
	
	public void reloadEmoticons() {
		final String language = HwManager.getInstance().getLanguage();
		// Preload current emoticon names.
		if(language.equals("ko")) {
			currentNames = appContext.getResources().getStringArray(R.array.emoticon_ko);
		} else if(language.equals("ja")) {
			currentNames = appContext.getResources().getStringArray(R.array.emoticon_ja);
		} else {
			currentNames = appContext.getResources().getStringArray(R.array.emoticon_en);
		}

		Emoticon.reloadNames();
		// The usage list is rebuilt from scratch, with one record per Emoticon value.
		emoticons.clear();
		// These six emoticons are marked dirty in their usage records.
		freeEmoticonNames = new HashSet<String>();
		freeEmoticonNames.add(Emoticon.EMOTICON_083.name());
		freeEmoticonNames.add(Emoticon.EMOTICON_084.name());
		freeEmoticonNames.add(Emoticon.EMOTICON_085.name());
		freeEmoticonNames.add(Emoticon.EMOTICON_086.name());
		freeEmoticonNames.add(Emoticon.EMOTICON_087.name());
		freeEmoticonNames.add(Emoticon.EMOTICON_088.name());
		
		for (Emoticon emoticon : Emoticon.values()) {
			EmoticonUsage usage = new EmoticonUsage(emoticon.getIndex(), 0, 0);
			if (freeEmoticonNames.contains(emoticon.name())) {
				usage.dirty = true;
			}
			// indexOf relies on EmoticonUsage equality to find the saved record for this emoticon;
			// when one is found its lastUsed and usedCount carry over, otherwise both stay 0.
			int savedIndex = savedEmoticons.indexOf(usage);
			if (savedIndex != -1) {
				EmoticonUsage saved = savedEmoticons.get(savedIndex);
				usage.lastUsed = saved.lastUsed;
				usage.usedCount = saved.usedCount;
			}
			emoticons.add(usage);
		}
	}

	@Override public void dispose() {
		// Any failure while clearing is swallowed.
		try {
			emoticons.clear();
			savedEmoticons.clear();
			textCache.evictAll();
		} catch(Exception e) {
			// DO NOT TRACK
		}
	}
}
