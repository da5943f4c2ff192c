/*
 * Plain holder for two Android buttons in package-visible fields.
 */
package com.callenor.sos.util;

import android.widget.Button;

/**
 * Holds a pair of buttons.
 */
public final class ButtonPair 
{
    Button first;
    Button second;
    
    public ButtonPair() {
    }
}
