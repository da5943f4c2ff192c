/*
 * Collects the parts of a dialog through chainable setters and turns them into a view tree when
 * create is called. create first resolves eight colors from the theme entries of
 * ColorArray.toolbarAttrs, falling back to color resources. It then inflates a root layout and
 * appends to its content area, in this order, the message, the custom view, the list and a button
 * row. Values are read only at create time, so every setter must run before it. Button and list
 * listeners are wrapped in helper listener objects that receive this instance. create ends by
 * handing the cancel and dismiss listeners and the callback to the owning fragment when it is a
 * BaseDialogFragment.
 */
package com.jaldeza;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callenor.sos.ColorArray;
import com.callenor.sos.R;
import com.callenor.sos.util.DialogCallback;
import com.callenor.sos.util.LinkifyHelper;

import unnamed.DefaultNegativeClickListener;
import unnamed.DefaultPositiveClickListener;
import unnamed.DelegatingNegativeClickListener;
import unnamed.DelegatingPositiveClickListener;
import unnamed.DefaultItemClickListener;
import unnamed.DelegatingItemClickListener;

/**
 * BaseDialogFragment에서 사용되는 대화 상자를 구성하는 클래스
 * 
 * @see BaseDialogFragment
 */
public final class BaseDialogInterface {

    private final Context context;
    private final DialogFragment fragment;
    private final ViewGroup parent;
    private final LayoutInflater inflater;

    private View customView;
    /**
     * Only when true does create apply the four padding values to the custom view wrapper;
     * setCustomView resets it to false.
     */
    private boolean useCustomViewPadding;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private ListAdapter listAdapter;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * A null title hides both the title view and its divider; a null button text leaves that
     * button out of the button row entirely.
     */
    private CharSequence title = null, messageText,
            positiveText, negativeText, neutralText;
    /**
     * Hold the wrapper listeners built by the button setters, not the DialogInterface listeners
     * passed in.
     */
    private View.OnClickListener positiveClickListener, negativeClickListener, neutralClickListener;

    private int titleTextColor;
    private int titleDividerColor;
    private int messageTextColor;
    private int buttonTextColor;
    private int dividerColor;

    private int enabledColor;
    private int pressedColor;
    private int focusedColor;

    /**
     * The value -1 leaves the list's selection untouched; any other value is passed to
     * ListView.setSelection.
     */
    private int listSelection;

    private DialogInterface.OnCancelListener cancelListener;

    private DialogInterface.OnDismissListener dismissListener;

    private DialogCallback callback;

    /**
     * {@link #create()}를 호출해서 사용자 화면을 만들기 위한 {@link BaseDialogInterface}의 인스턴스를 생성한다.
     * 
     * @param fragment 대화 상자를 소유한 프래그먼트
     * @param context 현재 컨텍스트
     * @param inflater 사용자 정의 화면 보기를 Inflate하기 위해 사용되는 {@link LayoutInflater}의 인스턴스
     * @param parent 사용자 지정 화면 보기가 추가될 루트 {@link ViewGroup}
     * @see #create()
     */
    public BaseDialogInterface(
            final DialogFragment fragment,
            final Context context,
            final LayoutInflater inflater,
            final ViewGroup parent
    ) {
        this.fragment = fragment;
        this.context = context;
        this.parent = parent;
        this.inflater = inflater;
    }

    public static DialogFragment getFragment(BaseDialogInterface dialog) {
        return dialog.fragment;
    }

    /**
     * Inflates a separator straight into the button row and tints it with dividerColor, which
     * create resolves before any button is added.
     */
    private void addDivider(ViewGroup buttonContainer) {
        View divider = inflater.inflate(2130903064, buttonContainer, true);
        divider.findViewById(R.id.divider).setBackgroundDrawable(new ColorDrawable(dividerColor));
    }

    /**
     * Returns whether a later button needs a leading separator: the input is passed through
     * unchanged when there is no negative text, and true once this button is added.
     */
    private boolean addNegativeButton(ViewGroup buttonContainer, boolean needsDivider) {
        if (negativeText != null) {
            if (needsDivider) {
                addDivider(buttonContainer);
            }
            Button negative = (Button) inflater.inflate(
                    2130903061,
                    buttonContainer, false);
            // The view id is the framework constant for the negative button, while the positive
            // button uses R.id.positive.
            negative.setId(DialogInterface.BUTTON_NEGATIVE);
            negative.setText(negativeText);
            negative.setTextColor(buttonTextColor);
            negative.setBackgroundDrawable(createButtonBackground());
            negative.setOnClickListener(negativeClickListener);
            buttonContainer.addView(negative);
            needsDivider = true;
        }
        return needsDivider;
    }

