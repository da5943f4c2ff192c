/*
 * Enumerates three message activity kinds: None, MessageActivity and TransparentMessageActivity.
 */
package com.callenor.sos.util;

public enum MsgActivityType
{
    None,
    MessageActivity,
    TransparentMessageActivity
}
