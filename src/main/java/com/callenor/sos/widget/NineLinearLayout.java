/*
 * LinearLayout whose alpha and translationX go through an AnimatorProxy when
 * AnimatorProxy.NEEDS_PROXY is set, and through the view's own properties otherwise.
 */
package com.callenor.sos.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class NineLinearLayout extends LinearLayout
{
	/**
	 * Null unless NEEDS_PROXY, so every getter and setter checks that flag before using it.
	 */
	private final AnimatorProxy	animatorProxy	= AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(this) : null;

	public NineLinearLayout(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public float getAlpha()
	{
		return AnimatorProxy.NEEDS_PROXY ? animatorProxy.getAlpha() : super.getAlpha();
	}

	@Override
	public float getTranslationX()
	{
		return AnimatorProxy.NEEDS_PROXY ? animatorProxy.getTranslationX() : super.getTranslationX();
	}

	@Override
	public void setAlpha(final float alpha)
	{
		if (AnimatorProxy.NEEDS_PROXY) {
			animatorProxy.setAlpha(alpha);
		}
		else {
			super.setAlpha(alpha);
		}
	}

	@Override
	public void setTranslationX(final float translationX)
	{
		if (AnimatorProxy.NEEDS_PROXY) {
			animatorProxy.setTranslationX(translationX);
		}
		else {
			super.setTranslationX(translationX);
		}
	}

	@Override
	public void setVisibility(final int visibility)
	{
		// The proxy acts as the view's animation while visible: GONE detaches it, VISIBLE attaches
		// it again, and INVISIBLE leaves it unchanged.
		if (animatorProxy != null) {
			if (visibility == View.GONE) {
				clearAnimation();
			}
			else if (visibility == View.VISIBLE) {
				setAnimation(animatorProxy);
			}
		}
		super.setVisibility(visibility);
	}
}
