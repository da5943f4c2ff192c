/*
 * Holds the URL settings for one tile type id: static per-type tables of extensions and layer
 * parameters, plus four base URLs per type for each instance. setType selects a type in the range
 * 0 to typeCount-1, and buildTileUrl writes a URL into a TileKey's label in either the legacy path
 * format or the query format, chosen by useLegacyUrls. Every base URL starts as
 * UNKNOWN_DOMAIN_URL, which isValidBaseUrl rejects until setBaseUrls replaces it.
 */
package com.nhn.android.maps.tile;

import java.util.Formatter;

import unnamed.TypeParams;

public final class TileConfig2 {
	
	// extended tile types
	public static boolean useExtendedTypes = true;
		
	// legacy url format
	public static boolean useLegacyUrls = true;

	/**
	 * Evaluated once at class initialization from the flag's initial value, giving 18; changing
	 * useExtendedTypes later does not change it.
	 */
	public static final int typeCount = (useExtendedTypes ? 18 : 6); 
	
	// tile extensions
	private static final String[] extensions = {
		// 0 ~ 5 
		"png", "jpg", "png", "png", "png", "png",
		// 6 ~ 17
		"png", "png", "png", "png",
		"jpg", "jpg", "jpg", "jpg",
		"jpg", "jpg", "jpg", "jpg",
	};
	// params for legacy url
	private static final TypeParams[] legacyParams = new TypeParams[] { 
		new TypeParams("0", "bl_vc_bg", "ol_vc_an"),
		new TypeParams("1", "bl_st_bg", ""),
		new TypeParams("0", "empty", "ol_st_rd/ol_st_an"),
		new TypeParams("0", "empty", "ol_tr_rt"),
		new TypeParams("0", "empty", "ol_pn_rd"),
		new TypeParams("0", "empty", "ol_bc_hb"),
		
		new TypeParams("0", "bl_vc_bg", "ol_vc_an"),
		new TypeParams("0", "bl_vc_bg", "ol_vc_an/ol_bc_hb"),
		new TypeParams("0", "bl_vc_bg", "ol_tr_rt/ol_vc_an"),
		new TypeParams("0", "bl_vc_bg", "ol_tr_rt/ol_vc_an/ol_bc_hb"),
		
		new TypeParams("1", "bl_st_bg", ""),
		new TypeParams("1", "bl_st_bg", "ol_bc_hb"),
		new TypeParams("1", "bl_st_bg", "ol_tr_rt"),
		new TypeParams("1", "bl_st_bg", "ol_tr_rt/ol_bc_hb"),
		
		new TypeParams("1", "bl_st_bg", "ol_st_rd/ol_st_an"),
		new TypeParams("1", "bl_st_bg", "ol_st_rd/ol_st_an/ol_bc_hb"), //15
		new TypeParams("1", "bl_st_bg", "ol_st_rd/ol_tr_rt/ol_st_an"),
		new TypeParams("1", "bl_st_bg", "ol_st_rd/ol_tr_rt/ol_st_an/ol_bc_hb"), //17
	};

	// params for new url
	private static final TypeParams[] typeParams = new TypeParams[] {
		// id 0 ~ 5
		new TypeParams("", "", ""), 
		new TypeParams("", "", ""), 
		new TypeParams("", "", ""), 
		new TypeParams("", "", ""), 
		new TypeParams("", "", ""), 
		new TypeParams("", "", ""), 
		// id 6 ~ 17
		new TypeParams("png", "default", ""),
		new TypeParams("png", "default", "bicycle"), 
		new TypeParams("png", "default", "traffic"),
		new TypeParams("png", "default", "bicycle,traffic"),
		
		new TypeParams("jpeg", "satellite", ""),
		new TypeParams("jpeg", "satellite", "bicycle"), 
		new TypeParams("jpeg", "satellite", "traffic"),
		new TypeParams("jpeg", "satellite", "bicycle,traffic"),
		
		new TypeParams("jpeg", "satellite", "anno_satellite"),
		new TypeParams("jpeg", "satellite", "anno_satellite,bicycle"),
		new TypeParams("jpeg", "satellite", "anno_satellite,traffic"),
		new TypeParams("jpeg", "satellite", "anno_satellite,bicycle,traffic"),
	};
	
