/*
 * Holds an emoticon item whose extra fields (name, thumbnail, text, trial flag, size, sound and
 * encrypted item id) live in the inherited resourceJson. loadFromCursor lets the base class load
 * the row, then copies those keys into fields. toBytes writes the fields back into resourceJson
 * before the base class produces the bytes. Setting the name also rebuilds uri, so the two stay in
 * step, except in newEmoticonItemResource, which puts its name argument straight into uri.
 */
package com.callenor.sos.db.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.callenor.sos.data.URIManager;
import com.callenor.sos.log.Logger;

import org.apache.commons.lang.StringUtils;

public final class EmoticonItemResource extends ItemResource {

    /**
     * JSON keys shared by loadFromCursor and toBytes, so a renamed key must change in both
     * directions at once.
     */
    public static final String COL_JS_HEIGHT = "height";
    public static final String COL_JS_ENCRYPTED_ITEM_ID = "encrypted_item_id";
    public static final String COL_JS_THUMBNAIL = "thumbnail";
    public static final String COL_JS_WIDTH = "width";
    public static final String COL_JS_SOUND = "sound";
    public static final String COL_JS_NAME = "name";
    public static final String COL_JS_TRIAL_ONOFF = "trial_onoff";
    public static final String COL_JS_TEXT = "text";

    private String encryptedItemId;
    private String thumbnail;
    private String emoticonText;
    private String sound;
    private String trialOnOff;
    private String uri;
    private String name;
    private int width;
    private int height;

    /**
     * Package-private; it leaves every field at its default of null or 0 until loadFromCursor
     * fills it.
     */
    EmoticonItemResource() {

    }

    EmoticonItemResource(final ItemCatalog itemCatalog, final String resourceId, final int itemId, final String sound) {
        super(itemCatalog, resourceId, itemId);
        this.sound = sound;
    }

    public static EmoticonItemResource newEmoticonItemResource(final ItemCatalog itemCatalog, final String resourceId, final int itemId,
            final String name, final String sound) {
        final EmoticonItemResource emoticonItemResource = new EmoticonItemResource(itemCatalog, resourceId, itemId, sound);
        // The name goes into uri directly, not through setName, so getName stays null and uri is
        // not built by URIManager.
        emoticonItemResource.uri = name;
        return emoticonItemResource;
    }
    /**
     * Cursor より読み込む。
     */
    @Override
    public void loadFromCursor(final Cursor cursor) {
        // Runs first because resourceJson is read right after it.
        super.loadFromCursor(cursor);
        try {
            // If any read throws, the rest are skipped. For example, a failing trial_onoff read
            // leaves name, thumbnail and text set but width, height, encryptedItemId and sound
            // unchanged, and the error is logged.
            setName(resourceJson.getString(COL_JS_NAME));
            setThumbnail(resourceJson.getString(COL_JS_THUMBNAIL));
            setEmoticonText(resourceJson.getString(COL_JS_TEXT));
            setTrialOnOff(resourceJson.getString(COL_JS_TRIAL_ONOFF));
            setWidth(resourceJson.getInt(COL_JS_WIDTH));
            setHeight(resourceJson.getInt(COL_JS_HEIGHT));
            // These two keys are optional and default to an empty string when absent.
            this.encryptedItemId =
                    resourceJson.has(COL_JS_ENCRYPTED_ITEM_ID) ? resourceJson.getString(COL_JS_ENCRYPTED_ITEM_ID) : "";
            this.sound =
                    resourceJson.has(COL_JS_SOUND) ? resourceJson.getString(COL_JS_SOUND) : "";
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public String getEmoticonText() {
        return emoticonText;
    }

    public void setEmoticonText(String emoticonText) {
        this.emoticonText = emoticonText;
    }

    public String getEncryptedItemId() {
        return encryptedItemId;
    }

    public void setEncryptedItemId(final String encryptedItemId) {
        this.encryptedItemId = encryptedItemId;
    }

    public void setThumbnail(final String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(final String sound) {
        this.sound = sound;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getName() {
        return name;
    }

    public void setTrialOnOff(String trialOnOff) {
        this.trialOnOff = trialOnOff;
    }

    public String getTrialOnOff() {
        return trialOnOff;
    }

    public void setName(String name) {
        this.name = name;
        // A null or empty name gives an empty uri; otherwise uri is built by URIManager.buildDwUrl
        // from the name.
        if (TextUtils.isEmpty(this.name)) {
            this.uri = "";
        } else {
            this.uri = URIManager.buildDwUrl(this.name);
        }
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public String getUri() {
        return uri;
    }

    /**
     * オブジェクトからバイト列を取得
     */
    @Override
    public byte[] toBytes() {
        // Returns null when anything below throws, since the error is only logged.
        byte[] b = null;
        try {
            // Fields are written over the JSON loaded earlier, so keys not handled here are kept;
            // resource_id is added as well.
            resourceJson.put(COL_JS_ENCRYPTED_ITEM_ID, getEncryptedItemId());
            resourceJson.put("resource_id", getResourceId());
            resourceJson.put(COL_JS_NAME, getName());
            resourceJson.put(COL_JS_THUMBNAIL, getThumbnail());
            resourceJson.put(COL_JS_TEXT, getEmoticonText());
            resourceJson.put(COL_JS_TRIAL_ONOFF, getTrialOnOff());
            resourceJson.put(COL_JS_WIDTH, getWidth());
            resourceJson.put(COL_JS_HEIGHT, getHeight());

            // isWhitespace is true for an empty or blank string, so the empty default from
            // loadFromCursor is not written and any sound key already present stays as it was.
            if (!StringUtils.isWhitespace(getSound())){
                resourceJson.put(COL_JS_SOUND, getSound());
            }

            Logger.v("encrypted sv value :" + resourceJson);
            // Called only after all fields have been written back into resourceJson.
            b = super.toBytes();
        } catch (Exception e) {
            Logger.e(e);
        }
        return b;
    }

    @Override
    public String toString() {
        String s = "";

        // Entries are joined without separators, and the sound label has no colon. For example,
        // name "a", text "b", 10 by 20, item 3 and an empty sound give
        // "name:aemoticonText:bwidth:10height:20itemId:3sound".
        s+="name:"+name;
        s+="emoticonText:"+getEmoticonText();
        s+="width:"+width;
        s+="height:"+height;
        s+="itemId:"+super.getItemId();
        s+="sound"+getSound();

        return s;
    }
}
