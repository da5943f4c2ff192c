/*
 * Static helpers that fill an ImageLoaderBuilder with per-use options and pass the built request
 * to the ImageMemCache singleton, which does the loading. These options include cache category and
 * key, size, rounding, circle crop, placeholder, fade and result handler. Member profile images go
 * through RemoteImageLoaderBuild instead, with a default picture chosen from the member's data,
 * and loadImageFromCache only shows a bitmap already held by the cache. Before a load, several
 * methods resize the target view, clear its current image and show a loading view whose animation
 * is started by a post to the main handler; the handler objects given to the builder are
 * constructed with that loading view and its drawable. loadImageFixedSize does its view setup and
 * then delegates to loadImageWithListener.
 */
package com.callenor.sos.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.db.model.DimenLevel;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.ItemResource;
import com.callenor.sos.db.model.chatroom.Member;
import com.callenor.sos.image.ImageLoadCallback;
import com.callenor.sos.image.RemoteImageLoaderBuild;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.thumbnailcache.ImageLoaderBuilder;
import com.callenor.sos.thumbnailcache.ImageMemCache;

import org.apache.commons.lang.StringUtils;

import unnamed.ImageLoadHandler;
import unnamed.ImageOptionsListener;
import unnamed.ImageTransformListener;
import unnamed.LoadingAnimationHandler;
import unnamed.AnimationStartRunnable;
import unnamed.AnimationStartIfPresent;
import unnamed.StickerLoadListener;

public final class DrawProfileImage {


    /**
     * The URL is used both as the address and as the suffix, and mediaId goes into the same
     * request. No rounding is applied, cross-fade follows isCrossFade, and
     * ImageMemCache.MODE_ALTERNATE is passed as the default resource id.
     */
    public static void loadImageWithVersion(final ImageView imageView, final String url, final long mediaId, final boolean isCrossFade) {
        ImageLoaderBuilder builder = new ImageLoaderBuilder(imageView, url)
                .defaultResId(ImageMemCache.MODE_ALTERNATE)
                .suffix(url)
                .mediaId(mediaId)
                .rounded(false)
                .crossFade(isCrossFade);

            ImageMemCache.getInstance().load(builder.build());
    }
    /**
     * Rounds the image without a circle crop and leaves category and key null. The result is
     * routed to handler, with defaultDrawable set as the placeholder.
     */
    public static void loadImageWithHandler(final ImageView imageView, final String url, final Drawable defaultDrawable, final HttpHandler handler) {
        ImageLoaderBuilder builder = new ImageLoaderBuilder(imageView, url)
                .category(null)
                .key(null)
                .rounded(true)
                .cropCircle(false)
                .handler(handler)
                .placeholder(defaultDrawable);

            ImageMemCache.getInstance().load(builder.build());
    }

    /**
     * Rounding and circle crop are independent caller flags, so both, either or neither can be
     * applied; category and key stay null.
     */
    public static void loadImageWithDrawable(final ImageView imageView,
                                             final String url,
                                             final Drawable defaultDrawable,
                                             final boolean isRounded,
                                             final boolean isCircleCrop) {

        ImageLoaderBuilder builder = new ImageLoaderBuilder(imageView, url)
                .category(null)
                .key(null)
                .rounded(isRounded)
                .cropCircle(isCircleCrop)
                .placeholder(defaultDrawable);

            ImageMemCache.getInstance().load(builder.build());
    }

    /**
     * Only the category is chosen by the caller; the key stays null and the request is marked
     * memoryOnly().
     */
    public static void loadImageByUrl(final ImageView imageView,
                                             final String url,
                                             final String category) {

        ImageLoaderBuilder builder = new ImageLoaderBuilder(imageView, url)
                .category(category)
                .key(null)
                .memoryOnly();

            ImageMemCache.getInstance().load(builder.build());
    }