    // ///////////////////////////////////////////////////
    // # 다이얼로그 버튼에 대한 배경 상태 색상 선택기
    // ///////////////////////////////////////////////////

    private StateListDrawable createButtonBackground() {
        // Builds a fresh drawable per call so each button tracks its own pressed and focused
        // state.
        int[] statePressed = {
                android.R.attr.state_pressed
        };

        int[] stateFocused = {
                android.R.attr.state_focused
        };

        int[] stateEnabled = {
                android.R.attr.state_enabled
        };

        ColorDrawable disabledDrawable = new ColorDrawable(enabledColor);
        ColorDrawable pressedDrawable = new ColorDrawable(pressedColor);
        ColorDrawable focusedDrawable = new ColorDrawable(focusedColor);

        StateListDrawable stateList = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so pressed wins over focused,
        // and focused over plain enabled; a disabled button matches none of the three entries.
        stateList.addState(statePressed, pressedDrawable);
        stateList.addState(stateFocused, focusedDrawable);
        stateList.addState(stateEnabled, disabledDrawable);

        return stateList;
    }

    /**
     * Works like addNegativeButton, except that when a separator precedes it, a different numeric
     * button layout is inflated.
     */
    private boolean addPositiveButton(ViewGroup buttonContainer, boolean needsDivider) {
        if (positiveText != null) {
            Button positive;
            if (needsDivider) {
                addDivider(buttonContainer);
                positive = (Button) inflater.inflate(
                        2130903062,
                        buttonContainer, false);
            } else {
                positive = (Button) inflater.inflate(
                        2130903061,
                        buttonContainer, false);
            }
            // BaseDialogFragment.onCreateView finds the positive button through this id.
            positive.setId(R.id.positive);
            positive.setText(positiveText);
            positive.setTextColor(buttonTextColor);
            positive.setBackgroundDrawable(createButtonBackground());
            positive.setOnClickListener(positiveClickListener);
            buttonContainer.addView(positive);
            needsDivider = true;
        }
        return needsDivider;
    }

