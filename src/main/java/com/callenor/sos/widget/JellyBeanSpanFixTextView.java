/*
 * Keeps the text view measurable when span layout throws while measuring. onMeasure tries the
 * normal measure first. If that throws, measureSafely copies spanned text into a
 * SpannableStringBuilder and pads spans with spaces, one span at a time, until a measure passes.
 * It then removes each pad the measure does not need. Plain text, or spanned text that no padding
 * rescues, is measured as its plain string, and if all of that throws the text is cleared.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadResult;

public class JellyBeanSpanFixTextView extends TextView
{
	public JellyBeanSpanFixTextView(final Context context)
	{
		super(context);
	}

	public JellyBeanSpanFixTextView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public JellyBeanSpanFixTextView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Visits spans in getSpans order and adds a space before and/or after each one unless a space
	 * is already there; the pads stay in ssb and build up from span to span. It returns at the
	 * first measure that passes, with the spans padded before and after, or an empty result if
	 * every attempt throws IndexOutOfBoundsException.
	 */
	private LoadResult findSpanFixes(final SpannableStringBuilder ssb, final int widthMeasureSpec, final int heightMeasureSpec)
	{
		final Object[] spans = ssb.getSpans(0, ssb.length(), Object.class);
		final List<Object> insertBefore = new ArrayList<Object>(spans.length);
		final List<Object> insertAfter = new ArrayList<Object>(spans.length);
		for (final Object span : spans) {
			final int start = ssb.getSpanStart(span);
			// needsSpace is true at index -1, so a span starting at 0 always gets a leading space.
			if (needsSpace(ssb, start - 1)) {
				ssb.insert(start, " ");
				insertBefore.add(span);
			}
			final int end = ssb.getSpanEnd(span);
			if (needsSpace(ssb, end)) {
				ssb.insert(end, " ");
				insertAfter.add(span);
			}
			try {
				setTextAndMeasure(ssb, widthMeasureSpec, heightMeasureSpec);
				return LoadResult.of(insertBefore, insertAfter);
			}
			catch (final IndexOutOfBoundsException e) {
			}
		}
		return LoadResult.empty();
	}

	private void measureText(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		setTextAndMeasure(getText().toString(), widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Deletes the space after each span in result.extras, then the space before each span in
	 * result.items, measuring after every deletion and putting the space back when that measure
	 * throws.
	 */
	private void applySpanFixes(final int widthMeasureSpec, final int heightMeasureSpec, final SpannableStringBuilder ssb, final LoadResult result)
	{
		for (final Object span : result.extras) {
			final int pos = ssb.getSpanEnd(span);
			ssb.delete(pos, pos + 1);
			try {
				setTextAndMeasure(ssb, widthMeasureSpec, heightMeasureSpec);
			}
			catch (final IndexOutOfBoundsException e) {
				ssb.insert(pos, " ");
			}
		}
		// invalidate ends true when items is empty or its last deletion was undone; in both cases
		// the view may not hold the final ssb, so it is set and measured once more.
		boolean invalidate = true;
		for (final Object span : result.items) {
			final int pos = ssb.getSpanStart(span);
			ssb.delete(pos - 1, pos);
			try {
				setTextAndMeasure(ssb, widthMeasureSpec, heightMeasureSpec);
				invalidate = false;
			}
			catch (final IndexOutOfBoundsException e) {
				ssb.insert(pos - 1, " ");
				invalidate = true;
			}
		}
		if (invalidate) {
			setText(ssb);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Goes through the setText override below, so a failing setText falls back to plain text
	 * before measuring.
	 */
	private void setTextAndMeasure(final CharSequence text, final int widthMeasureSpec, final int heightMeasureSpec)
	{
		setText(text);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private boolean needsSpace(final CharSequence ssb, final int pos)
	{
		return pos < 0 || pos >= ssb.length() || ssb.charAt(pos) != ' ';
	}

	private void measureSafely(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		try {
			final CharSequence text = getText();
			if (text instanceof Spanned) {
				final SpannableStringBuilder ssb = new SpannableStringBuilder(text);
				fixSpansAndMeasure(ssb, widthMeasureSpec, heightMeasureSpec);
			}
			else {
				measureText(widthMeasureSpec, heightMeasureSpec);
			}
		}
		catch (final Exception e) {
			// Last resort: the text is cleared and measured again; if that throws too, the error
			// is only logged.
			Logger.w(e);
			try {
				setText("");
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
			catch (final Exception er) {
				Logger.e(er);
			}
		}
	}

	private void fixSpansAndMeasure(final SpannableStringBuilder ssb, final int widthMeasureSpec, final int heightMeasureSpec)
	{
		final LoadResult result = findSpanFixes(ssb, widthMeasureSpec, heightMeasureSpec);
		if (result.success) {
			applySpanFixes(widthMeasureSpec, heightMeasureSpec, ssb, result);
		}
		else {
			measureText(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		try {
			return super.onKeyDown(keyCode, event);
		}
		catch (final Exception e) {
			// Debuggable builds rethrow the failure; other builds log it and report the key as
			// unhandled.
			if (Config.isDebuggable) {
				throw new RuntimeException(e);
			}
			else {
				Logger.w(e);
				return false;
			}
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		catch (final Exception e) {
			// The current text is logged with the message so the failing content can be seen.
			Logger.w(e.getMessage() + " " + getText(), e);
			measureSafely(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void setText(final CharSequence text, final BufferType type)
	{
		try {
			super.setText(text, type);
		}
		catch (final Exception e) {
			// Falls back to the plain string form, dropping spans; null becomes an empty string.
			super.setText(text != null ? text.toString() : "");
			Logger.e(e);
		}
	}
}
