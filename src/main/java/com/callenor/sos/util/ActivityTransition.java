/*
 * Holds the four animation resource ids that Android's overridePendingTransition takes: one
 * enter/exit pair for opening a screen and one for closing it. Preset instances are built once.
 * The package-private aliases refer to those same objects, and forActivityClass returns one of
 * them based on which marker type an activity class is assignable to. The object travels in a
 * Parcel as four ints, written and read in one fixed order.
 */
package com.callenor.sos.util;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ActivityTransitionCreator;

/**
 * アクティビティ遷移アニメーション
 *
 */
public class ActivityTransition implements Parcelable {

    /** 新しいActivityのEnterAnim用のKey */
    public static final String EXTRA_NEW_IN = ActivityTransition.class.getName() + ".newIn";
    /** 旧いActivityのExitAnim用のKey */
    public static final String EXTRA_OLD_OUT = ActivityTransition.class.getName() + ".oldOut";
    /** 旧いActivityのEnterAnim用のKey */
    public static final String EXTRA_OLD_IN = ActivityTransition.class.getName() + ".oldIn";
    /** 新しいActivityのExitAnim用のKey */
    public static final String EXTRA_NEW_OUT = ActivityTransition.class.getName() + ".newOut";

    public static final Parcelable.Creator<ActivityTransition> CREATOR = new ActivityTransitionCreator();

    public static final ActivityTransition DEFAULT = new ActivityTransition(2130968612, 2130968634, 2130968634, 2130968613);

    public static final ActivityTransition SLIDE_DOWN = new ActivityTransition(2130968625, 2130968590, 2130968589, 2130968632);

    public static final ActivityTransition SLIDE_UP = new ActivityTransition(2130968634, 2130968614, 2130968618, 2130968634);

    public static final ActivityTransition SLIDE_RIGHT = new ActivityTransition(2130968627, 2130968630, 2130968627, 2130968630);

    public static final ActivityTransition SLIDE_LEFT = new ActivityTransition(2130968602, 2130968605, 2130968602, 2130968605);

    /** 閉じる時のアニメーションなし */
    public static final ActivityTransition NO_ANIMATION = new ActivityTransition(2130968602, 2130968605, -1, -1);

    public static final ActivityTransition FADE_IN_OUT = new ActivityTransition(2130968623, 2130968634, 2130968634, 2130968629);

    /**
     * These aliases are references to the presets above, not copies. DEFAULT_TRANSITION and
     * BASE_TRANSITION are the same object as FADE_IN_OUT, so pointing an alias at another preset
     * changes every class type mapped to it.
     */
    static final ActivityTransition DEFAULT_TRANSITION = FADE_IN_OUT;

    static final ActivityTransition BASE_TRANSITION = FADE_IN_OUT;

    static final ActivityTransition TAB_TRANSITION = SLIDE_LEFT;

    static final ActivityTransition DIALOG_TRANSITION = SLIDE_DOWN;

    static final ActivityTransition NONE_TRANSITION = NO_ANIMATION;

    static final ActivityTransition MODAL_TRANSITION = SLIDE_LEFT;

    static final ActivityTransition FULLSCREEN_TRANSITION = SLIDE_LEFT;

    static final ActivityTransition LIST_TRANSITION = SLIDE_DOWN;

    static final ActivityTransition PAGE_TRANSITION = SLIDE_LEFT;

    /**
     * The constructor takes the ids in this order: open enter, open exit, close enter, close exit.
     * The presets' four numbers follow that order, and writeToParcel writes them in it.
     */
    private int openEnterAnim;
    private int openExitAnim;
    private int closeEnterAnim;
    private int closeExitAnim;

    /**
     * コンストラクタ
     * @param openEnterAnim2 新しいActivityがFrontになる時のEnterAnim
     * @param openExitAnim2 旧いActivityがBackになる時のExitAnim
     * @param closeEnterAnim2 旧く手前にあったActivityがFrontになる時のEnterAnim
     * @param closeExitAnim2 表示されていたActivityが終了する時のExitAnim
     */
    private ActivityTransition(int openEnterAnim2, int openExitAnim2, int closeEnterAnim2,
            int closeExitAnim2) {
        this.openEnterAnim = openEnterAnim2;
        this.openExitAnim = openExitAnim2;
        this.closeEnterAnim = closeEnterAnim2;
        this.closeExitAnim = closeExitAnim2;
    }

    /** Parcelable向け */
    private ActivityTransition(Parcel in) {
        // Java evaluates arguments left to right, so the four readInt calls consume the ints in
        // the order writeToParcel wrote them. Reordering either side breaks the round trip.
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    /** Parcelable.Creator向け */
    public ActivityTransition(Parcel in, byte unused) {
        // The byte argument is ignored. Unlike the private Parcel constructor, this one is
        // reachable from other classes, and it only forwards.
        this(in);
    }

    /**
     * クラスに応じたデフォルトのアクティビティ遷移を取得します。
     *
     * @param activityClass 遷移先のActivity.class
     * @return 遷移の種類。該当しない場合はnull
     */
    public static ActivityTransition forActivityClass(Class<?> activityClass) {
        // Classes assignable to BitmapMarker skip every check and get null. Otherwise the checks
        // run in order and the first match wins, so a class that is both a ChatRoomMarker and a
        // MarkerInterface gets PAGE_TRANSITION. A null activityClass throws NullPointerException
        // from isAssignableFrom.
        if (!BitmapMarker.class.isAssignableFrom(activityClass)) {
            if (ChatRoomMarker.class.isAssignableFrom(activityClass)) {
                return PAGE_TRANSITION;
            }
            if (MarkerInterface.class.isAssignableFrom(activityClass)) {
                return DEFAULT_TRANSITION;
            }
            if (Placeholder.class.isAssignableFrom(activityClass)) {
                return DIALOG_TRANSITION;
            }
            if (BaseMarker.class.isAssignableFrom(activityClass)) {
                return BASE_TRANSITION;
            }
            if (TagInterface.class.isAssignableFrom(activityClass)) {
                return TAB_TRANSITION;
            }
            if (Marker.class.isAssignableFrom(activityClass)) {
                return NONE_TRANSITION;
            }
            if (TextFormatMarker.class.isAssignableFrom(activityClass)) {
                return MODAL_TRANSITION;
            }
            if (SyncMarker.class.isAssignableFrom(activityClass)) {
                return FULLSCREEN_TRANSITION;
            }
        }
        // Reached for BitmapMarker types and for classes matching none of the eight types, so
        // callers must handle null.
        return null;
    }

    /**
     * このTransitionのOpenのアニメーションを適応します。
     *
     * @param activity アニメーションの行われるActivity
     */
    public final void applyOpenAnimation(Activity activity) {
        // Android applies this to the activity transition just requested, so it belongs right
        // after startActivity.
        activity.overridePendingTransition(openEnterAnim, openExitAnim);
    }

    /**
     * このTransitionのCloseのアニメーションを適応します。
     *
     * @param activity アニメーションの行われるActivity
     */
    public final void applyCloseAnimation(Activity activity) {
        // Like the open variant, it acts on the pending transition, so it belongs right after
        // finish().
        activity.overridePendingTransition(closeEnterAnim, closeExitAnim);
    }

    @Override
    public int describeContents() {
        // Zero, because the Parcel carries only ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.openEnterAnim);
        dest.writeInt(this.openExitAnim);
        dest.writeInt(this.closeEnterAnim);
        dest.writeInt(this.closeExitAnim);
    }
}
