/*
 * Plain constants with no fields or methods, UNKNOWN first.
 */
package unnamed;

/**
 * Kinds of content in a link template item, as ContentTypeSwitchMap maps them.
 */
public enum ContentType {
    UNKNOWN,
    TEXT,
    BUTTON,
    IMAGE,
    TEXT_LINK,
    INTERNAL_TEXT_LINK
}
