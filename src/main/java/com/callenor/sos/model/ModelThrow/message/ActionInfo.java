/*
 * Holds the app-launch details for one operating system (OS type, device type, install URL and
 * execute URL) that an APP Action carries in its array. create is the only entry point and rejects
 * only a null OS; every string may be null. toJson always writes os and executeurl, and writes
 * installurl and devicetype only when they are non-empty; all keys come from the Actions
 * constants.
 */
package com.callenor.sos.model.ModelThrow.message;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.model.ModelThrow.RedirectErrorKind;
import com.callenor.sos.model.ModelThrow.RedirectThrow;
import com.callenor.sos.util.JsonConvertible;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionInfo
    implements JsonConvertible
{
    private OsType os;
    private String installUrl;
    private String executeUrl;
    private String deviceType;

    private ActionInfo(OsType os1, String deviceType, String instUrl, String exeUrl)
        throws RedirectThrow
    {
        // The parsers pass OsType.fromValue results, which fall back to DEFAULT, so on those paths
        // this check is not reached.
        if (os1 == null)
        {
            throw new RedirectThrow(RedirectErrorKind.CORE_PARAMETER_MISSING, "actioninfo.os");
        }
        
        os = os1;
        installUrl = instUrl;
        executeUrl = exeUrl;
        this.deviceType = deviceType;
    }

    public static ActionInfo create(OsType os, String deviceType, String instUrl, String exeUrl)
        throws RedirectThrow
    {
        return new ActionInfo(os, deviceType, instUrl, exeUrl);
    }

    @Override
    public final JSONObject toJson()
        throws JSONException
    {
        JSONObject jsonobject = new JSONObject();
        // os.value is the enum's string form, for example "android" for ANDROID.
        jsonobject.put(Actions.os, os.value);
        if (!StringUtils.isEmpty(installUrl))
        {
            jsonobject.put(Actions.installurl, installUrl);
        }
        // Written with no emptiness check, unlike installUrl and deviceType.
        jsonobject.put(Actions.executeurl, executeUrl);
        if (!StringUtils.isEmpty(deviceType))
        {
            jsonobject.put(Actions.devicetype, deviceType);
        }
        return jsonobject;
    }
}