    /**
     * 다이얼로그 뷰를 Inflate하고 설정된 값에 따라 제목, 메시지, 사용자 지정 뷰, 목록과 버튼을 구성한다.
     * 
     * @return 최종적인 다이얼로그 뷰
     * @see #setCustomView(View)
     * @see #setMessage(CharSequence)
     * @see #setPositiveButton(CharSequence, android.content.DialogInterface.OnClickListener)
     * @see #setNegativeButton(CharSequence, android.content.DialogInterface.OnClickListener)
     */
    public final View create() {
        // 우선 색상을 준비한다.
        Resources res = context.getResources();
        // Fallback colors, used only when the theme leaves the matching attribute undefined.
        final int titleTextDefault = res.getColor(2131165200);
        final int titleDividerDefault = res.getColor(2131165201);
        final int messageTextDefault = res.getColor(2131165199);
        final int buttonTextDefault = res.getColor(2131165202);
        final int dividerDefault = res.getColor(2131165206);

        final int buttonBackgroundNormalDrawableDefault = res.getColor(2131165203);
        final int buttonBackgroundPressedDrawableDefault = res.getColor(2131165204);
        final int buttonBackgroundFocusedDrawableDefault = res.getColor(2131165205);

        // Same attribute array and default style as BaseDialogFragment.onCreateDialog; index 0
        // there is the window background, so colors start at index 1.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                null, ColorArray.toolbarAttrs, 2130771999, 0);

        titleTextColor = a.getColor(1, titleTextDefault);
        titleDividerColor = a.getColor(2, titleDividerDefault);

        messageTextColor = a.getColor(3, messageTextDefault);

        buttonTextColor = a.getColor(4, buttonTextDefault);
        dividerColor = a.getColor(5, dividerDefault);

        enabledColor = a.getColor(6, buttonBackgroundNormalDrawableDefault);
        pressedColor= a.getColor(7, buttonBackgroundPressedDrawableDefault);
        focusedColor = a.getColor(8, buttonBackgroundFocusedDrawableDefault);

        a.recycle();

        // 기본적인 요소를 구성한다.
        View root = inflater.inflate(2130903068, parent, false);

        // The root is inflated with attachToRoot false because the fragment attaches the returned
        // view itself.
        TextView titleView = (TextView) root.findViewById(R.id.title);
        View titleDivider = root.findViewById(R.id.title_divider);
        // With no title, both the title and its divider are set to GONE, so the content starts at
        // the top.
        if (title != null) {
            titleView.setText(title);
            titleView.setTextColor(titleTextColor);

            titleDivider.setBackgroundDrawable(new ColorDrawable(titleDividerColor));
        } else {
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }

        LinearLayout content = (LinearLayout) root.findViewById(R.id.content_layout);
        if (messageText != null) {
            View messageLayout = inflater.inflate(2130903067, content, false);
            TextView message = (TextView) messageLayout.findViewById(R.id.message);

            message.setText(messageText);
            message.setTextColor(messageTextColor);
            // Turns recognizable links in the message text into clickable spans after the text and
            // color are set.
            LinkifyHelper.linkifyView(message, false);
            content.addView(messageLayout);
        }

        FrameLayout customViewLayout = null;

        if (customView != null) {
            customViewLayout = (FrameLayout) inflater.inflate(2130903065, content, false);
            FrameLayout customViewWrapper = (FrameLayout) customViewLayout.findViewById(R.id.custom_view_framelayout);
            // A view can have only one parent, so it is removed from any earlier container first;
            // otherwise addView would throw IllegalStateException.
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            customViewWrapper.addView(customView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                    ));
            if (useCustomViewPadding) {
                customViewWrapper.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            content.addView(customViewLayout);
        }

        if (listAdapter != null) {
            ListView list = (ListView) inflater.inflate(2130903066, content, false);
            list.setAdapter(listAdapter);
            // The list divider color comes from the fragment's resources rather than the theme,
            // and its height is fixed at 1 pixel.
            list.setDivider(new ColorDrawable(fragment.getResources().getColor(2131165265)));
            list.setDividerHeight(1);
            list.setOnItemClickListener(itemClickListener);
            if (listSelection != -1) {
                list.setSelection(listSelection);
            }
            content.addView(list);
        }

        // 버튼을 구성한다
        if (negativeText != null || neutralText != null || positiveText != null) {
            // Reached when at least one of the three button texts is set.
            View buttonsLayout = inflater.inflate(2130903063, content, false);
            LinearLayout buttonContainer = (LinearLayout) buttonsLayout.findViewById(R.id.button_container);
            View buttonBarDivider = buttonsLayout.findViewById(R.id.button_bar_divider);

            buttonBarDivider.setBackgroundDrawable(new ColorDrawable(dividerColor));

            // Tracks whether the row already holds a button; it starts false so the first button
            // never gets a leading separator.
            boolean writeDivider;
            // ICE_CREAM_SANDWICH를 기준으로 긍정 버튼과 부정 버튼의 순서를 바꾼다.

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Below ICE_CREAM_SANDWICH the row reads positive, neutral, negative; from
                // ICE_CREAM_SANDWICH on it reads negative, neutral, positive. For example, on a
                // newer device with negative and positive set but no neutral, the negative button
                // is added and returns true, the neutral step is skipped, and the positive button
                // gets a separator and its divider-variant layout.
                writeDivider = addPositiveButton(buttonContainer, false);
            } else {
                writeDivider = addNegativeButton(buttonContainer, false);
            }

            // The neutral button is built inline with the plain button layout and always sets
            // writeDivider so the last button gets a separator.
            if (neutralText != null) {
                if (writeDivider) {
                    addDivider(buttonContainer);
                }
				Button neutral = (Button) inflater.inflate(
						2130903061,
						buttonContainer, false);
                neutral.setId(DialogInterface.BUTTON_NEUTRAL);
                neutral.setText(neutralText);
                neutral.setTextColor(buttonTextColor);
                neutral.setBackgroundDrawable(createButtonBackground());
                neutral.setOnClickListener(neutralClickListener);
                buttonContainer.addView(neutral);
                writeDivider = true;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                addNegativeButton(buttonContainer, writeDivider);
            } else {
                addPositiveButton(buttonContainer, writeDivider);
            }
            content.addView(buttonsLayout);
        }

        // 컨테이너 프래그먼트에 리스너와 콜백을 등록한다.

        if (fragment instanceof BaseDialogFragment) {
            // The fragment's previous values are replaced on every create, including with null
            // when a setter was never called.
            BaseDialogFragment base = (BaseDialogFragment) fragment;
            base.setOnCancelListener(cancelListener);
            base.setOnDismissListener(dismissListener);
            base.setCallback(callback);
        }

