/*
 * A Theme variant that also holds a title image and an own-app flag; ThemeInfo sets the title
 * image from JSON and sets the flag for the host package.
 */
package com.callenor.sos.model.theme;

public final class StoreTheme extends Theme {

    private String titleImage;
    private boolean ownApp;
    
    protected StoreTheme(String itemId, String packageName) {
        super(itemId, packageName);
    }
    
    final void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }
    
    public final void markAsOwnApp() {
        this.ownApp = true;
    }
    
}
