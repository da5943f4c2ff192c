/*
 * Models a current-format message: app name, id and version plus an ordered list of
 * LinkTemplateItems. parse reads the objs array through parseItems, which switches on each
 * element's vtype code and calls parseActionInfo for any nested action object. Items meant only
 * for the other side are dropped through MessageUtil.shouldInclude. toJson writes the same fields
 * back, always labelled as API version V3. Any JSONException, a non-object array element or an
 * unknown vtype ends in RedirectThrow.
 */
package com.callenor.sos.model.ModelThrow.message;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.db.model.ApiParameter;
import com.callenor.sos.model.ModelThrow.RedirectErrorKind;
import com.callenor.sos.model.ModelThrow.RedirectThrow;
import com.callenor.sos.util.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseMessage
    implements Message2
{
    private ApiVersion apiVersion = null;
    private String appName = null;
    private String appId = null;
    private String appVersion = null;
    private List<LinkTemplateItem> items = null;
    
    /**
     * The version is fixed to V3 no matter what the source JSON said, and the list is stored as
     * given.
     */
    protected BaseMessage(String appName2, String appId2, String appVersion2, List<LinkTemplateItem> items2)
    {
        apiVersion = ApiVersion.V3;
        appName = appName2;
        appId = appId2;
        appVersion = appVersion2;
        items = items2;
    }
    
    /**
     * Returns null when there is no action object, so BUTTON, IMAGE and TEXT_LINK items can carry
     * a null action. Each actionInfo entry must be a JSON object; an unknown os string becomes
     * DEFAULT. A missing or unknown type gives a null ActionType, which Action.create rejects as
     * "action.type".
     */
    private static Action parseActionInfo(JSONObject action1) throws RedirectThrow
    {
        ActionInfo actionInfoArr[] = null;
        Action action = null;
        if(action1 != null)
        {
            JSONArray actionInfoJArr = JsonUtils.getJsonArray(action1, ApiParameter.action_actionInfo.getValue());
            // When the actionInfo key is absent the array stays null, and Action's own checks
            // decide whether that is allowed; only APP requires it.
            if(actionInfoJArr != null)
            {
                actionInfoArr = new ActionInfo[actionInfoJArr.length()];
                for(int i = 0; i < actionInfoJArr.length(); i++)
                {
                    JSONObject actionInfoJ = JsonUtils.getJsonObjectAt(actionInfoJArr, i);
                    if(actionInfoJ == null)
                    {
                        throw new RedirectThrow();
                    }
                    actionInfoArr[i] = ActionInfo.create(OsType.fromValue(JsonUtils.getString(actionInfoJ, Actions.os, null)), 
                            JsonUtils.getString(actionInfoJ, Actions.devicetype, null), JsonUtils.getString(actionInfoJ, Actions.installurl, null), JsonUtils.getString(actionInfoJ, Actions.executeurl, null));
                }

            }
            action = Action.create(ActionType.fromValue(JsonUtils.getString(action1, ApiParameter.action_type.getValue(), null)), 
                    JsonUtils.getString(action1, ApiParameter.action_url.getValue(), null), actionInfoArr, JsonUtils.getBoolean(action1, ApiParameter.action_auth.getValue()).booleanValue(), JsonUtils.getString(action1, ApiParameter.action_dlgMsg.getValue(), null));
        }
        return action;
    }

    /**
     * flag marks the receiving side and is passed down to the item filter. A missing objs array
     * makes getJSONArray throw JSONException, which becomes a bare RedirectThrow; RedirectThrows
     * from parseItems pass through unchanged.
     */
    protected static Message2 parse(boolean flag, JSONObject jsonobject) throws RedirectThrow
    {
        if (jsonobject == null)
        {
            throw new RedirectThrow();
        }
        BaseMessage basemessage;
        JSONArray jsonarray;
        try
        {
            jsonarray = jsonobject.getJSONArray(ApiParameter.objs.getValue());
            // The apiver value in the input is not read here; the new message is always V3.
            basemessage = new BaseMessage(JsonUtils.getString(jsonobject, ApiParameter.appname.getValue(), null), JsonUtils.getString(jsonobject, ApiParameter.appid.getValue(), null), JsonUtils.getString(jsonobject, ApiParameter.appver.getValue(), null), parseItems(flag, jsonarray));
            return basemessage;
        }
        
        catch (JSONException jsonexception)
        {
            throw new RedirectThrow();
        }
        
    }

    /**
     * The do/while with a bounds check at the top works as a plain indexed loop, so an empty array
     * gives an empty list. One bad element aborts the whole parse rather than being skipped.
     */
    private static List<LinkTemplateItem> parseItems(boolean isReceiver, JSONArray itemJsonArr) throws RedirectThrow {
        ArrayList<LinkTemplateItem> itemArr = new ArrayList<LinkTemplateItem>();
        int i = 0;
        do
        {
            if (i >= itemJsonArr.length())
            {
                break;
            }
            JSONObject itemJson = JsonUtils.getJsonObjectAt(itemJsonArr, i);
            if (itemJson == null)
            {
                throw new RedirectThrow();
            }
            
            LinkTemplateItem linktemplateitem = null;
            // Codes map as 0 TEXT, 1 BUTTON, 2 TEXT_LINK and 3 IMAGE. Any other number becomes
            // UNKNOWN and throws "linkobject.vtype".
            ItemType itemtype = ItemType.fromValue(JsonUtils.getInt(itemJson, ApiParameter.vtype.getValue()));
            switch (itemtype)
            {
            case UNKNOWN:
                throw new RedirectThrow(RedirectErrorKind.CORE_PARAMETER_MISSING, "linkobject.vtype");
            case TEXT:
                // The "to" code picks the audience: 1 for sender, 2 for receiver, and 0 or any
                // unmatched number for both.
                linktemplateitem = LinkTemplateItem.create(ConnectionResult2.fromValue(JsonUtils.getInt(itemJson, ApiParameter.to.getValue())), 
                        JsonUtils.getString(itemJson, ApiParameter.msg.getValue(), null));
                break;
            case BUTTON:
                linktemplateitem = LinkTemplateItem.create(ConnectionResult2.fromValue(JsonUtils.getInt(itemJson, ApiParameter.to.getValue())), 
                        JsonUtils.getString(itemJson, ApiParameter.msg.getValue(), null), JsonUtils.getString(itemJson, ApiParameter.src.getValue(), null), 
                        parseActionInfo(JsonUtils.getJsonObject(itemJson, ApiParameter.action.getValue())));
                break;
            case IMAGE:
                String imgSrc = JsonUtils.getString(itemJson, ApiParameter.src.getValue(), null);
                linktemplateitem = LinkTemplateItem.create(ConnectionResult2.fromValue(JsonUtils.getInt(itemJson, ApiParameter.to.getValue())), imgSrc, 
                        JsonUtils.getInt(itemJson, ApiParameter.width.getValue()), JsonUtils.getInt(itemJson, ApiParameter.height.getValue()), 
                        parseActionInfo(JsonUtils.getJsonObject(itemJson, ApiParameter.action.getValue())), false);
                break;
            case TEXT_LINK:
                linktemplateitem = LinkTemplateItem.create(ConnectionResult2.fromValue(JsonUtils.getInt(itemJson, ApiParameter.to.getValue())),
                        JsonUtils.getString(itemJson, ApiParameter.msg.getValue(), null), 
                        parseActionInfo(JsonUtils.getJsonObject(itemJson, ApiParameter.action.getValue())));
                break;
            default:
                linktemplateitem = null;
                break;
            }
            // For example, on the receiver side (isReceiver true) an item with to=1 is dropped,
            // and items with to=2 or to=0 are kept.
            if (MessageUtil.shouldInclude(isReceiver, linktemplateitem))
            {
                itemArr.add(linktemplateitem);
            }
            i++;
        } while (true);
        return itemArr;
    }

    @Override
    public final JSONObject toJson()
        throws JSONException
    {
        JSONObject jsonobject = new JSONObject();
        // appName and appVersion are always put, while appId is written only when it is non-empty.
        jsonobject.put(ApiParameter.apiver.getValue(), apiVersion.getValue());
        jsonobject.put(ApiParameter.appname.getValue(), appName);
        if (!StringUtils.isEmpty(appId))
        {
            jsonobject.put(ApiParameter.appid.getValue(), appId);
        }
        jsonobject.put(ApiParameter.appver.getValue(), appVersion);
        JSONArray jsonarray = new JSONArray();
        LinkTemplateItem linktemplateitem;
        // Each item is fetched in the loop body and then serialized in the update clause, so the
        // JSON array keeps the list order.
        for (Iterator<LinkTemplateItem> iterator = items.iterator(); iterator.hasNext(); jsonarray.put(linktemplateitem.toJson()))
        {
            linktemplateitem = iterator.next();
        }
        
        jsonobject.put(ApiParameter.objs.getValue(), jsonarray);
        return jsonobject;
    }

    @Override
    public final List<LinkTemplateItem> getItems()
    {
        // Returns the stored list itself, so changes made by a caller change this message.
        return items;
    }
}
