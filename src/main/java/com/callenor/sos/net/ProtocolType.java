/*
 * Names the two transport protocols, each with a numeric code and a lowercase name.
 */
package com.callenor.sos.net;

public enum ProtocolType {
    SSL (1, "ssl"),
    V2SL(2, "v2sl");

    private int code;
    private String name;

    ProtocolType (int code, String name) {
        this.code = code;
        this.name = name;
    }

    public final int getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }

    /**
     * Unknown codes fall back to V2SL: fromCode(1) gives SSL, and fromCode(5) gives V2SL.
     */
    public static ProtocolType fromCode(int code) {
        ProtocolType result = V2SL;
        for (ProtocolType type : ProtocolType.values()) {
            if (code == type.getCode()) {
                result = type;
                break;
            }
        }

        return result;
    }

}
