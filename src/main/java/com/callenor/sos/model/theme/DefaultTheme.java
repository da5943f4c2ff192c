/*
 * A Theme subclass that adds no state; DEFAULT_THEME is a shared instance with an empty item id.
 */
package com.callenor.sos.model.theme;

public final class DefaultTheme extends Theme {
    
    public static final Theme DEFAULT_THEME = new DefaultTheme("", "NO_CUSTOM_THEME_NAME");

    protected DefaultTheme(String itemId, String packageName) {
        super(itemId, packageName);
    }
    
}
