/*
 * Draws a profile image area that can show up to four tiles of placeholder artwork under its child
 * image views, and loads a member's remote profile picture into one child. initResources takes
 * three placeholder drawables from ThemeManager and lazily builds one ImageLoader that every
 * instance shares. setMember and setImageKey choose the placeholder for each tile by writing
 * drawableIndexes, and drawUnderChildren reads those indexes on the next draw. Each tile goes
 * through drawInRect, which center-crops a drawable into its rectangle using the one reused
 * matrix.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.chatroom.Member;
import com.callenor.sos.image.ImageLoader;
import com.callenor.sos.image.RemoteImageLoaderBuild;
import com.callenor.sos.manager.ThemeManager;

public class ProfileView extends ImageWaffleView {
    /**
     * Three theme placeholders, each with bounds set to its intrinsic size; stays null in the
     * layout editor.
     */
    private Drawable[] drawables;
    /**
     * Set by the first Friend passed to setMember; after that, later Friends no longer overwrite
     * all four tile indexes.
     */
    boolean friendStyleApplied = false;
    /**
     * Index into drawables for each tile, in the order the tiles are drawn, 0 through 3.
     */
    private final int[] drawableIndexes = new int[4];
    private final Matrix matrix = new Matrix();
    /**
     * Static, so the first instance outside the layout editor creates it and every later instance
     * reuses it.
     */
    private static ImageLoader imageLoader;

    /**
     * 指定した範囲を中心を保ったまま覆うように画像を描画する（範囲外は切り取る）
     */
    private void drawInRect(Canvas canvas, final Drawable drawable, final int left, final int top, final int right, final int bottom) {
        // Saving first lets restore undo both the clip and the matrix, so the next tile starts
        // from the untransformed canvas.
        canvas.save();

        canvas.clipRect(left, top, right, bottom);

        final int contentWidth = drawable.getIntrinsicWidth();
        final int contentHeight = drawable.getIntrinsicHeight();

        // Because the drawable's bounds equal its intrinsic size, this matrix maps that size onto
        // the clip rectangle.
        setCenterCropMatrix(matrix, contentWidth, contentHeight, left, top, right, bottom);

        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * 渡されたmatrixに、中心を保ったまま範囲を覆う拡大率と移動量をセットする
     */
    private void setCenterCropMatrix(Matrix matrix, final int contentWidth, final int contentHeight, final int left, final int top, final int right,
            final int bottom) {
        float scale, dx, dy;
        final int width = right - left;
        final int height = bottom - top;

        // Compares aspect ratios without dividing: content wider than the rectangle is scaled to
        // the height and overflows sideways. For 200x100 content in a 50x50 rectangle, 10000 >
        // 5000, so scale is 0.5 and dx is (50 - 100) * 0.5 = -25, which centers the 100-pixel-wide
        // result.
        if (contentWidth * height > width * contentHeight) {
            scale = (float) height / (float) contentHeight;
            dx = (width - contentWidth * scale) * 0.5f;
            dy = 0;
        } else {
            scale = (float) width / (float) contentWidth;
            dx = 0;
            dy = (height - contentHeight * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        // Adding 0.5 before the int cast rounds positive offsets to the nearest pixel; a negative
        // offset such as -25 becomes -24 because the cast truncates toward zero.
        matrix.postTranslate((int) (dx + 0.5f) + left, (int) (dy + 0.5f) + top);
    }

    public ProfileView(final Context context) {
        super(context);
        initResources();
    }

    public ProfileView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    private void initResources() {
        // In the layout editor neither the theme nor the loader is touched, so drawables stays
        // null.
        if (isInEditMode()) {
            return;
        }

        final ThemeManager thm = ThemeManager.getInstance();
        drawables = new Drawable[3];
        for (int i = 0; i < drawables.length; i++) {
            final Drawable drawable = thm.getProfileDrawable(i);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawables[i] = drawable;
        }

        if (imageLoader == null) {
            imageLoader = new RemoteImageLoaderBuild(null).setConfig(Bitmap.Config.RGB_565).setFadeIn().build();
        }
    }

    @Override
    protected void drawUnderChildren(final Canvas canvas) {
        super.drawUnderChildren(canvas);
        // Tile sizes leave a gap of the inherited spacing between halves; with width 100 and
        // spacing 4, o1w is 48, so the tiles span 0 to 48 and 52 to 100.
        final int o1w = (getWidth() - spacing) / 2;
        final int o1h = (getHeight() - spacing) / 2;

        // One child fills the view and two sit side by side. Three put a full-width tile above two
        // bottom quarters, and four form a 2x2 grid; any other child count draws no placeholders.
        switch (getChildCount()) {
            case 1:
                drawInRect(canvas, drawables[drawableIndexes[0]], 0, 0, getWidth(), getHeight());
                break;
            case 2:
                drawInRect(canvas, drawables[drawableIndexes[0]], 0, 0, o1w, getHeight());
                drawInRect(canvas, drawables[drawableIndexes[1]], getWidth() - o1w, 0, getWidth(), getHeight());
                break;
            case 3:
                drawInRect(canvas, drawables[drawableIndexes[0]], 0, 0, getWidth(), o1h);
                drawInRect(canvas, drawables[drawableIndexes[1]], 0, getHeight() - o1h, o1w, getHeight());
                drawInRect(canvas, drawables[drawableIndexes[2]], getWidth() - o1w, getHeight() - o1h, getWidth(), getHeight());
                break;
            case 4:
                drawInRect(canvas, drawables[drawableIndexes[0]], 0, 0, o1w, o1h);
                drawInRect(canvas, drawables[drawableIndexes[1]], getWidth() - o1w, 0, getWidth(), o1h);
                drawInRect(canvas, drawables[drawableIndexes[2]], 0, getHeight() - o1h, o1w, getHeight());
                drawInRect(canvas, drawables[drawableIndexes[3]], getWidth() - o1w, getHeight() - o1h, getWidth(), getHeight());
                break;
        }
    }

    /**
     * メンバーの画像を表示し、背景に使う画像を選ぶ
     * @param member
     */
    public void setMember(Member member) {
        // Non-friend members are spread over the three placeholders by id modulo 3; a null member
        // uses placeholder 0 and passes a null url to the loader.
        int index = member != null ? (int) (member.getId() % 3) : 0;
        if (member != null && member instanceof Friend) {
            index = ("m".equals(((Friend) member).getUuid())) ? 1 : 2;
        }
        drawableIndexes[0] = index;
        ImageView imageView = obtainSingleView();
        String url = member != null ? member.getProfileUrl() : null;

        // Only the first Friend fills all four tile indexes; after that, each call changes only
        // index 0.
        if (!friendStyleApplied && member != null && member instanceof Friend) {
            friendStyleApplied = true;
            if ("m".equals(((Friend) member).getUuid())) {
                drawableIndexes[0] = 1;
                drawableIndexes[1] = 1;
                drawableIndexes[2] = 1;
                drawableIndexes[3] = 1;
            } else {
                drawableIndexes[0] = 2;
                drawableIndexes[1] = 2;
                drawableIndexes[2] = 2;
                drawableIndexes[3] = 2;
            }
        }
        imageLoader.displayUrl(imageView, url);
    }

    public void setImageKey(String uuid) {
        // The key's hash picks the placeholder, and the same string is handed to the loader as the
        // url.
        int index = uuid != null ? Math.abs(uuid.hashCode()) % 3 : 0;

        drawableIndexes[0] = index;
        imageLoader.displayUrl(super.obtainSingleView(), uuid);
    }

}
