/*
 * Lists the API versions with their string labels; fromValue turns a label into a constant and
 * never returns null.
 */
package com.callenor.sos.model.ModelThrow.message;

public enum ApiVersion
{
    UNKNOWN(""), V1("1.0"), V2("2.0"), V2_1("2.1"), V2_2("2.2"), V3("3.0");

    private String value = null;

    private ApiVersion(String str)
    {
        value = str;
    }

    public final String getValue() { return value; }

    /**
     * "2.1" gives V2_1, and "4.0" or null gives UNKNOWN. MessageUtil.parseMessage only tells V3
     * apart from everything else.
     */
    public static ApiVersion fromValue(String apiVersionStr)
    {
        if (apiVersionStr != null)
        {
            for (ApiVersion apiVersion : ApiVersion.values())
            {
                if (apiVersion.value.equals(apiVersionStr))
                {
                    return apiVersion;
                }
            }

            return ApiVersion.UNKNOWN;
        }
        else
        {
            return ApiVersion.UNKNOWN;
        }
    }
}
