/*
 * Fluent builder for an ImageLoaderGroup, the option set that ImageMemCache.load consumes. Each
 * setter writes one field of a single group object and returns the builder for chaining. build
 * returns that same object rather than a copy, so setters called after build still change it.
 * Fields that are never touched keep the defaults declared in ImageLoaderGroup.
 */
package com.callenor.sos.thumbnailcache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.callenor.sos.data.HttpHandler;

public final class ImageLoaderBuilder {

    private ImageLoaderGroup group;

    /**
     * The view and url are required up front. rounded and memoryOnly are reset here; every other
     * field keeps the group's defaults, such as crossFade, memCache and resize being true.
     */
    public ImageLoaderBuilder(ImageView imageView, String url) {
        this.group = new ImageLoaderGroup();
        this.group.imageView = imageView;
        this.group.url = url;
        this.group.rounded = false;
        this.group.memoryOnly = false;
    }

    public final ImageLoaderBuilder withoutResize() {
        this.group.resize = false;
        return this;
    }

    /**
     * サムネイルを丸くする
     *
     * @param radius  the radius
     */
    public final ImageLoaderBuilder roundedRadius(int radius) {
        // Sets only the radius; ImageMemCache.load uses it only when rounded(true) was also called
        // and a bitmap was supplied.
        this.group.radius = radius;
        return this;
    }

    /**
     * 拡大縮小サイズ
     *
     * @param width  x width
     * @param height x height
     * @return ImageLoaderBuilder
     */
    public final ImageLoaderBuilder size(int width, int height) {
        // Width and height are stored as given, with no check; both stay 0 unless this is called.
        this.group.width = width;
        this.group.height = height;
        return this;
    }

    public final ImageLoaderBuilder mediaId(long mediaId) {
        this.group.mediaId = mediaId;
        return this;
    }

    public final ImageLoaderBuilder bitmap(Bitmap bitmap) {
        this.group.bitmap = bitmap;
        return this;
    }

    /**
     * 読み込み中のプレースホルダーの設定
     *
     * @param drawable 読み込み中のdrawableデータ
     * @return ImageLoaderBuilder
     */
    public final ImageLoaderBuilder placeholder(Drawable drawable) {
        this.group.placeholder = drawable;
        return this;
    }

    public final ImageLoaderBuilder handler(HttpHandler handler) {
        // Wraps the HttpHandler in an ImageLoaderCallback, replacing any callback set earlier. A
        // null handler gives a callback whose methods do nothing.
        this.group.callback = new ImageLoaderCallback(handler);
        return this;
    }

    /**
     * キャッシュキーの指定
     *
     * @param key the unique image key
     * @return ImageLoaderBuilder
     */
    public final ImageLoaderBuilder key(String key) {
        this.group.key = key;
        return this;
    }

    /**
     * フェードイン有効
     *
     * @param crossFade フェードインの有効/無効
     * @return ImageLoaderBuilder
     */
    public final ImageLoaderBuilder crossFade(boolean crossFade) {
        // Writes crossFade, which is a separate field from fadeEnabled (cleared by noFade).
        this.group.crossFade = crossFade;
        return this;
    }

    /**
     * Separate from noMemCache: this method sets memoryOnly, while noMemCache clears memCache.
     */
    public final ImageLoaderBuilder memoryOnly() {
        this.group.memoryOnly = true;
        return this;
    }

    /**
     * キャッシュのカテゴリ
     *
     * @param category the cache category:folder
     * @return ImageLoaderBuilder
     */
    public final ImageLoaderBuilder category(String category) {
        this.group.category = category;
        return this;
    }

    /**
     * Turns on rounding of a supplied bitmap in ImageMemCache.load, using the radius from
     * roundedRadius, which is 0 if that was never called.
     */
    public final ImageLoaderBuilder rounded(boolean rounded) {
        this.group.rounded = rounded;
        return this;
    }

    public final ImageLoaderBuilder placeholderResId(int placeholderResId) {
        this.group.placeholderResId = placeholderResId;
        return this;
    }

    public final ImageLoaderBuilder timeout(long timeout) {
        this.group.timeout = timeout;
        return this;
    }

    public final ImageLoaderBuilder defaultResId(int defaultResId) {
        this.group.defaultResId = defaultResId;
        return this;
    }

    public final ImageLoaderBuilder suffix(String suffix) {
        this.group.suffix = suffix;
        return this;
    }

    public final ImageLoaderBuilder cropCircle(boolean flag) {
        // cropCircle and circleCrop are two different group fields. This method can set its field
        // either way, while circleCrop can only turn its own field on.
        this.group.cropCircle = flag;
        return this;
    }

    public final ImageLoaderGroup build() {
        return this.group;
    }

    public final ImageLoaderBuilder circleCrop() {
        this.group.circleCrop = true;
        return this;
    }

    public final ImageLoaderBuilder noMemCache() {
        this.group.memCache = false;
        return this;
    }

    /**
     * フェードインさせない
     */
    public final ImageLoaderBuilder noFade() {
        group.fadeEnabled = false;
        return this;
    }

    public final ImageLoaderBuilder noDiskCache() {
    	this.group.noDiskCache = true;
    	return this;
    }
}
