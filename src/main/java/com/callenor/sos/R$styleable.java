/*
 * Holds int id tables as public static final arrays, one per group, plus int constants giving
 * positions within those arrays. A constant named Group_attr selects one entry of the Group array,
 * so AbsListView_cacheColorHint = 6 reads AbsListView[6], which is 2130772128. Within each group
 * the position constants cover every index of the array exactly once, and each array lists its ids
 * in ascending order. Adding, removing or reordering an entry shifts positions and requires
 * renumbering the matching constants.
 */
package com.callenor.sos;

public final class R$styleable {
    /**
     * Eleven ids, indexed 0 to 10 by the AbsListView_ constants; AbsListView_listSelector = 0
     * picks 2130772122 and AbsListView_fastScrollAlwaysVisible = 10 picks 2130772132.
     */
    public static final int[] AbsListView = {2130772122, 2130772123, 2130772124, 2130772125, 2130772126, 2130772127,
            2130772128, 2130772129, 2130772130, 2130772131, 2130772132};
    /**
     * Seventeen ids indexed 0 to 16 by the AlertDialog_ constants; entry 10, 2130772148, is also
     * the first DatePicker entry, so AlertDialog_layout and DatePicker_layout both resolve to the
     * same id.
     */
    public static final int[] AlertDialog = {2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143,
            2130772144, 2130772145, 2130772146, 2130772147, 2130772148, 2130772149, 2130772150, 2130772151, 2130772152,
            2130772153, 2130772154};
    /**
     * Seven ids; the first repeats AlertDialog's entry 10 and the other six run contiguously from
     * 2130772155 to 2130772160, so DatePicker_maxDate = 6 gives 2130772160.
     */
    public static final int[] DatePicker = {2130772148, 2130772155, 2130772156, 2130772157, 2130772158, 2130772159,
            2130772160};
    /**
     * Six ids whose first entry, 2130772057, sits apart from the contiguous run 2130772133 to
     * 2130772137; GridView_gravity = 0 selects that first entry and GridView_numColumns = 5 the
     * last.
     */
    public static final int[] GridView = {2130772057, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137};
    /**
     * Fourteen contiguous ids, so position i maps to 2130771968 + i; MapAttrs_zOrderOnTop = 13
     * gives 2130771981.
     */
    public static final int[] MapAttrs = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973,
            2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
    /**
     * Sixty-four contiguous ids from 2130772058 to 2130772121, so position i maps to 2130772058 +
     * i; View_alpha = 51 gives 2130772109.
     */
    public static final int[] View = {2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063,
            2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072,
            2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081,
            2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090,
            2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099,
            2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108,
            2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117,
            2130772118, 2130772119, 2130772120, 2130772121};
    /**
     * Positions into AbsListView, listed alphabetically by name rather than by index, so the value
     * and not the line order decides which array entry is read.
     */
    public static final int AbsListView_cacheColorHint = 6;
    public static final int AbsListView_choiceMode = 9;
    public static final int AbsListView_drawSelectorOnTop = 1;
    public static final int AbsListView_fastScrollAlwaysVisible = 10;
    public static final int AbsListView_fastScrollEnabled = 7;
    public static final int AbsListView_listSelector = 0;
    public static final int AbsListView_scrollingCache = 3;
    public static final int AbsListView_smoothScrollbar = 8;
    public static final int AbsListView_stackFromBottom = 2;
    public static final int AbsListView_textFilterEnabled = 4;
    public static final int AbsListView_transcriptMode = 5;
    /**
     * Positions into AlertDialog with values 0 to 16 and no gaps;
     * AlertDialog_horizontalProgressLayout = 16 is the last entry, 2130772154.
     */
    public static final int AlertDialog_bottomBright = 7;
    public static final int AlertDialog_bottomDark = 3;
    public static final int AlertDialog_bottomMedium = 8;
    public static final int AlertDialog_centerBright = 6;
    public static final int AlertDialog_centerDark = 2;
    public static final int AlertDialog_centerMedium = 9;
    public static final int AlertDialog_fullBright = 4;
    public static final int AlertDialog_fullDark = 0;
    public static final int AlertDialog_horizontalProgressLayout = 16;
    public static final int AlertDialog_layout = 10;
    public static final int AlertDialog_listItemLayout = 14;
    public static final int AlertDialog_listLayout = 11;
    public static final int AlertDialog_multiChoiceItemLayout = 12;
    public static final int AlertDialog_progressLayout = 15;
    public static final int AlertDialog_singleChoiceItemLayout = 13;
    public static final int AlertDialog_topBright = 5;
    public static final int AlertDialog_topDark = 1;
    /**
     * Positions into DatePicker; DatePicker_layout = 0 is the id shared with AlertDialog.
     */
    public static final int DatePicker_calendarViewShown = 4;
    public static final int DatePicker_endYear = 2;
    public static final int DatePicker_layout = 0;
    public static final int DatePicker_maxDate = 6;
    public static final int DatePicker_minDate = 5;
    public static final int DatePicker_spinnersShown = 3;
    public static final int DatePicker_startYear = 1;
    /**
     * Positions into GridView; GridView_columnWidth = 4 reads 2130772136.
     */
    public static final int GridView_columnWidth = 4;
    public static final int GridView_gravity = 0;
    public static final int GridView_horizontalSpacing = 1;
    public static final int GridView_numColumns = 5;
    public static final int GridView_stretchMode = 3;
    public static final int GridView_verticalSpacing = 2;
    /**
     * Positions into MapAttrs, where MapAttrs_mapType takes index 0 and the camera and ui
     * constants fill 1 to 13.
     */
    public static final int MapAttrs_cameraBearing = 1;
    public static final int MapAttrs_cameraTargetLat = 2;
    public static final int MapAttrs_cameraTargetLng = 3;
    public static final int MapAttrs_cameraTilt = 4;
    public static final int MapAttrs_cameraZoom = 5;
    public static final int MapAttrs_mapType = 0;
    public static final int MapAttrs_uiCompass = 6;
    public static final int MapAttrs_uiRotateGestures = 7;
    public static final int MapAttrs_uiScrollGestures = 8;
    public static final int MapAttrs_uiTiltGestures = 9;
    public static final int MapAttrs_uiZoomControls = 10;
    public static final int MapAttrs_uiZoomGestures = 11;
    public static final int MapAttrs_useViewLifecycle = 12;
    public static final int MapAttrs_zOrderOnTop = 13;
    /**
     * Positions into View, 64 constants covering 0 to 63; the padding group spans 5 to 11 and the
     * nextFocus group 32 to 36.
     */
    public static final int View_alpha = 51;
    public static final int View_background = 4;
    public static final int View_clickable = 37;
    public static final int View_contentDescription = 48;
    public static final int View_drawingCacheQuality = 41;
    public static final int View_duplicateParentState = 43;
    public static final int View_fadeScrollbars = 19;
    /**
     * Marked deprecated but still indexes position 29 (2130772087); deleting that array entry
     * would move every position from 30 to 63 down by one.
     */
    @Deprecated
    public static final int View_fadingEdge = 29;
    public static final int View_fadingEdgeLength = 31;
    public static final int View_filterTouchesWhenObscured = 40;
    public static final int View_fitsSystemWindows = 15;
    public static final int View_focusable = 12;
    public static final int View_focusableInTouchMode = 13;
    public static final int View_hapticFeedbackEnabled = 47;
    public static final int View_id = 0;
    public static final int View_isScrollContainer = 18;
    public static final int View_keepScreenOn = 42;
    public static final int View_layerType = 61;
    public static final int View_layoutDirection = 62;
    public static final int View_longClickable = 38;
    public static final int View_minHeight = 44;
    public static final int View_minWidth = 45;
    public static final int View_nextFocusDown = 35;
    public static final int View_nextFocusForward = 36;
    public static final int View_nextFocusLeft = 32;
    public static final int View_nextFocusRight = 33;
    public static final int View_nextFocusUp = 34;
    public static final int View_onClick = 49;
    public static final int View_overScrollMode = 50;
    public static final int View_padding = 5;
    public static final int View_paddingBottom = 9;
    public static final int View_paddingEnd = 11;
    public static final int View_paddingLeft = 6;
    public static final int View_paddingRight = 8;
    public static final int View_paddingStart = 10;
    public static final int View_paddingTop = 7;
    public static final int View_requiresFadingEdge = 30;
    public static final int View_rotation = 56;
    public static final int View_rotationX = 57;
    public static final int View_rotationY = 58;
    public static final int View_saveEnabled = 39;
    public static final int View_scaleX = 59;
    public static final int View_scaleY = 60;
    public static final int View_scrollX = 2;
    public static final int View_scrollY = 3;
    public static final int View_scrollbarAlwaysDrawHorizontalTrack = 27;
    public static final int View_scrollbarAlwaysDrawVerticalTrack = 28;
    public static final int View_scrollbarDefaultDelayBeforeFade = 21;
    public static final int View_scrollbarFadeDuration = 20;
    public static final int View_scrollbarSize = 22;
    public static final int View_scrollbarStyle = 17;
    public static final int View_scrollbarThumbHorizontal = 23;
    public static final int View_scrollbarThumbVertical = 24;
    public static final int View_scrollbarTrackHorizontal = 25;
    public static final int View_scrollbarTrackVertical = 26;
    public static final int View_scrollbars = 16;
    public static final int View_soundEffectsEnabled = 46;
    public static final int View_tag = 1;
    public static final int View_textDirection = 63;
    public static final int View_transformPivotX = 54;
    public static final int View_transformPivotY = 55;
    public static final int View_translationX = 52;
    public static final int View_translationY = 53;
    public static final int View_visibility = 14;
}
