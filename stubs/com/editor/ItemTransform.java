/*
 * Stand-in for com.editor.ItemTransform of an outside editor library (served by no registry),
 * written from its caller (model/model111/EditorItem.setTransform): an item's position, one scale
 * for both axes and its angle.
 */
package com.editor;

public class ItemTransform {
    private final float centerX;
    private final float centerY;
    private final float scale;
    private final float angle;

    public ItemTransform(float centerX, float centerY, float scale, float angle) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.scale = scale;
        this.angle = angle;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScale() {
        return scale;
    }

    public float getAngle() {
        return angle;
    }
}