        return root;
    }

    /**
     * 다이얼로그가 취소될 때 불릴 리스너에 등록한다.
     * 
     * @param listener 취소 시 호출될 CancelListener
     * @return 이 {@link BaseDialogInterface}에 대한 참조를 반환함
     * @see DialogFragment#onCancel(DialogInterface)
     */
    public final BaseDialogInterface setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /**
     * 다이얼로그가 사라질 때 불릴 리스너에 등록한다
     * 
     * @param listener 사라질 때 호출될 DismissListener
     * @return 이 {@link BaseDialogInterface}에 대한 참조를 반환함
     * @see DialogFragment#onDismiss(DialogInterface)
     */
    public final BaseDialogInterface setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /**
     * 사용자 지정 {@link View}를 대화 상자 본문에 삽입한다
     * 
     * @param view 삽입되는 {@link View}
     * @return 이 {@link BaseDialogInterface}에 대한 참조를 반환함
     */
    public final BaseDialogInterface setCustomView(View view) {
        // Replacing the view also turns off custom padding, so padding has to be set up again
        // after this call.
        this.customView = view;
        this.useCustomViewPadding = false;
        return this;
    }

    /**
     * 컨텐츠 층에 {@link ListView}를 설정한다 (리스트뷰에 있는 각 항목의 클릭은 콜백을 통해 받음).
     * 
     * @param adapter 항목을 목록보기로 제공하는 {@link ListAdapter}
     * @param callback {@link ListView}의 항목이 클릭될 때 호출될 리스너
     * @return 이 {@link BaseDialogInterface}에 대한 참조를 반환함
     */
    public final BaseDialogInterface setAdapter(ListAdapter adapter, AdapterView.OnItemClickListener callback) {
        // A null adapter is ignored together with its callback, keeping any earlier adapter. A
        // null callback gets a default item listener instead of none.
        if (adapter != null) {
            this.listAdapter = adapter;
            if (callback == null) {
                itemClickListener = new DefaultItemClickListener(this);
            } else {
                itemClickListener = new DelegatingItemClickListener(this, callback);
            }
        }
        return this;
    }

    public final BaseDialogInterface setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 다이얼로그의 제목을 설정한다.
     * 
     * @param title {@link CharSequence}으로서의 제목
     * @return 이 {@link BaseDialogInterface}에 대한 참조를 반환함
     */
    public final BaseDialogInterface setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * 긍정적인 버튼을 설정한다
     * 
     * @param title 버튼의 이름을 나타내는 {@link CharSequence}
     * @param listener 긍정 버튼이 클릭될 때 호출될 리스너
     * @return 이 {@link BaseDialogInterface}에 대한 참조를 반환함
     */
    public final BaseDialogInterface setPositiveButton(CharSequence title, DialogInterface.OnClickListener listener) {
        // A null title leaves the earlier text and listener as they were. A null listener gets a
        // default wrapper, so the button always has a click handler.
        if (title != null) {
            this.positiveText = title;
            if (listener == null) {
                this.positiveClickListener = new DefaultPositiveClickListener(this);
            } else {
                this.positiveClickListener = new DelegatingPositiveClickListener(this, listener);
            }
        }
        return this;
    }

    /**
     * 다이얼로그의 메시지를 설정한다.
     * 
     * @param message {@link CharSequence}으로서의 메시지
     * @return 이 {@link BaseDialogInterface}에 대한 참조를 반환함
     */
    public final BaseDialogInterface setMessage(CharSequence message) {
        this.messageText = message;
        return this;
    }

    /**
     * 부정적인 버튼을 설정한다
     * 
     * @param title 버튼의 이름을 나타내는 {@link CharSequence}
     * @param listener 부정 버튼이 클릭될 때 호출될 리스너
     * @return 이 {@link BaseDialogInterface}에 대한 참조를 반환함
     */
    public final BaseDialogInterface setNegativeButton(CharSequence title, DialogInterface.OnClickListener listener) {
        // Same rules as setPositiveButton: a null title is ignored, and a null listener is
        // replaced by a default wrapper.
        if (title != null) {
            this.negativeText = title;
            if (listener == null) {
                this.negativeClickListener = new DefaultNegativeClickListener(this);
            } else {
                this.negativeClickListener = new DelegatingNegativeClickListener(this, listener);
            }
        }
        return this;
    }
}
