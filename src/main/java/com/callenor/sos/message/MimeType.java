/*
 * Names the mime strings used for kinds of outgoing content. Several constants share a string,
 * text/plain for five and image/png for two, so a mime string cannot be mapped back to one
 * constant. toString returns the mime string, while valueOf still expects the constant name.
 */
package com.callenor.sos.message;

public enum MimeType {
        Undefined("undefined"),
        Image("image/jpeg"),
        Video("video/mp4"),
        Contact("text/x-vcard"),
        Audio("audio/mp4"),
        AnimatedEmoticon("animated-emoticon/digital-item"),
        LongMessage("text/plain"),
        Location("text/location"),
        App2App("application/json"),
        Avatar("image/png"),
        Sticker("image/png"),
        Schedule("text/plain"),
        Vote("text/plain"),
        Profile("text/plain"),
        AnimatedSticker("image/webp"),
        Nudge("text/plain"),
        ;

        private MimeType(final String mimeType) {
                this.mimeType = mimeType;
        }

        public final String getMimeType() {
                return this.mimeType;
        }

        @Override
        public final String toString() {
                return getMimeType();
        }

        private final String mimeType;
}
