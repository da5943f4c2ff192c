/*
 * Draws a map callout for one OverlayItem: a background bubble holding item.getTitle() ellipsized
 * to fit the view width, an icon chosen by item state on the right, and optional extra text.
 * updateLayout does the measuring: it re-ellipsizes only when the view width changes, then sizes
 * hitRect around the content and places it above the item's screen point in pivot. getBoundsFor
 * and drawOverlay both call it first, so hitRect, pivot and the scratch hitBounds are fresh before
 * use; getAnchor reads hitRect as the last of them left it.
 */
package com.nhn.android.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.nhn.android.maps.MapNavigator;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.Overlay;
import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.Projection;
import com.nhn.android.maps.tile.Preconditions;

/**
 * Callout balloon built from a background, the item's title (elided to fit
 * the view width), an optional description and optional icons.
 */
public final class BalloonOverlay extends AnimatedOverlay {
    private static final Typeface typeface = null;

    private final Drawable background;

    private final TextPaint textPaint = new TextPaint();

    private final String title;
    private final String subtitle;

    private final Drawable[] icons;

    private final int lineCount;

    private final float edgePadding;
    private final float gap;

    private final int iconWidth;
    private final int iconHeight;
    private final Rect iconBounds;

    private final float minBubbleWidth;
    private final float textTopPadding;
    private final float iconMargin;

    private final float bubbleHeight;

    private final int[] textColors;
    private final float tailWidth;

    private final float rowHeight;

    private final float textIconGap;
    private final float offsetX;

    private final float offsetY;
    private final float baselineOffset;

    private float textWidth;
    private float textX, textY;

    /**
     * Cached ellipsized text and the view width it was made for; null forces a rebuild on the
     * first layout.
     */
    private String displayText;
    private int lastWidth;

    /**
     * Pixel-rounded rectangle for the background drawable; its height is always bubbleHeight, not
     * hitRect's height.
     */
    protected final Rect bounds2 = new Rect();

    public BalloonOverlay(Overlay owner, OverlayItem item, Rect bounds,
            ResourceProvider provider) {
        super(owner, item, bounds);
        lineCount = 1;

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(14 * DpScale.getDensity());
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }

        edgePadding = DpScale.dpToPx(13.33f);
        gap = DpScale.dpToPx(13.33f);
        tailWidth = DpScale.dpToPx(10);

        offsetX = DpScale.dpToPx(0);
        
        textTopPadding = DpScale.dpToPx(8f);
        iconMargin = DpScale.dpToPx(6.67f);
        minBubbleWidth = DpScale.dpToPx(63.33f);

        bubbleHeight = DpScale.dpToPx(44.67f);

        rowHeight = DpScale.dpToPx(30);

        offsetY = DpScale.dpToPx(0);

        textIconGap = DpScale.dpToPx(6.67f);
        // The field title holds the item's description and is drawn left of the icon; the main
        // text comes from item.getTitle() in updateLayout.
        title = item.getDescription();

        baselineOffset = DpScale.dpToPx(-2f);

        // Checked before any provider call, so a null provider fails with this message rather than
        // a NullPointerException.
        if (provider == null) {
            throw new IllegalArgumentException(
                    "NMapCalloutCustomOverlay.ResourceProvider should be provided on creation of NMapCalloutCustomOverlay.");
        }

        textColors = provider.getTextColors();
        background = provider.getBackground();

        Drawable[] icons = provider.getIconsFor(item);
        // Item-specific icons win, at their intrinsic size and with no subtitle; otherwise the
        // shared icons are used at a fixed 50.67 x 34.67 dp, with the provider's title for the
        // item as subtitle.
        boolean itemIcons = icons != null && icons.length > 0;
        if (!itemIcons) {
            icons = provider.getIcons();
            this.subtitle = provider.getTitle(item);
        } else {
            this.subtitle = null;
        }
        this.icons = icons;
        
