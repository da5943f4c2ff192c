package com.callenor.sos.manager;

// MessageManager가 받은 메시지를 구분하기 위한 Magic String (+ AOM)
public enum MessageType {
    // 값이 없이 넘어오는 경우 uncategorized
    NONE(null, false),
    // Loco Message
    LOCO_MSG("l", true),
    // Loco Hint
    LOCO_HINT("l", true),
    // AOM 푸시
    AOM("a", false),
    // GCM 푸시
    GCM("c", false),
    ;
    private final String label;
    private final boolean hidden;

    /**
     * LOCO_MSG and LOCO_HINT share the label "l", so the label alone cannot tell them apart.
     */
    private MessageType(String label, boolean hidden) {
        this.label = label;
        this.hidden = hidden;
    }

    public final String getLabel() {
        return label;
    }
}
