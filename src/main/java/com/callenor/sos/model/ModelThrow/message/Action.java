/*
 * Holds one validated action attached to a message item and turns it into JSON. The private
 * constructor checks which fields the chosen type needs and throws RedirectThrow with
 * CORE_PARAMETER_MISSING, naming the missing field. create and createApp are the only ways to
 * build an instance, so every Action that exists has passed those checks. toJson always writes the
 * type and writes url, the actionInfo array, auth and dlgMsg only when they are present.
 */
package com.callenor.sos.model.ModelThrow.message;

import com.callenor.sos.db.model.ApiParameter;
import com.callenor.sos.model.ModelThrow.RedirectErrorKind;
import com.callenor.sos.model.ModelThrow.RedirectThrow;
import com.callenor.sos.util.JsonConvertible;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Action
    implements JsonConvertible
{
    private ActionType actionType;
    private String url;
    private ActionInfo actionInfos[];
    private boolean auth;
    private String dlgMsg;

    /**
     * Checks run in this order: a null type, then a url for WEB, DIALOG and PAGE, then a non-empty
     * actionInfos array for APP. INWEB needs neither a url nor infos, so an INWEB action with both
     * null is accepted.
     */
    private Action(ActionType actionType1, String s, ActionInfo actionInfos1[], boolean flag, String dlgMsg)
        throws RedirectThrow
    {
        if (actionType1 == null)
        {
            throw new RedirectThrow(RedirectErrorKind.CORE_PARAMETER_MISSING, "action.type");
        }
        
        actionType = actionType1;
        // StringUtils.isEmpty treats null and "" alike, so a DIALOG action with an empty url fails
        // with "action.url".
        if ((actionType == ActionType.WEB || actionType == ActionType.DIALOG || actionType == ActionType.PAGE) && StringUtils.isEmpty(s))
        {
            throw new RedirectThrow(RedirectErrorKind.CORE_PARAMETER_MISSING, "action.url");
        }
        url = s;
        // For example, createApp with a zero-length array reaches this check and throws
        // "action.actionInfo".
        if (actionType == ActionType.APP && (actionInfos1 == null || actionInfos1.length == 0))
        {
            throw new RedirectThrow(RedirectErrorKind.CORE_PARAMETER_MISSING, "action.actionInfo");
        }
        actionInfos = actionInfos1;
        // auth keeps its default false unless true is passed.
        if (flag)
        {
            auth = flag;
        }
        // An empty dlgMsg leaves the field null, and toJson then omits the key.
        if (!StringUtils.isEmpty(dlgMsg))
        {
            this.dlgMsg = dlgMsg;
        }
    }

    public static Action create(ActionType actionType1, String s, ActionInfo actionInfos[], boolean flag, String s1)
        throws RedirectThrow
    {
        return new Action(actionType1, s, actionInfos, flag, s1);
    }

    /**
     * Passes a null url and auth false, so the result carries only the type and the infos; a null
     * or empty array throws.
     */
    public static Action createApp(ActionInfo actionInfos[])
        throws RedirectThrow
    {
        return new Action(ActionType.APP, null, actionInfos, false, null);
    }

    @Override
    public final JSONObject toJson()
        throws JSONException
    {
        JSONObject jsonobject = new JSONObject();
        // Key names come from ApiParameter; the value is the Actions string held by the enum
        // constant.
        jsonobject.put(ApiParameter.action_type.getValue(), actionType.value);
        // Only null is checked here, so an empty url is still written, unlike dlgMsg, which is
        // skipped when empty.
        if (url != null)
        {
            jsonobject.put(ApiParameter.action_url.getValue(), url);
        }
        if (actionInfos != null)
        {
            JSONArray jsonarray = new JSONArray();
            // Each ActionInfo is written in array order; an empty array is written as an empty
            // JSON array.
            ActionInfo infos[] = actionInfos;
            int i = infos.length;
            for (int j = 0; j < i; j++)
            {
                ActionInfo actioninfo = infos[j];
                jsonarray.put(actioninfo.toJson());
            }

            jsonobject.put(ApiParameter.action_actionInfo.getValue(), jsonarray);
        }
        // A false auth is shown by the key being absent, not by a written false.
        if (auth)
        {
            jsonobject.put(ApiParameter.action_auth.getValue(), auth);
        }
        if (!StringUtils.isEmpty(dlgMsg))
        {
            jsonobject.put(ApiParameter.action_dlgMsg.getValue(), dlgMsg);
        }
        return jsonobject;
    }
}
