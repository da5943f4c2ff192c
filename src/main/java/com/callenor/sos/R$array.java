package com.callenor.sos;

/**
 * Wrapper class for the arrays of indices.
 * A set of indices are defined in this class.
 */
public final class R$array {
    /**
     * side_indexer array.
     */
    public static final int side_indexer = 2131361792;
    /**
     * side index for LandScape.
     */
    public static final int side_indexer_landscape = 2131361793;
    /**
     * country_side_indexer array.
     */
    public static final int country_side_indexer = 2131361794;
    /**
     * country_side_indexer landscape array.
     */
    public static final int country_side_indexer_landscape = 2131361795;
    /**
     * screen_mode array.
     */
    public static final int screen_mode = 2131361796;
    /**
     * mvoip_aec_types array.
     */
    public static final int mvoip_aec_types = 2131361797;
    /**
     * mvoip_mode_types array.
     */
    public static final int mvoip_mode_types = 2131361798;
    /**
     * record_src_types array.
     */
    public static final int record_src_types = 2131361799;
    /**
     * emoticon_keyword_ko array.
     */
    public static final int emoticon_keyword_ko = 2131361800;
    /**
     * emoticon_keyword_en array.
     */
    public static final int emoticon_keyword_en = 2131361801;
    /**
     * emoticon_keyword_ja array.
     */
    public static final int emoticon_keyword_ja = 2131361802;
    /**
     * timezone_labels array.
     */
    public static final int timezone_labels = 2131361803;
    /**
     * timezone_values array.
     */
    public static final int timezone_values = 2131361804;
        
}
