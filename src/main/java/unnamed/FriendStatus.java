/*
 * Pairs two friend states with an int code, 100 or -100, and the USER_TYPE each corresponds to.
 * Both values are set per constant and are read only through the getters.
 */
package unnamed;

import com.callenor.sos.constant.USER_TYPE;

public enum FriendStatus
{
    FriendTrue(100, USER_TYPE.FriendNotInConact),
    FriendFalse(-100, USER_TYPE.Unknown),

    ;

    private int value;
    private USER_TYPE userType;

    FriendStatus(int value, USER_TYPE userType)
    {
        this.value = value;
        this.userType = userType;
    }

    public final int getValue()
    {
        return value;
    }

    public final USER_TYPE getUserType()
    {
        return userType;
    }
}