    public static void loadImageWithBitmap(final ImageView imageView,
                                           final String key,
                                           final String url,
                                           final String category,
                                           final HttpHandler handler,
                                           final boolean isCircleCrop,
                                           final Bitmap bitmap) {
        // A square bound from the longer screen side, so it does not depend on orientation; a
        // 1080x1920 screen gives len 1920 and a requested size of 1920x1920.
        int len =  Math.max(DimenConfig.getScreenWidth(), DimenConfig.getScreenHeight());


        ImageLoaderBuilder builder = new ImageLoaderBuilder(imageView, url)
                .key(key)
                .category(category)
                .handler(handler)
                .size(len, len)
                .cropCircle(isCircleCrop)
                .bitmap(bitmap);

            ImageMemCache.getInstance().load(builder.build());
    }

    public static void loadMemberProfileImage(final ImageView imageView, final Member member, final ImageLoadCallback callback) {
        if (imageView != null) {
            ThemeManager manager = ThemeManager.getInstance();
            Drawable defaultDrawable;
            // Only a Friend can get a specific default. Its getUuid() value is used, or, when that
            // is null, the "SOS_sex" preference with "" as fallback. "m" picks image 1 and "w"
            // picks image 2; any other value, including "", and any non-Friend member get
            // GENERAL_DEFAULT_PROFILE_IMAGE.
            if (member instanceof Friend) {
                String uuid = ((Friend) member).getUuid();

                if (uuid == null) {
                    uuid = LocalUser.getSharedInstance().getPreferences().getString(
                            "SOS_sex", "");
                }

                if (uuid != null) {
                    if (uuid.equals("m")) {
                        defaultDrawable = manager
                                .getDrawable2(ResourceIds.GENERAL_DEFAULT_PROFILE_IMAGE_1);
                    } else if (uuid.equals("w")) {
                        defaultDrawable = manager
                                .getDrawable2(ResourceIds.GENERAL_DEFAULT_PROFILE_IMAGE_2);
                    } else {
                        defaultDrawable = manager
                                .getDrawable2(ResourceIds.GENERAL_DEFAULT_PROFILE_IMAGE);
                    }
                } else {
                    defaultDrawable = manager
                            .getDrawable2(ResourceIds.GENERAL_DEFAULT_PROFILE_IMAGE);
                }
            } else {
                defaultDrawable = manager
                        .getDrawable2(ResourceIds.GENERAL_DEFAULT_PROFILE_IMAGE);
            }


            // The loader is created with defaultDrawable as its default image, decodes as RGB_565
            // with a fade-in, and reports the load of the member's profile URL through callback.
            new RemoteImageLoaderBuild(defaultDrawable)
                    .setConfig(Bitmap.Config.RGB_565)
                    .setFadeIn()
                    .setCallback(callback)
                    .build().displayUrl(imageView, member.getProfileUrl());
        }
    }

    /**
     * Clear image.
     *
     * @param imageView
     *            the image view
     */
    private static void clearImage(ImageView imageView) {
        // A null view is ignored; otherwise any load the cache holds for this view is cancelled
        // before its drawable is removed.
        if (imageView != null) {
            ImageMemCache.getInstance().getCache().cancel(imageView);
            imageView.setImageDrawable(null);
        }
    }

    /**
     * The listener wraps the same view it loads into. The request circle-crops, skips the memory
     * cache and the fade, and carries a 256000 timeout.
     */
    public static void loadTransformedImage(final ImageView view, final String url) {
        ImageTransformListener listener = new ImageTransformListener(view);

        ImageLoaderBuilder builder = new ImageLoaderBuilder(view, url)
                .handler(listener)
                .cropCircle(true)
                .timeout(256000L)
                .noMemCache()
                .noFade();

        ImageMemCache.getInstance().load(builder.build());
    }

