/*
 * Animates a view out of sight. It slides the view rightward by the full width of its parent while
 * fading it from opaque to transparent over 200 ms, then keeps that end state. A null view does
 * nothing.
 */
package com.callenor.sos.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import unnamed.AnimationEndListener;

public final class SlideFadeAnimator
{
    public static final void playSlideFadeIn(View v, Handler handler)
    {
        if (v != null)
        {
            // false means each child keeps its own interpolator, so only the slide accelerates
            // while the fade stays linear.
            AnimationSet animationSet = new AnimationSet(false);
            Context context = v.getContext();

            // The X delta runs from 0 to 1.0 of the parent's width and Y stays 0; in a 400-pixel
            // parent the view ends 400 pixels to the right.
            Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            inAnimation.setDuration(200);
            inAnimation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_interpolator));
            animationSet.addAnimation(inAnimation);

            Animation outAnimation = new AlphaAnimation(1.0f, 0.0f);
            outAnimation.setDuration(200);
            animationSet.addAnimation(outAnimation);

            if (handler != null)
            {
                // The handler is wrapped in an end listener only when given; a null handler means
                // no end notification.
                animationSet.setAnimationListener(new AnimationEndListener(handler));
            }

            // Without fill-after the view would jump back to its original place and full opacity
            // when the animation ends.
            animationSet.setFillAfter(true);
            v.startAnimation(animationSet);
        }
    }
}
