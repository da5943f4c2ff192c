package com.callenor.sos;

/**
 * Wrapper class for the attributes of this project.
 * A set of attributes are listed up in this class.
 */
public final class R$attr {
    /**
     * dialog style.
     */
    public static final int sdlDialogStyle = 2130771999;
    /**
     * dialog background.
     */
    public static final int dialogBackground = 2130772000;
    /**
     * title text color.
     */
    public static final int titleTextColor = 2130772001;
    /**
     * title separate color.
     */
    public static final int titleSeparatorColor = 2130772002;
    /**
     * message text color.
     */
    public static final int messageTextColor = 2130772003;
    /**
     * button text color.
     */
    public static final int buttonTextColor = 2130772004;
    /**
     * button separate color.
     */
    public static final int buttonSeparatorColor = 2130772005;
    /**
     * button background color for normal state.
     */
    public static final int buttonBackgroundColorNormal = 2130772006;
    /**
     * button background color for pressed state.
     */
    public static final int buttonBackgroundColorPressed = 2130772007;
    /**
     * button background color for focused state.
     */
    public static final int buttonBackgroundColorFocused = 2130772008;
    /**
     * the content above.
     */
    public static final int viewAbove = 2130772009;
    /**
     * the content behind.
     */
    public static final int viewBehind = 2130772010;
    /**
     * the offset of the behind view.
     */
    public static final int behindOffset = 2130772011;
    /**
     * the width of the behind view.
     */
    public static final int behindWidth = 2130772012;
    /**
     * the scroll scale of the behind view.
     */
    public static final int behindScrollScale = 2130772013;
    /**
     * the touch mode of the above view.
     */
    public static final int touchModeAbove = 2130772014;
    /**
     * the touch mode of the behind view.
     */
    public static final int touchModeBehind = 2130772015;
    /**
     * the drawable of the shadow.
     */
    public static final int shadowDrawable = 2130772016;
    /**
     * the width of the shadow.
     */
    public static final int shadowWidth = 2130772017;
    /**
     * the enable state of the fade of the behind view.
     */
    public static final int behindFadeEnabled = 2130772018;
    /**
     * the degree of fade of the behind view.
     */
    public static final int behindFadeDegree = 2130772019;
    /**
     * the enable state of the selector.
     */
    public static final int selectorEnabled = 2130772020;
    /**
     * the drawable of the selector.
     */
    public static final int selectorDrawable = 2130772021;

    
    /**
     * ViewPagerIndicator for the style of circle indicator about this indicator.
     */
    public static final int vpiCirclePageIndicatorStyle = 2130772022;
    /**
     * ViewPagerIndicator for the style of line indicator about this indicator.
     */
    public static final int vpiLinePageIndicatorStyle = 2130772023;
    /**
     * ViewPagerIndicator for the style of title indicator about this indicator.
     */
    public static final int vpiTitlePageIndicatorStyle = 2130772024;
    /**
     * ViewPagerIndicator for the style of Tab indicator about this indicator.
     */
    public static final int vpiTabPageIndicatorStyle = 2130772025;
    /**
     * ViewPagerIndicator for the style of underline indicator about this indicator.
     */
    public static final int vpiUnderlinePageIndicatorStyle = 2130772026;

    
    /**
     * ViewPagerIndicator for centering about this indicator.
     */
    public static final int centered = 2130772027;
    /**
     * ViewPagerIndicator for the color of the selected element about this indicator.
     */
    public static final int selectedColor = 2130772028;
    /**
     * ViewPagerIndicator for the width of stroke about this indicator.
     */
    public static final int strokeWidth = 2130772029;
    /**
     * ViewPagerIndicator for the color of unselected elements about this indicator.
     */
    public static final int unselectedColor = 2130772030;
    /**
     * ViewPagerIndicator for the fill color about this indicator.
     */
    public static final int fillColor = 2130772031;
    /**
     * ViewPagerIndicator for the color of page about this indicator.
     */
    public static final int pageColor = 2130772032;
    /**
     * ViewPagerIndicator for the radius about this indicator.
     */
    public static final int radius = 2130772033;
    /**
     * ViewPagerIndicator for the snap about this indicator.
     */
    public static final int snap = 2130772034;
    /**
     * ViewPagerIndicator for the color of strok about this indicator.
     */
    public static final int strokeColor = 2130772035;
    /**
     * ViewPagerIndicator for the width of line about this indicator.
     */
    public static final int lineWidth = 2130772036;
    /**
     * ViewPagerIndicator for the gap about this indicator.
     */
    public static final int gapWidth = 2130772037;
    /**
     * ViewPagerIndicator for the padding of title about this indicator.
     */
    public static final int titlePadding = 2130772046;
    /**
     * ViewPagerIndicator for the clip padding about this indicator.
     */
    public static final int clipPadding = 2130772038;
    /**
     * ViewPagerIndicator for the color of the foot about this indicator.
     */
    public static final int footerColor = 2130772039;
    /**
     * ViewPagerIndicator for the height of the line of the foot about this indicator.
     */
    public static final int footerLineHeight = 2130772040;
    /**
     * ViewPagerIndicator for the style of the indicator of foot about this indicator.
     */
    public static final int footerIndicatorStyle = 2130772041;
    /**
     * ViewPagerIndicator for the height of the indicator of foot about this indicator.
     */
    public static final int footerIndicatorHeight = 2130772042;
    /**
     * ViewPagerIndicator for the underline padding of the indicator of foot about this indicator.
     */
    public static final int footerIndicatorUnderlinePadding = 2130772043;
    /**
     * ViewPagerIndicator for the padding of foot about this indicator.
     */
    public static final int footerPadding = 2130772044;
    /**
     * ViewPagerIndicator for the style of selected element about this indicator.
     */
    public static final int selectedBold = 2130772045;
    /**
     * ViewPagerIndicator for the padding of top about this indicator.
     */
    public static final int topPadding = 2130772047;
    /**
     * ViewPagerIndicator for the delay of fade about this indicator.
     */
    public static final int fadeDelay = 2130772049;
    /**
     * ViewPagerIndicator for the length of fade about this indicator.
     */
    public static final int fadeLength = 2130772050;
    /**
     * ViewPagerIndicator for the element about fade about this indicator.
     */
    public static final int fades = 2130772048;
    
    
    /**
     * the drawable of the button in default state about lock screen.
     */
    public static final int lock_btn_default = 2130772052;
    /**
     * the drawable of the button in touched state about lock screen.
     */
    public static final int lock_btn_touch = 2130772053;
    /**
     * the drawable of normal state of the circle about lock screen.
     */
    public static final int lock_circle_default = 2130772054;
    /**
     * the drawable of green state of the circle about lock screen.
     */
    public static final int lock_circle_green = 2130772055;
    /**
     * the drawable of red state of the circle about lock screen.
     */
    public static final int lock_circle_red = 2130772056;
    
    
    /**
     * the style of dialog buttons.
     */
    public static final int dialogButtonStyle= 2130772051;

    
    /**
     * for setting gravity.
     */
    public static final int gravity = 2130772057;
    /**
     * for setting id.
     */
    public static final int id = 2130772058;
    /**
     * for setting tag.
     */
    public static final int tag = 2130772059;
    /**
     * for setting scroll x position.
     */
    public static final int scrollX = 2130772060;
    /**
     * for setting scroll y position.
     */
    public static final int scrollY = 2130772061;
    /**
     * for setting background.
     */
    public static final int background = 2130772062;
    /**
     * for setting padding.
     */
    public static final int padding = 2130772063;
    /**
     * for setting padding left.
     */
    public static final int paddingLeft = 2130772064;
    /**
     * for setting padding top.
     */
    public static final int paddingTop = 2130772065;
    /**
     * for setting padding right.
     */
    public static final int paddingRight = 2130772066;
    /**
     * for setting padding bottom.
     */
    public static final int paddingBottom = 2130772067;
    /**
     * for setting start padding.
     */
    public static final int paddingStart = 2130772068;
    /**
     * for setting end padding.
     */
    public static final int paddingEnd = 2130772069;
    /**
     * focusable setting.
     */
    public static final int focusable = 2130772070;
    /**
     * focusableInTouchMode setting.
     */
    public static final int focusableInTouchMode = 2130772071;
    /**
     * visibility setting.
     */
    public static final int visibility = 2130772072;
    /**
     * fitsSystemWindows setting.
     */
    public static final int fitsSystemWindows = 2130772073;
    /**
     * scrollbars setting.
     */
    public static final int scrollbars = 2130772074;
    /**
     * isScrollContainer setting.
     */
    public static final int isScrollContainer = 2130772076;
    /**
     * fadeScrollbars setting.
     */
    public static final int fadeScrollbars = 2130772077;
    /**
     * scorllbarStyle setting.
     */
    public static final int scrollbarStyle = 2130772075;
    /**
     * scrollbarFadeDuration setting.
     */
    public static final int scrollbarFadeDuration = 2130772078;
    /**
     * scrollbarDefaultDelayBeforeFade setting.
     */
    public static final int scrollbarDefaultDelayBeforeFade = 2130772079;
    /**
     * scrollbarSize setting.
     */
    public static final int scrollbarSize = 2130772080;
    /**
     * scrollbarThumbHorizontal setting.
     */
    public static final int scrollbarThumbHorizontal = 2130772081;
    /**
     * scrollbarThumbVertical setting.
     */
    public static final int scrollbarThumbVertical = 2130772082;
    /**
     * scrollbarTrackHorizontal setting.
     */
    public static final int scrollbarTrackHorizontal = 2130772083;
    /**
     * scrollbarTrackVertical setting.
     */
    public static final int scrollbarTrackVertical = 2130772084;
    /**
     * scrollbarAlwaysDrawHorizontalTrack setting.
     */
    public static final int scrollbarAlwaysDrawHorizontalTrack = 2130772085;
    /**
     * scrollbarAlwaysDrawVerticalTrack setting.
     */
    public static final int scrollbarAlwaysDrawVerticalTrack = 2130772086;
    /**
     * fadingEdge setting.
     */
    @Deprecated
    public static final int fadingEdge = 2130772087;
    /**
     * requiresFadingEdge setting.
     */
    public static final int requiresFadingEdge = 2130772088;
    /**
     * fadingEdgeLength setting.
     */
    public static final int fadingEdgeLength = 2130772089;
    /**
     * nextFocusLeft setting.
     */
    public static final int nextFocusLeft = 2130772090;
    /**
     * nextFocusRight setting.
     */
    public static final int nextFocusRight = 2130772091;
    /**
     * nextFocusUp setting.
     */
    public static final int nextFocusUp = 2130772092;
    /**
     * nextFocusDown setting.
     */
    public static final int nextFocusDown = 2130772093;
    /**
     * nextFocusForward setting.
     */
    public static final int nextFocusForward = 2130772094;
    /**
     * clickable setting.
     */
    public static final int clickable = 2130772095;
    /**
     * longClickable setting.
     */
    public static final int longClickable = 2130772096;
    /**
     * saveEnabled setting.
     */
    public static final int saveEnabled = 2130772097;
    /**
     * filterTouchesWhenObscured setting.
     */
    public static final int filterTouchesWhenObscured = 2130772098;
    /**
     * drawingCacheQuality setting.
     */
    public static final int drawingCacheQuality = 2130772099;
    /**
     * keepScreenOn setting.
     */
    public static final int keepScreenOn = 2130772100;
    /**
     * duplicateParendState setting.
     */
    public static final int duplicateParentState = 2130772101;
    /**
     * minHeight setting.
     */
    public static final int minHeight = 2130772102;
    /**
     * minWidth setting.
     */
    public static final int minWidth = 2130772103;
    /**
     * soundEffectsEnabled setting.
     */
    public static final int soundEffectsEnabled = 2130772104;
    /**
     * hapticFeedbackEnabled setting.
     */
    public static final int hapticFeedbackEnabled = 2130772105;
    /**
     * contentDescription setting.
     */
    public static final int contentDescription = 2130772106;
    /**
     * onClick setting.
     */
    public static final int onClick = 2130772107;
    /**
     * overScrollMode setting.
     */
    public static final int overScrollMode = 2130772108;
    /**
     * alpha setting.
     */
    public static final int alpha = 2130772109;
    /**
     * translationX setting.
     */
    public static final int translationX = 2130772110;
    /**
     * translationY setting.
     */
    public static final int translationY = 2130772111;
    /**
     * transformPivotX setting.
     */
    public static final int transformPivotX = 2130772112;
    /**
     * transformPivotY setting.
     */
    public static final int transformPivotY = 2130772113;
    /**
     * rotation setting.
     */
    public static final int rotation = 2130772114;
    /**
     * rotationX setting.
     */
    public static final int rotationX = 2130772115;
    /**
     * rotationY setting.
     */
    public static final int rotationY = 2130772116;
    /**
     * scaleX setting.
     */
    public static final int scaleX = 2130772117;
    /**
     * scaleY setting.
     */
    public static final int scaleY = 2130772118;
    /**
     * layerType setting.
     */
    public static final int layerType = 2130772119;
    /**
     * layoutDirection setting.
     */
    public static final int layoutDirection = 2130772120;
    /**
     * textDirection setting.
     */
    public static final int textDirection = 2130772121;
    /**
     * drawSelectorOnTop setting.
     */
    public static final int drawSelectorOnTop = 2130772123;
    /**
     * listSelector setting.
     */
    public static final int listSelector = 2130772122;
    /**
     * stackFromBottom setting.
     */
    public static final int stackFromBottom = 2130772124;
    /**
     * scrollingCache setting.
     */
    public static final int scrollingCache = 2130772125;
    /**
     * textFilterEnabled setting.
     */
    public static final int textFilterEnabled = 2130772126;
    /**
     * transcriptMode setting.
     */
    public static final int transcriptMode = 2130772127;
    /**
     * cacheColorHint setting.
     */
    public static final int cacheColorHint = 2130772128;
    /**
     * fastScrollEnabled setting.
     */
    public static final int fastScrollEnabled = 2130772129;
    /**
     * smoothScrollbar setting.
     */
    public static final int smoothScrollbar = 2130772130;
    /**
     * choiceMode setting.
     */
    public static final int choiceMode = 2130772131;
    /**
     * fastScrollAlwaysVisible setting.
     */
    public static final int fastScrollAlwaysVisible = 2130772132;
    /**
     * horizontalSpacing setting.
     */
    public static final int horizontalSpacing = 2130772133;
    /**
     * verticalSpacing setting.
     */
    public static final int verticalSpacing = 2130772134;
    /**
     * stretchMode setting.
     */
    public static final int stretchMode = 2130772135;
    /**
     * columnWidth setting.
     */
    public static final int columnWidth = 2130772136;
    /**
     * numColumns setting.
     */
    public static final int numColumns = 2130772137;
    
    
    /**
     * filling the whole row.
     */
    public static final int fillWholeRow = 2130771998;
    /**
     * the padding of icon.
     */
    public static final int iconPadding = 2130771997;
    /**
     * the optimize hint.
     */
    public static final int optimizeHint = 2130771996;
    /**
     * the rounding.
     */
    public static final int rounding = 2130771995;
    /**
     * pull to refresh animation style.
     */
    public static final int ptrAnimationStyle = 2130771994;
    /**
     * pull to refresh drawable.
     */
    public static final int ptrDrawable = 2130771988;
    /**
     * pull to refresh drawable of top.
     */
    public static final int ptrDrawableTop = 2130771989;
    /**
     * pull to refresh drawable of bottom.
     */
    public static final int ptrDrawableBottom = 2130771990;
    /**
     * pull to refresh overscroll.
     */
    public static final int ptrOverScroll = 2130771991;
    /**
     * pull to refresh style of header text.
     */
    public static final int ptrHeaderTextAppearance = 2130771992;
    /**
     * pull to refresh style of sub header text.
     */
    public static final int ptrSubHeaderTextAppearance = 2130771993;
    /**
     * pull to refresh mode.
     */
    public static final int ptrMode = 2130771986;
    
    
    /**
     * the type of map.
     */
    public static final int mapType = 2130771968;
    /**
     * the cameraBearing of map.
     */
    public static final int cameraBearing = 2130771969;
    /**
     * the cameraTargetLat of map.
     */
    public static final int cameraTargetLat = 2130771970;
    /**
     * the cameraTargetLng of map.
     */
    public static final int cameraTargetLng = 2130771971;
    /**
     * the cameraTilt of map.
     */
    public static final int cameraTilt = 2130771972;
    /**
     * the cameraZoom of map.
     */
    public static final int cameraZoom = 2130771973;
    /**
     * the uiCompass of map.
     */
    public static final int uiCompass = 2130771974;
    /**
     * the uiRotateGestures of map.
     */
    public static final int uiRotateGestures = 2130771975;
    /**
     * the uiScrollGestures of map.
     */
    public static final int uiScrollGestures = 2130771976;
    /**
     * the uiTiltGestures of map.
     */
    public static final int uiTiltGestures = 2130771977;
    /**
     * the uiZoomControls of map.
     */
    public static final int uiZoomControls = 2130771978;
    /**
     * the uiZoomGestures of map.
     */
    public static final int uiZoomGestures = 2130771979;

    
    /**
     * use of the view lifecycle.
     */
    public static final int useViewLifecycle = 2130771980;
    /**
     * the Z order on top.
     */
    public static final int zOrderOnTop = 2130771981;
    /**
     * pull to refresh background of the adapter view.
     */
    public static final int ptrAdapterViewBackground = 2130771982;
    /**
     * pull to refresh background of header.
     */
    public static final int ptrHeaderBackground = 2130771983;
    /**
     * pull to refresh color of header text.
     */
    public static final int ptrHeaderTextColor = 2130771984;
    /**
     * pull to refresh color of sub header text.
     */
    public static final int ptrHeaderSubTextColor = 2130771985;
    /**
     * pull to refresh showing of the indicator.
     */
    public static final int ptrShowIndicator = 2130771987;
    
    
    /**
     * full dark background.
     */
    public static final int fullDark = 2130772138;
    /**
     * top dark background.
     */
    public static final int topDark = 2130772139;
    /**
     * center dark background.
     */
    public static final int centerDark = 2130772140;
    /**
     * bottom dark background.
     */
    public static final int bottomDark = 2130772141;
    /**
     * full bright background.
     */
    public static final int fullBright = 2130772142;
    /**
     * top bright background.
     */
    public static final int topBright = 2130772143;
    /**
     * center bright background.
     */
    public static final int centerBright = 2130772144;
    /**
     * bottom bright background.
     */
    public static final int bottomBright = 2130772145;
    /**
     * bottom medium background.
     */
    public static final int bottomMedium = 2130772146;
    /**
     * center medium background.
     */
    public static final int centerMedium = 2130772147;
    
    
    /**
     * ListItemLayout setting.
     */
    public static final int listItemLayout = 2130772152;
    /**
     * Progress Bar setting.
     */
    public static final int progressLayout = 2130772153;
    /**
     * horizontalProgressLayout setting.
     */
    public static final int horizontalProgressLayout = 2130772154;
    /**
     * setting for start year.
     */
    public static final int startYear = 2130772155;
    /**
     * setting for end year.
     */
    public static final int endYear = 2130772156;
    /**
     * setting for spinners.
     */
    public static final int spinnersShown = 2130772157;
    /**
     * calendar shown.
     */
    public static final int calendarViewShown = 2130772158;
    /**
     * minimum date.
     */
    public static final int minDate = 2130772159;
    /**
     * maximum date.
     */
    public static final int maxDate = 2130772160;

    /**
     * single choice setting.
     */
    public static final int singleChoiceItemLayout = 2130772151;
    /**
     * multi choice setting.
     */
    public static final int multiChoiceItemLayout = 2130772150;
    
    /**
	 * listLayout setting.
	 */
    public static final int listLayout = 2130772149;
	/**
	 * layout setting.
	 */
    public static final int layout = 2130772148;
}