        if (icons != null) {
            if (itemIcons) {
                this.iconWidth = icons[0].getIntrinsicWidth();
                this.iconHeight = icons[0].getIntrinsicHeight();
            } else {
                this.iconWidth = DpScale.dpToPx(50.67f);
                this.iconHeight = DpScale.dpToPx(34.67f);
            }

            this.iconBounds = new Rect();
            allocateIndices();
        } else {
            this.iconWidth = 0;
            this.iconHeight = 0;
            this.iconBounds = null;
        }

        this.displayText = null;
        this.lastWidth = 0;
    }

    private void updateLayout(NMapView mapView) {
        Projection projection = mapView.getProjection();

        projection.toScreen(item.getProjectedPoint(), pivot);

        MapNavigator controller = mapView.getMapController();

        int width = controller.getViewWidth();
        if (displayText == null || lastWidth != width) {
            lastWidth = width;

            // Width left for the main text. E.g. at density 1 (paddings 13, gap 13, tail 10) a 480
            // px view leaves 480 - 26 - 23 = 431, and a shared 51 px icon cuts it to 431 - 64 =
            // 367.
            float freeSpace = lastWidth - 2 * edgePadding - (gap + tailWidth);

            if (this.icons != null) {
                freeSpace -= gap + iconWidth;
            }

            if (title != null) {
                textPaint.getTextBounds(title, 0, title.length(), hitBounds);
                textWidth = hitBounds.width();

                freeSpace -= textIconGap + textWidth;
            }

            displayText = TextUtils.ellipsize(item.getTitle(), textPaint,
                    freeSpace, TextUtils.TruncateAt.END).toString();
        }

        // hitBounds starts as the shown text's bounds, then its right edge grows for the icon and
        // title to give the content width.
        textPaint.getTextBounds(displayText, 0, displayText.length(), hitBounds);

        if (icons != null) {
            hitBounds.right += iconMargin + iconWidth;
        }

        if (title != null) {
            hitBounds.right += textIconGap + textWidth;
        }

        hitRect.set(hitBounds);
        // Pads vertically so the height becomes rowHeight (text 14 px high in a 30 px row gives 8
        // px each side) and horizontally by one gap per side.
        float yPadding = (rowHeight - hitBounds.height()) / 2f;
        hitRect.inset(-gap, -yPadding);

        // Narrow bubbles grow evenly to minBubbleWidth, e.g. at density 1 a 40 px rect widens by
        // (63 - 40) / 2 = 11.5 px each side.
        if (hitRect.width() < minBubbleWidth) {
            float inset = (minBubbleWidth - hitRect.width()) / 2f;
            hitRect.inset(-inset, 0);
        }

        // item.getAlpha() acts as the share of the width left of the pivot: 0.5 with width 100 at
        // pivot x 200 gives left 150.
        float hitX = pivot.x - (int) (hitRect.width() * item.getAlpha());

        // The bubble sits bubbleHeight above the point, raised further by bounds height times
        // item.getRotation() and by offsetY.
        float hitY = pivot.y - (int) (bounds.height() * item.getRotation())
                - offsetY - bubbleHeight;
        hitRect.set(hitX, hitY, hitX + hitRect.width(), hitY + hitRect.height());
    }

    @Override
    protected final boolean contains(int x, int y) {
        return super.contains(x, y);
    }

    @Override
    protected final boolean canFollow() {
        return displayText != item.getTitle();
    }

    @Override
    protected final Rect getBoundsFor(NMapView mapView) {
        updateLayout(mapView);

        hitBounds.set((int) hitRect.left, (int) hitRect.top,
                (int) hitRect.right, (int) hitRect.bottom);
        // Bounds cover both the bubble and the pivot point.
        hitBounds.union(pivot.x, pivot.y);

        return hitBounds;
    }

    @Override
    protected final Drawable getDrawable(int index) {
        Drawable drawable = null;

        // Needs at least three icons: 0 normal, 1 focused, 2 selected or pressed, with focus
        // checked first; with fewer, null is returned.
        if (icons != null && icons.length >= 3) {
            int iconIndex = 0;
            if (OverlayItem.isFocusedFlag(index)) {
                iconIndex = 1;
            } else if (OverlayItem.isSelectedFlag(index)
                    || OverlayItem.isPressedFlag(index)) {
                iconIndex = 2;
            }

            drawable = icons[iconIndex];
        }

        return drawable;
    }

    @Override
    protected final void drawOverlay(Canvas canvas, NMapView mapView, long time) {
        updateLayout(mapView);

        applyAnimation(canvas, mapView, time);

        bounds2.left = (int) (hitRect.left + .5f);
        bounds2.top = (int) (hitRect.top + .5f);
        bounds2.right = (int) (hitRect.right + .5f);
        bounds2.bottom = (int) (hitRect.top + bubbleHeight + .5f);

        background.setBounds(bounds2);
        background.draw(canvas);

        // hitBounds still holds the content width from updateLayout; halving uses integer
        // division, so 201 px gives 100.
        textX = pivot.x - hitBounds.width() / 2;

        textX -= offsetX;
        textY = hitRect.top + textTopPadding + textPaint.getTextSize()
                + baselineOffset;

        int color = Color.WHITE;
        // With at least four colors the first index's state picks normal, focused, selected or
        // pressed, in that priority; otherwise white.
        if (super.getIndexCount() != 0) {
            int firstIndex = super.getFirstIndex();
            if (textColors != null && textColors.length >= 4) {
                int colorIndex = 0;
                if (OverlayItem.isFocusedFlag(firstIndex)) {
                    colorIndex = 1;
                } else if (OverlayItem.isSelectedFlag(firstIndex)) {
                    colorIndex = 2;
                } else if (OverlayItem.isPressedFlag(firstIndex)) {
                    colorIndex = 3;
                }

                color = textColors[colorIndex];
            }
        }

        textPaint.setColor(color);
        canvas.drawText(displayText, textX, textY, textPaint);

        if (icons != null) {
            float iconX = hitRect.right - gap - iconWidth;
            float iconY = hitRect.top + (rowHeight - iconHeight) / 2f;

            iconBounds.left = (int) (iconX + .5f);
            iconBounds.top = (int) (iconY + .5f);
            iconBounds.right = (int) (iconX + iconWidth + .5f);
            iconBounds.bottom = (int) (iconY + iconHeight + .5f);
            Drawable iconImage = getDrawable(super.getFirstIndex());
            // Shared icons need at least three entries, or getDrawable returns null and this check
            // fails.
            Preconditions.checkNotNull(iconImage);
            iconImage.setBounds(iconBounds);
            iconImage.draw(canvas);

            if (subtitle != null) {
                textPaint.getTextBounds(subtitle, 0, subtitle.length(),
                        hitBounds);
                float subtitleX = iconBounds.left
                        + (iconWidth - hitBounds.width()) / 2;
                float subtitleY = iconBounds.top
                        + (iconHeight - hitBounds.height()) / 2
                        + hitBounds.height() + baselineOffset;

                canvas.drawText(subtitle, subtitleX, subtitleY, textPaint);
            }
        }

        if (title != null) {
            float titleX;
            float titleY;

            // Title ends one iconMargin before the icon's left edge, or before the bubble's right
            // edge without icons, on the main text's baseline.
            titleX = (iconBounds != null) ? iconBounds.left : hitRect.right;
            titleX -= iconMargin + textWidth;
            titleY = textY;
            canvas.drawText(title, titleX, titleY, textPaint);
        }
    }

    @Override
    protected final PointF getAnchor() {
        PointF anchor = new PointF();

        // Bottom center of the background bubble, from the latest layout.
        anchor.x = hitRect.centerX();
        anchor.y = hitRect.top + bubbleHeight;

        return anchor;
    }

    @Override
    protected final int getMargin() {
        return (int) edgePadding;
    }
}