    /**
     * Loadimage from cache.
     *
     * @param imageView
     *            the image view
     * @param url
     *            the url
     */
    public static void loadImageFromCache(ImageView imageView, String url) {
        if (imageView != null) {
            // The view is cleared in three cases: the url is empty or only whitespace, the cache
            // does not report it as cached, or the cached entry's bitmap comes back null. Only a
            // non-null cached bitmap is shown, and no loader request is made here.
            if (!StringUtils.isWhitespace(url)
                    && ImageMemCache.getInstance().isCached(url)) {
                Bitmap bitmap = ImageMemCache.getInstance().getBitmap(url);

                if (bitmap == null) {
                    clearImage(imageView);
                } else {

                    imageView.setImageBitmap(bitmap);
                }
            } else {
                clearImage(imageView);
            }
        }
    }

    public static void loadImageWithListener(final ImageView imageView,
                                             final boolean isOpebLinked,
                                             final String key,
                                             final String url,
                                             final String category,
                                             final HttpHandler handler,
                                             final ImageDisplayOptions imageOptions) {
            // The caller's handler is wrapped in HttpReqData, and then in an ImageOptionsListener
            // together with the display options and the view; that listener becomes the request's
            // handler.
            HttpReqData httpReq = HttpReqData.withHandler(handler);
        ImageOptionsListener listener = new ImageOptionsListener(httpReq,
                    imageOptions, imageView);

            // circleCrop() is always set; isOpebLinked only switches rounding on, with the radius
            // read from R.dimen.rounded_corners.
            ImageLoaderBuilder builder = new ImageLoaderBuilder(imageView, url)
                    .key(key)
                    .circleCrop()
                    .category(category)
                    .handler(listener)
                    .rounded(isOpebLinked)
                    .roundedRadius(imageView.getResources().getDimensionPixelSize(R.dimen.rounded_corners));

            ImageMemCache.getInstance().load(builder.build());
    }

    public static void loadImageFixedSize(final ImageView imageView,
                                          final ImageView loadingImageView, final boolean isOpebLinked,
                                          final String key, final String url, final String category,
                                          final int width, final int height, final ImageDisplayOptions imageOptions) {

            Drawable drawable = null;

            // The layout size changes only when both width and height are non-zero; a zero in
            // either leaves the view's layout params as they were.
            if (width != 0 && height != 0) {
                ViewGroup.LayoutParams param = imageView.getLayoutParams();

                param.width = width;
                param.height = height;

                imageView.setLayoutParams(param);
            }

            imageView.setImageBitmap(null);

            if (loadingImageView != null) {
                drawable = loadingImageView.getDrawable();
            }

        // Show the loading view only when the image is not cached yet.
        if (drawable != null && !ResourceRepository.isCached(url, category) && loadingImageView != null) {
                loadingImageView.setVisibility(View.VISIBLE);
            }

        // The handler gets the loading drawable and the loading view. The drawable is null when
        // there is no loading view or it holds no drawable. This handler is what
        // loadImageWithListener then wraps.
        ImageLoadHandler handler = new ImageLoadHandler(drawable,
                    loadingImageView);

            loadImageWithListener(imageView, isOpebLinked, key, url, category,
                    handler, imageOptions);
    }

