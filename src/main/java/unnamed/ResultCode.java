/*
 * Result codes and their numeric values; fromCode maps a number back to its constant.
 */
package unnamed;

/**
 * The result code.
 *
 */
enum ResultCode {
    UNDEFINED(-999999), Success(0), NotTargetLanguage(-1000), OverMaxLength(-1001), ConnectionTimeOut(
        -1002);

    private final int code;

    private ResultCode(int code) {
        this.code = code;
    }

    /**
     * Linear search over the constants; a code with no match, such as -5, gives UNDEFINED.
     */
    public static ResultCode fromCode(int code) {
        for (ResultCode resultCode : values()) {
            if (resultCode.code == code) {
                return resultCode;
            }
        }
        return UNDEFINED;
    }
}