	// base URLs
	private static final String UNKNOWN_DOMAIN_URL = "http://unknown.domain/";
	/**
	 * One row per type id with four columns indexed by incRef; the row count must match typeCount
	 * and the static tables.
	 */
	private final String[][] baseUrls = new String[][] {
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
			{ UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL, UNKNOWN_DOMAIN_URL },
	};
	
	// current type
	private int type;

	/**
	 * Default constructor.
	 */
	public TileConfig2() {
		this.type = 0;
	}
	
	/**
	 * The type starts at 0, so an out-of-range argument leaves type 0.
	 */
	public TileConfig2(int type) {
		this.type = 0;
		this.setType(type);
	}

	/**
	 * @param url - Base url to check.
	 * @return True if valid
	 */
	public static boolean isValidBaseUrl(String url) {
		// A substring test, so any URL built on the default base is rejected.
		if (url.contains(UNKNOWN_DOMAIN_URL)) {
			return false;
		}
		return true;
	}
	
	/**
	 * @return ID of map type.
	 */
	public final int getType() {
		return type;
	}
	
	/**
	 * @param newType - ID of map type.
	 */
	public final boolean setType(int newType) {
		// Returns false both for an out-of-range type and for the current type, so false alone
		// does not mean an error.
		if (newType<0 || newType >= typeCount) {
			String msg = "*** setMapTileType: invalid type=" + newType;
			return false;
		}
		if (newType == type) {
			return false;
		}
		
		type = newType;
		return true;
	}
	

	/**
	 * @param type - ID of specific type.
	 * @param urls - 4 base URLs for {a,b,c,d}.
	 * @return true if url(s) have different value with current. 
	 */
	public final boolean setBaseUrls(int type, String[] urls) {
		// urls needs at least one entry, and four for every incRef; the array itself is stored.
		if (type<0 || type >= typeCount) {
			String msg = "*** setMapTileImageBaseUrl: invalid type=" + type;
			return false;
		}

		// compare with current url
		if (urls[0].compareTo(baseUrls[type][0]) == 0) {
			return false; 
		}
		// Only the first URL is compared, so an array whose first entry matches is not stored even
		// if its other entries differ.
		baseUrls[type] = urls;
		return true;
	}
	
	/**
	 * Builds the tile url into the label of the given key.
	 * @param k - parameter for creating label.
	 * @param incRef - index of the base url.
	 * @return true if url built successfully.
	 */
	public final boolean buildTileUrl(TileKey k, int incRef) {
		
	if (TileConfig2.useLegacyUrls) {
		// Type 4 has no legacy URL and leaves the label untouched.
		if(type == 4) {
			return false;
		}
		
		String sub = legacyParams[type].kind;
		String base = legacyParams[type].baseLayer;
		String overs = legacyParams[type].overlayers;

		Formatter f = new Formatter();
		if (overs.length()>0) {
			// Row 6 of baseUrls is used for every type. E.g. type 2 at zoom 5, x 3, y 7 gives base
			// + "/0/0/5/3/7/empty/ol_st_rd/ol_st_an".
			f.format("%s/0/%s/%d/%d/%d/%s/%s", baseUrls[6][incRef], sub, k.zoom, k.x, k.y, base, overs);
			
		} else {
			f.format("%s/0/%s/%d/%d/%d/%s", baseUrls[6][incRef], sub, k.zoom, k.x, k.y, base);
			
		}
		k.label = f.toString();
		
		return true;
		
	} else { //new style
		// Types 0 to 5 have empty new-style parameters and are refused.
		if (type < 6) {
			return false;
		}
		
		String fmt = typeParams[type].kind;
		String base = typeParams[type].baseLayer;
		String overs = typeParams[type].overlayers;
		
		Formatter f = new Formatter();
		// Type 8 gives format=png, baselayer=default and overlayers=traffic after the base URL.
		f.format("%s&x=%d&y=%d&level=%d&format=%s&baselayer=%s&overlayers=%s",
				baseUrls[6][incRef], k.x, k.y, k.zoom,
				fmt, base, overs);

		k.label = f.toString();

		return true;
	}
	}

	/**
	 * @return extension for current type.
	 */
	public final String getExtension() {
		// Indexed by the current type, which setType keeps within the table.
		return extensions[type];
	}
	
	/**
	 * @param index - index of the url
	 * @return Base url for current type.
	 */
	public final String getBaseUrl(int index) {
		// Reads the current type's row, unlike buildTileUrl, which always reads row 6.
		return baseUrls[type][index];
	}

}
