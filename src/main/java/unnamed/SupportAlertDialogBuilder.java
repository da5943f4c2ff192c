/*
 * Implements AlertDialogBuilder on top of a Dialog1 created through
 * AlertDialogFragment.createDialog with the activity's support fragment manager. Every setter
 * forwards its argument to that Dialog1 and returns this builder, so calls can be chained.
 * create() and show() forward the same way and unwrap the platform Dialog with getDialog() from
 * whatever Dialog1 returns.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.callenor.sos.util.AlertDialogBuilder;
import com.callenor.sos.util.AlertDialogFragment;
import com.callenor.sos.util.DialogCallback;
import com.callenor.sos.util.Dialog1;

public final class SupportAlertDialogBuilder implements AlertDialogBuilder {

	/** Core dialog object. Must not be <code>null</code>. */
	private Dialog1 dialog;
	
	/**
	 * The Dialog1 is made here, once, so every setter and both create() and show() act on this one
	 * dialog instance.
	 */
	public SupportAlertDialogBuilder(final FragmentActivity activity) {
		this.dialog = AlertDialogFragment.createDialog(
				activity, activity.getSupportFragmentManager());
	
	}

	@Override
	public final Dialog create() {
		// Returns the Dialog unwrapped after Dialog1.create(); unlike the setters, it does not
		// return this builder, so it ends a chain.
		return this.dialog.create().getDialog();
	}

	@Override
	public final AlertDialogBuilder setMessage(final int resId) {
		this.dialog.setMessage(resId);
		
		return this;
	}

	@Override
	public final AlertDialogBuilder setNegativeButton(final int resId,
			final DialogInterface.OnClickListener listener) {
		this.dialog.setNegativeButton(resId, listener);
		
		return this;
	}

	@Override
	public final AlertDialogBuilder setOnCancelListener(
			final DialogInterface.OnCancelListener listener) {
		this.dialog.setOnCancelListener(listener);
		
		return this;
	}

	@Override
	public final AlertDialogBuilder setOnDismissListener(
			final DialogInterface.OnDismissListener listener) {
		this.dialog.setOnDismissListener(listener);
		
		return this;
	}

	@Override
	public final AlertDialogBuilder setView(final View view) {
		// The builder's setView name is mapped onto Dialog1's setCustomView.
		this.dialog.setCustomView(view);
		
		return this;
	}

	@Override
	public final AlertDialogBuilder setCallback(final DialogCallback callback) {
		this.dialog.setCallback(callback);
		
		return this;
	}

	/**
	 * Text overloads sit beside the resource-id ones and forward to the matching Dialog1
	 * overloads.
	 */
	@Override
	public final AlertDialogBuilder setNegativeButton(final CharSequence text,
			final DialogInterface.OnClickListener listener) {
		this.dialog.setNegativeButton(text, listener);
		
		return this;
	}

	@Override
	public final AlertDialogBuilder setMessage(final String text) {
		this.dialog.setMessage(text);
		
		return this;
	}

	@Override
	public final AlertDialogBuilder setCancelable(final boolean state) {
		this.dialog.setCancelable(state);
		
		return this;
	}

	@Override
	public final Dialog show() {
		// Same unwrapping as create(), but through Dialog1.show().
		return this.dialog.show().getDialog();
	}

	@Override
	public final AlertDialogBuilder setTitle(final int resId) {
		this.dialog.setTitle(resId);
		
		return this;
	}

	@Override
	public final AlertDialogBuilder setPositiveButton(final int resId,
			final DialogInterface.OnClickListener listener) {
		this.dialog.setPositiveButton(resId, listener);
		
		return this;
	}

	@Override
	public final AlertDialogBuilder setPositiveButton(final CharSequence text,
			final DialogInterface.OnClickListener listener) {
		this.dialog.setPositiveButton(text, listener);
		
		return this;
	}

	@Override
	public final AlertDialogBuilder setTitle(final String text) {
		this.dialog.setTitle(text);
		
		return this;
	}

}
