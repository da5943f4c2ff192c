/*
 * Base theme record whose item id and package name are fixed at construction. Version, title,
 * component flag and loaded flag are filled in afterwards through package-private setters, which
 * ThemeInfo uses while building themes. equals and hashCode use the same descriptive fields, so
 * equal themes hash alike.
 */
package com.callenor.sos.model.theme;

import android.graphics.drawable.Drawable;

public class Theme {
    
    private final String packageName;
    private final String itemId;
    
    private boolean loaded;
    private Drawable icon;
    private String title;
    private int versionCode;
    private String versionName;
    private boolean hasComponents;
    
    /**
     * Protected, so themes are created only through subclasses or by code in this package.
     */
    protected Theme(String itemId, String packageName) {
        this.itemId = itemId;
        this.packageName = packageName;
    }
    
    final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    final void setVersionName(String versionName) {
        this.versionName = versionName;
    }
    
    final void setHasComponents(boolean hasComponents) {
        this.hasComponents = hasComponents;
    }

    public final boolean isLoaded() {
        return loaded;
    }
    

    public final String getItemId() {
        return this.itemId;
    }
    
    final void setTitle(String title) {
        this.title = title;
    }
    
    public final String getVersionName() {
        return this.versionName;
    }
    
    public final String getPackageName() {
        return this.packageName;
    }
    
    /**
     * One-way: nothing here resets loaded to false.
     */
    final void markLoaded() {
        this.loaded = true;
    }
    
    @Override
    public boolean equals(Object o) {
        
        if (this == o) 
            return true; 
          
        // Uses instanceof, so themes of different subclasses with matching fields compare equal.
        if (!(o instanceof Theme)) 
            return false; 
  
        Theme theme = (Theme)o; 
          
        // versionCode and loaded are not compared, so two themes that differ only in those are
        // equal.
        return (this.hasComponents == theme.hasComponents && (this.itemId != null ? this.itemId.equals(theme.itemId) : theme.itemId == null) && (this.packageName != null ? this.packageName.equals(theme.packageName) : theme.packageName == null) && (this.icon != null ? this.icon.equals(theme.icon) : theme.icon == null) && (this.title != null ? this.title.equals(theme.title) : theme.title == null) && (this.versionName != null ? this.versionName.equals(theme.versionName) : (theme.versionName == null)));
    }
    
    @Override
    public int hashCode() {
        
        // Combines the fields compared in equals with the usual 31 multiplier, with null
        // contributing 0.
        int result = this.itemId != null ? this.itemId.hashCode() : 0;

        result = 31 * result + (this.packageName != null ? this.packageName.hashCode() : 0);
        result = 31 * result + (this.versionName != null ? this.versionName.hashCode() : 0);
        result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
        result = 31 * result + (this.icon != null ? this.icon.hashCode() : 0);
        result = 31 * result + (this.hasComponents ? 1 : 0);

        return result;
    }

}