    /**
     * ステッカー画像をロードする
     */
    public static void loadStickerImage(final ImageView imageView,
                                        final ImageView loadingView, final String url) {
        // Skip the download for low resolution devices
        final int resId = ItemResource.getStickerItemResourceIdInLocal(url);
        // A bundled resource (resId > 0) on a low-dimension device is shown directly, and the
        // method returns before any loader request or loading view change.
        boolean skipDownload = resId > 0 && DimenLevel.isLowDimen();

        if (skipDownload) {
            imageView.setImageResource(resId);
            Logger.dt("skip load sticker %s in Low Resolution", url);
            return;
        }

        // The loading view's drawable must be an AnimationDrawable or null for this cast to
        // succeed; without a loading view it stays null.
        final AnimationDrawable localDrawable = loadingView != null ? (AnimationDrawable) loadingView.getDrawable() : null;
        final AnimationDrawable glocalDrawable;

        // Not cached yet: show the bundled sticker image first.
        if (!ResourceRepository.isCached(url, Actions.emoticon_dir) && resId > 0) {
            imageView.setImageResource(resId);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            GlobalApplication.getGlobalApplicationContext().getMainHandler()
                    .post(new AnimationStartIfPresent(localDrawable));
            // Both branches assign the final local once, so the listener gets the loading view's
            // drawable, or null when there is no loading view.
            glocalDrawable = localDrawable;
        } else {
            glocalDrawable = null;
        }

        // placeholderResId receives resId even when no bundled resource exists (resId not
        // positive), and noDiskCache() is set. StickerLoadListener receives the loading view and
        // its drawable.
        ImageLoaderBuilder builder = new ImageLoaderBuilder(imageView, url)
                .category(Actions.emoticon_dir)
                .placeholderResId(resId)
                .noDiskCache()
                .handler(new StickerLoadListener(loadingView, glocalDrawable));

            ImageMemCache.getInstance().load(builder.build());
    }

    public static void loadScaledImage(final ImageView imageView,
                                       final ImageView loadingView, final String url, final String category,
                                       int width, int height) {
        int width1, height1;

        // Fit into 180x360 dp, keeping the aspect ratio
        if (width > 0 && height > 0) {
            // 横幅
            width1 = DimenConfig.dpToPixels(180.0F);
            height1 = DimenConfig.dpToPixels(360.0F);
            // An image is shrunk only when it exceeds the bound in either dimension. The smaller
            // ratio scales both sides, so both fit. For example, with width1 360 and height1 720,
            // a 720x720 image gives rate_x 0.5 and rate_y 1.0, so it becomes 360x360. Smaller
            // images keep their size.
            if (width > width1 || height > height1) {
                float rate_x = width1 / (float) width;
                float rate_y = height1 / (float) height;

                int w;
                int h;

                if (rate_x < rate_y) {
                    w = width1;
                    h = (int) (height * rate_x);
                } else {
                    w = (int) (width * rate_y);
                    h = height1;
                }

                width = w;
                height = h;
            }

            android.view.ViewGroup.LayoutParams lp = imageView
                    .getLayoutParams();

            // The layout gets design-pixel values, while size(width, height) below receives the
            // scaled values before that conversion. With a non-positive width or height, the
            // layout is left alone and the raw values reach the builder.
            lp.width = DimenConfig.toDesignPixels(width);
            lp.height = DimenConfig.toDesignPixels(height);

            imageView.setLayoutParams(lp);
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(null);

        imageView.setBackgroundColor(Color.TRANSPARENT);

        // loadingView must be non-null here, and its drawable must be an AnimationDrawable or
        // null, since it is dereferenced and cast without a check.
        final AnimationDrawable drawable = (AnimationDrawable) loadingView.getDrawable();

        // The loading view is shown and its animation posted only when the url is not yet cached
        // under category. LoadingAnimationHandler gets the same view, drawable and image view in
        // both cases.
        if (!ResourceRepository.isCached(url, category)) {
            loadingView.setVisibility(View.VISIBLE);

            GlobalApplication.getGlobalApplicationContext().getMainHandler()
                    .post(new AnimationStartRunnable(drawable));
        }

        LoadingAnimationHandler listener = new LoadingAnimationHandler(loadingView,
                drawable,
                imageView);

        // The request sets both circle crop and rounding with the R.dimen.rounded_corners radius,
        // skips the memory cache and fade, and passes 512000 as the placeholder resource id.
        ImageLoaderBuilder builder = new ImageLoaderBuilder(imageView, url)
                .category(category)
                .handler(listener)
                .placeholderResId(512000)
                .noMemCache()
                .size(width, height)
                .cropCircle(true)
                .rounded(true)
                .noFade()
                .roundedRadius(imageView.getResources().getDimensionPixelSize(R.dimen.rounded_corners));

            ImageMemCache.getInstance().load(builder.build());
    }

}
