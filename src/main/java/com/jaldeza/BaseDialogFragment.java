/*
 * Base support-library dialog fragment whose content view is built by a BaseDialogInterface that
 * each subclass fills in through configure. onCreateView passes a fresh BaseDialogInterface to
 * configure and calls its create. create in turn pushes the cancel listener, dismiss listener and
 * callback back into this fragment, which onCancel, onDismiss and onCreateView then forward to.
 * onCreateDialog gives the window a themed background, and most lifecycle callbacks write a trace
 * line through buildLogMessage. The item click listener and the adapter are only stored here for
 * other code to fetch.
 */
package com.jaldeza;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.callenor.sos.ColorArray;
import com.callenor.sos.R;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.DialogCallback;
import com.callenor.sos.widget.ContextArrayAdapter;

/**
 * 다이얼로그 프래그먼트의 기반이 되는 다이얼로그 프래그먼트.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onAttach and never cleared, so it is null only before the first attach;
     * buildLogMessage picks its format from it.
     */
    protected Activity activity;

    private AdapterView.OnItemClickListener itemClickListener;

    private ContextArrayAdapter adapter;

    private Button button;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d(buildLogMessage("onActivityCreated"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored before the log call so the onAttach trace line already carries the task id and
        // activity name.
        this.activity = activity;
        Logger.d(buildLogMessage("onAttach"));
    }

    /**
     * Runs the framework cancel handling first, then forwards to the cancel listener that create
     * last registered; a null listener is skipped.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(buildLogMessage("onCreate"));
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // The dialog uses a fixed numeric theme resource; DialogFragment places the view returned
        // by onCreateView into it.
        Dialog dialog = new Dialog(getActivity(), 2131623937);

        // Index 0 of ColorArray.toolbarAttrs is read as the window background, while
        // BaseDialogInterface.create reads indexes 1 to 8 of the same array for its colors. The
        // drawable is fetched before recycle because a recycled TypedArray must not be read again.
        TypedArray ta = getActivity().getTheme().obtainStyledAttributes(null, ColorArray.toolbarAttrs, 2130771999, 0);
        Drawable background = ta.getDrawable(0);
        ta.recycle();
        dialog.getWindow().setBackgroundDrawable(background);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(buildLogMessage("onCreateView"));

        // Order matters: create registers the callback on this fragment, so the null check below
        // sees the value the subclass configured. A new BaseDialogInterface is built on every
        // call, so configure runs again whenever the view is recreated.
        final BaseDialogInterface dialogInterface = configure(new BaseDialogInterface(this, getActivity(), inflater, container));
        View dialogView = dialogInterface.create();
        // Looked up by the id that addPositiveButton gives the positive button.
        button = (Button) dialogView.findViewById(R.id.positive);
        if (callback != null) {
            callback.onViewCreated();
        }
        return dialogView;
    }

    /**
     * 다이얼로그 인터페이스를 구성한다.
     * 
     * @param dialog 다이얼로그 인터페이스
     * @return 다이얼로그 인터페이스
     */
    protected abstract BaseDialogInterface configure(BaseDialogInterface dialog);

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(buildLogMessage("onDestroy"));
    }

    @Override
    public void onDestroyView() {
        // A retained instance outlives its view across configuration changes; clearing the
        // dialog's dismiss message before the superclass tears the view down drops the dismissal
        // that message would otherwise send.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
        Logger.d(buildLogMessage("onDestroyView"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Same pattern as onCancel: framework handling first, then the listener registered by create,
     * if any.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(buildLogMessage("onPause"));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(buildLogMessage("onResume"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.d(buildLogMessage("onSaveInstanceState"));
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(buildLogMessage("onStop"));
    }

    private String buildLogMessage(String tag) {
        // Before attach the short form is used, e.g. "++ onCreate MyDialog(1234)"; after attach
        // the task id and activity are added, e.g. "++ onResume(7) MyDialog(1234)
        // MainActivity(5678)". Values are hash codes, not stable ids.
        return activity == null ? String.format("++ %s %s(%s)", tag, getClass().getSimpleName(), hashCode()) : String.format("++ %s(%s) %s(%s) %s(%s)", tag, activity.getTaskId(), getClass().getSimpleName(),
                hashCode(), activity.getClass().getSimpleName(), activity.hashCode());
    }

    public final AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * 다이얼로그가 취소될 때 호출될 리스너를 등록한다.
     * 
     * @param listener 취소 리스너
     */
    public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * 다이얼로그가 사라질 때 호출될 리스너를 등록한다.
     * 
     * @param listener 다이얼로그 리스너
     */
    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * 목록 다이얼로그의 목록 항목이 클릭될 때 호출될 리스너를 등록한다.
     * 
     * @param listener 목록 클릭 리스너
     */
    public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Overwritten by BaseDialogInterface.create on every onCreateView, even with null; read by
     * onCancel.
     */
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Set the same way as cancelListener and read by onDismiss.
     */
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Invoked once per onCreateView, only after the content view has been built.
     */
    private DialogCallback callback;

    public final void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public final void setAdapter(ContextArrayAdapter adapter) {
        this.adapter = adapter;
    }

    public final ContextArrayAdapter getAdapter() {
        return adapter;
    }
}
