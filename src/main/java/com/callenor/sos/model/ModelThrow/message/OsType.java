/*
 * Maps operating-system strings to constants. fromValue returns DEFAULT for a null, empty or
 * unmatched string, so it never returns null; for example "ios" gives IOS and "windows" gives
 * DEFAULT.
 */
package com.callenor.sos.model.ModelThrow.message;

import org.apache.commons.lang.StringUtils;

public enum OsType
{
    ANDROID("android"), IOS("ios"), DEFAULT("default");

    String value;

    private OsType(String s)
    {
        value = s;
    }

    public final String getValue() { return value; }

    public static OsType fromValue(String osTypeStr)
    {
        // Because of this fallback, ActionInfo's null-os check is never triggered by values coming
        // from here.
        if (!StringUtils.isEmpty(osTypeStr))
        {
            for (final OsType osType : OsType.values())
            {
                if (osType.value.equals(osTypeStr))
                {
                    return osType;
                }
            }

            return OsType.DEFAULT;
        }
        else
        {
            return OsType.DEFAULT;
        }
    }
}
