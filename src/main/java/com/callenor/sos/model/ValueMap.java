/*
 * Wraps one named private SharedPreferences file with typed getters and setters. Each setter
 * commits at once through APICompatibility unless batch mode is on. beginCommit turns batch mode
 * on so setters put into one kept editor, and endCommit commits that editor and turns it off.
 * Getters always read the preferences directly, so values put during a batch are read back only
 * after endCommit. removeUnlisted deletes every key not named by getKeepKeys, which subclasses can
 * override.
 */
package com.callenor.sos.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.log.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ValueMap implements ValueMapInterface{
    /**
     * Made once at construction and used by setters only in batch mode.
     */
    private SharedPreferences.Editor editor;
    private boolean batchCommit;
    protected Context context;
    private SharedPreferences preferences;

    public ValueMap(String name) {
        super();
        this.batchCommit = false;
        this.context = GlobalApplication.getGlobalApplicationContext();
        this.preferences = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    // In batch mode the shared editor collects changes until endCommit().
    private SharedPreferences.Editor getEditor() {
        // Outside batch mode each call gets a new editor, so each commit carries only that
        // setter's change.
        return this.batchCommit ? this.editor : this.preferences.edit();
    }

    @Override
    public final void setFloat(String key, float value) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putFloat(key, value);
        // In batch mode the commit waits for endCommit, but the log line below still runs.
        if (!this.batchCommit) {
            APICompatibility.getInstance().commitEditor(editor);
        }

        Logger.d("commit shared : %s => %f", key, Float.valueOf(value));
    }

    @Override
    public final void setInt(String key, int value) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putInt(key, value);
        if (!this.batchCommit) {
            APICompatibility.getInstance().commitEditor(editor);
        }

        Logger.d("commit shared : %s => %d", key, Integer.valueOf(value));
    }

    @Override
    public final void setLong(String key, long value) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putLong(key, value);
        if (!this.batchCommit) {
            APICompatibility.getInstance().commitEditor(editor);
        }

        Logger.d("commit shared : %s => %d", key, Long.valueOf(value));
    }

    @Override
    public final void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean(key, value);
        if (!this.batchCommit) {
            APICompatibility.getInstance().commitEditor(editor);
        }

        Logger.d("commit shared : %s => %b", key, Boolean.valueOf(value));
    }

    @Override
    public final int getInt(String key, int defValue) {
        return this.preferences.getInt(key, defValue);
    }

    @Override
    public final long getLong(String key, long defValue) {
        return this.preferences.getLong(key, defValue);
    }

    @Override
    public final Float getFloat(String key, float defValue) {
        // Returned boxed, unlike the other getters.
        return Float.valueOf(this.preferences.getFloat(key, defValue));
    }

    @Override
    public final void setString(String key, String value) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString(key, value);
        if (!this.batchCommit) {
            APICompatibility.getInstance().commitEditor(editor);
        }

        Logger.d("commit shared : %s => %s",new Object[]{key, value});
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        return this.preferences.getBoolean(key, defValue);
    }

    @Override
    public final String getString(String key, String defValue) {
        return this.preferences.getString(key, defValue);
    }

    protected Set<String> getKeepKeys() {
        // The default keeps nothing, so removeUnlisted and reset delete every stored key.
        return new HashSet<String>();
    }

    @Override
    public final void remove(String key) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.remove(key);
        // Commits at once even in batch mode, which then also writes any changes the batch editor
        // already holds.
        APICompatibility.getInstance().commitEditor(editor);
        Logger.d("remove shared : key %s", key);
    }

    @Override
    public final Map<String, ?> getAll() {
        return this.preferences.getAll();
    }

    @Override
    public final boolean isBatchCommit() {
        return this.batchCommit;
    }

    @Override
    public final void beginCommit() {
        Logger.i("beginCommit");
        this.batchCommit = true;
    }

    @Override
    public final void removeUnlisted() {
        // The key set comes from a getAll snapshot and removals go through the editor, so removing
        // while iterating is allowed.
        Iterator<String> keys = this.preferences.getAll().keySet().iterator();
        Set<String> keepKeys = this.getKeepKeys();
        SharedPreferences.Editor editor = this.getEditor();
        while(keys.hasNext()){
            String key = keys.next();
            if (!keepKeys.contains(key)) {
                editor.remove(key);
            }
        }

       // Commits immediately, in batch mode as well.
       APICompatibility.getInstance().commitEditor(editor);
    }

    /**
     * Back to a fresh install's state (logout / account reset): every stored value goes except
     * the keys getKeepKeys names.
     */
    public void reset() {
        removeUnlisted();
    }

    @Override
    public final void endCommit() {
        // In batch mode this is the shared editor holding every change since beginCommit; without
        // beginCommit it is a new empty editor and nothing is written.
        SharedPreferences.Editor editor = this.getEditor();
        APICompatibility.getInstance().commitEditor(editor);
        // Batch mode ends only after the commit call returns.
        this.batchCommit = false;
        Logger.i("syncCommit");
    }
}
