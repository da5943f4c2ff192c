/*
 * Fixed list of 88 emoticons, each holding its 1-based index and a display name for the current
 * language. reloadNames copies the names from EmoticonManager.currentNames by ordinal, so it must
 * run after those names are loaded and before getDisplayName is read; until then every name is
 * null. Lookups go by 0-based ordinal or by res id, which equals the index.
 */
package com.callenor.sos.manager;

/**
 * The default emoticons, numbered 1 to 88 in the order of the emoticon name arrays (R.array
 * emoticon_ko/_en/_ja). The index is also the emoticon's id within the default emoticon pack.
 */
public enum Emoticon {
    EMOTICON_001(1),
    EMOTICON_002(2),
    EMOTICON_003(3),
    EMOTICON_004(4),
    EMOTICON_005(5),
    EMOTICON_006(6),
    EMOTICON_007(7),
    EMOTICON_008(8),
    EMOTICON_009(9),
    EMOTICON_010(10),
    EMOTICON_011(11),
    EMOTICON_012(12),
    EMOTICON_013(13),
    EMOTICON_014(14),
    EMOTICON_015(15),
    EMOTICON_016(16),
    EMOTICON_017(17),
    EMOTICON_018(18),
    EMOTICON_019(19),
    EMOTICON_020(20),
    EMOTICON_021(21),
    EMOTICON_022(22),
    EMOTICON_023(23),
    EMOTICON_024(24),
    EMOTICON_025(25),
    EMOTICON_026(26),
    EMOTICON_027(27),
    EMOTICON_028(28),
    EMOTICON_029(29),
    EMOTICON_030(30),
    EMOTICON_031(31),
    EMOTICON_032(32),
    EMOTICON_033(33),
    EMOTICON_034(34),
    EMOTICON_035(35),
    EMOTICON_036(36),
    EMOTICON_037(37),
    EMOTICON_038(38),
    EMOTICON_039(39),
    EMOTICON_040(40),
    EMOTICON_041(41),
    EMOTICON_042(42),
    EMOTICON_043(43),
    EMOTICON_044(44),
    EMOTICON_045(45),
    EMOTICON_046(46),
    EMOTICON_047(47),
    EMOTICON_048(48),
    EMOTICON_049(49),
    EMOTICON_050(50),
    EMOTICON_051(51),
    EMOTICON_052(52),
    EMOTICON_053(53),
    EMOTICON_054(54),
    EMOTICON_055(55),
    EMOTICON_056(56),
    EMOTICON_057(57),
    EMOTICON_058(58),
    EMOTICON_059(59),
    EMOTICON_060(60),
    EMOTICON_061(61),
    EMOTICON_062(62),
    EMOTICON_063(63),
    EMOTICON_064(64),
    EMOTICON_065(65),
    EMOTICON_066(66),
    EMOTICON_067(67),
    EMOTICON_068(68),
    EMOTICON_069(69),
    EMOTICON_070(70),
    EMOTICON_071(71),
    EMOTICON_072(72),
    EMOTICON_073(73),
    EMOTICON_074(74),
    EMOTICON_075(75),
    EMOTICON_076(76),
    EMOTICON_077(77),
    EMOTICON_078(78),
    EMOTICON_079(79),
    EMOTICON_080(80),
    EMOTICON_081(81),
    EMOTICON_082(82),
    EMOTICON_083(83),
    EMOTICON_084(84),
    EMOTICON_085(85),
    EMOTICON_086(86),
    EMOTICON_087(87),
    EMOTICON_088(88);

    private final int index;
    /**
     * Mutable state shared by everyone using the constant, written only by reloadNames and without
     * synchronization.
     */
    private String displayName;

    private Emoticon(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * The id the keyword matcher maps names to; unique per emoticon.
     */
    public final int getResId() {
        // Same value as getIndex, so fromResId(n) picks the constant whose index is n.
        return index;
    }

    /**
     * The name in the current language, as loaded by reloadNames.
     */
    public final String getDisplayName() {
        return displayName;
    }

    public static Emoticon fromOrdinal(int ordinal) {
        // Ordinal is 0-based while index is 1-based, so fromOrdinal(0) is EMOTICON_001 with index
        // 1. An out-of-range ordinal throws ArrayIndexOutOfBoundsException, and values() builds a
        // new array on every call.
        return values()[ordinal];
    }

    /**
     * Null when no emoticon has this id.
     */
    public static Emoticon fromResId(int resId) {
        // Linear scan over all 88 constants.
        for (Emoticon emoticon : values()) {
            if (emoticon.getResId() == resId) {
                return emoticon;
            }
        }
        return null;
    }

    /**
     * Takes the names of the language EmoticonManager loaded last.
     */
    public static void reloadNames() {
        // The array is read once, so every constant takes its name from the same array.
        String[] names = EmoticonManager.currentNames;
        for (Emoticon emoticon : values()) {
            // Name i goes to ordinal i, so names[0] names EMOTICON_001. A null array or a shorter
            // one leaves the rest null, e.g. 80 names leave EMOTICON_081 to EMOTICON_088 without a
            // name.
            emoticon.displayName = names != null && emoticon.ordinal() < names.length ? names[emoticon.ordinal()] : null;
        }
    }
}
