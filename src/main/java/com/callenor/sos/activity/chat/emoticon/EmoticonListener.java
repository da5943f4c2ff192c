package com.callenor.sos.activity.chat.emoticon;

/**
 * Listener of the emoticon resource list (ResourceListManager keeps one).
 */
public interface EmoticonListener {
}
