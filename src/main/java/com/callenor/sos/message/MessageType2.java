/*
 * Sorts shared content by mime type and maps the result onto the chat layer's ChatMessageType.
 * fromMimeType tests patterns in a fixed order and returns None when nothing matches.
 * toChatMessageType translates the content kinds and returns UNDEFINED for every other constant.
 */
package com.callenor.sos.message;

import com.callenor.sos.constant.ChatMessageType;

import org.apache.commons.lang.StringUtils;

public enum MessageType2 {
        None, Audio, Image, Video, Text, Contact, Link, GoChatRoom, Friend, Authentication, VersionCheck, Location, PlusViral, Profile;

        public static MessageType2 fromMimeType(final String mimeType) {
                MessageType2 type = None;

                // Null, empty or all-whitespace input keeps None.
                if (mimeType == null || StringUtils.isWhitespace(mimeType)) {

                } else if (mimeType.matches("text/location")) { //$NON-NLS-1$
                        type = Location;
                } else if (mimeType.matches("text/x-vcard")) { //$NON-NLS-1$
                        type = Contact;
                } else if (mimeType.matches("text/.*")) { //$NON-NLS-1$
                        type = Text;
                } else if (mimeType.matches("image/.*")) { //$NON-NLS-1$
                        type = Image;
                } else if (mimeType.matches("video/.*")) { //$NON-NLS-1$
                        type = Video;
                } else if (mimeType.matches("audio/.*")) { //$NON-NLS-1$
                        type = Audio;
                } else if (mimeType.matches("text/profile")) { //$NON-NLS-1$
                        type = Profile;
                }

                return type;
        }

        public static ChatMessageType toChatMessageType(final MessageType2 type) {
                ChatMessageType chatMessageType = ChatMessageType.UNDEFINED;
                // A null type throws NullPointerException at this switch. None, GoChatRoom,
                // Friend, Authentication and VersionCheck have no case, so they stay UNDEFINED.
                switch (type) {
                case Text:
                        chatMessageType = ChatMessageType.Text;
                        break;

                case Audio:
                        chatMessageType = ChatMessageType.Audio;
                        break;

                case Video:
                        chatMessageType = ChatMessageType.Video;
                        break;

                case Image:
                        chatMessageType = ChatMessageType.Photo;
                        break;

                case Contact:
                        chatMessageType = ChatMessageType.Contact;
                        break;

                case Location:
                        chatMessageType = ChatMessageType.Location;
                        break;

                case Link:
                        chatMessageType = ChatMessageType.KakaoLink;
                        break;

                case PlusViral:
                        chatMessageType = ChatMessageType.PlusViral;
                        break;

                case Profile:
                        chatMessageType = ChatMessageType.Profile;
                        break;
                }
                return chatMessageType;
        }

        private MessageType2() {

        }
}
