/*
 * The two kinds of chunk that LabeledPayload carries for segmented text.
 */
package com.callenor.sos.util;

/**
 * Kind of a chunk of segmented text: plain text or an emoticon keyword.
 */
public enum EmoticonType {
    TEXT,
    SMILEY
}
