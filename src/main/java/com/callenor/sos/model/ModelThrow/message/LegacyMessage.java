/*
 * Reads older message JSON into the same BaseMessage form, so toJson on the result writes a V3
 * message. When a metainfo field is present the whole message is built by
 * MetaInfoRedirect.buildFromMetaInfo. Otherwise the objs array goes through this class's
 * parseItems, which maps ComponentType codes to items: BUTTON becomes an APP action built from a
 * per-button metainfo array, TEXT_LINK an INWEB action and DIALOG a DIALOG action. A non-empty
 * message text becomes a leading item for both sides, and side filtering uses
 * MessageUtil.shouldInclude as in the V3 path.
 */
package com.callenor.sos.model.ModelThrow.message;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.model.ModelThrow.MetaInfoRedirect;
import com.callenor.sos.model.ModelThrow.RedirectErrorKind;
import com.callenor.sos.model.ModelThrow.RedirectThrow;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ComponentType;

public final class LegacyMessage extends BaseMessage
{
    /**
     * Private, so only parse creates instances.
     */
    private LegacyMessage(String s, String s1, String s2, List<LinkTemplateItem> list)
    {
        super(s, s1, s2, list);
    }

    /**
     * linkJsonString is the raw message text. It is used either as the leading text or, when
     * linkJson has no objs, parsed again as the message JSON itself.
     */
    protected static Message2 parse(String linkJsonString, boolean isReceiver, JSONObject linkJson) throws RedirectThrow
    {
        Message2 legacymessage;
        if (linkJson == null)
        {
            throw new RedirectThrow();
        }
        
        try
        {
            String text = linkJsonString;
            // If that string is not valid JSON, the JSONObject constructor throws JSONException,
            // which the catch turns into RedirectThrow.
            if (!(linkJson.has(Actions.objs)))
            {
                linkJson = new JSONObject(linkJsonString);
                // The message was itself the JSON, so its msg field is the text.
                text = com.callenor.sos.util.JsonUtils.getString(linkJson, Actions.msg, null);
            }
            
            // The metainfo field holds a JSON string, not an object, so it is parsed a second time
            // and its inner metainfo array is taken out.
            if (linkJson.has(Actions.metainfo))
            {
                String s2 = com.callenor.sos.util.JsonUtils.getString(linkJson, Actions.metainfo, null);
                JSONArray jsonarray = (new JSONObject(s2)).getJSONArray(Actions.metainfo);
                // isReceiver is not passed on this path, and parseItems is not called, so no
                // leading text item is added here.
                legacymessage = MetaInfoRedirect.buildFromMetaInfo(com.callenor.sos.util.JsonUtils.getString(linkJson, Actions.appname, null), com.callenor.sos.util.JsonUtils.getString(linkJson, Actions.appid, null), com.callenor.sos.util.JsonUtils.getString(linkJson, Actions.appver, null), com.callenor.sos.util.JsonUtils.getString(linkJson, Actions.msg, null), jsonarray);
            }
            else
            {
                // Throws JSONException when objs is also absent, which ends as RedirectThrow.
                JSONArray jsonarray1 = linkJson.getJSONArray(Actions.objs);
                legacymessage = new LegacyMessage(com.callenor.sos.util.JsonUtils.getString(linkJson, Actions.appname, null), com.callenor.sos.util.JsonUtils.getString(linkJson, Actions.appid, null), com.callenor.sos.util.JsonUtils.getString(linkJson, Actions.appver, null), parseItems(text, isReceiver, jsonarray1));
            }
            
            return legacymessage;
        }
        catch (JSONException jsonexception)
        {
            throw new RedirectThrow();
        }
    }

    /**
     * ignSender true limits the item to the receiver; otherwise it is for both sides. The act
     * string becomes the action url, so a DIALOG item with an empty act throws "action.url", while
     * an INWEB item accepts it. No ActionInfo array is attached.
     */
    private static LinkTemplateItem parseLinkItem(ActionType actionType, JSONObject jsonobject) throws RedirectThrow
    {
        if (jsonobject == null)
        {
            throw new RedirectThrow();
        }
        else
        {
            boolean flag = com.callenor.sos.util.JsonUtils.getBoolean(jsonobject, Actions.ignSender).booleanValue();
            ConnectionResult2 connectionresult = ConnectionResult2.BOTH;
            if (flag)
            {
                connectionresult = ConnectionResult2.RECEIVER;
            }
            return LinkTemplateItem.create(connectionresult, com.callenor.sos.util.JsonUtils.getString(jsonobject, Actions.msg, null), Action.create(actionType, com.callenor.sos.util.JsonUtils.getString(jsonobject, Actions.act, null), null, com.callenor.sos.util.JsonUtils.getBoolean(jsonobject, Actions.auth).booleanValue(), com.callenor.sos.util.JsonUtils.getString(jsonobject, Actions.dlgMsg, null)));
        }
    }

    /**
     * The text item is added first, so it always comes before the object items in the list. Its
     * audience is BOTH, so the filter never removes it.
     */
    private static List<LinkTemplateItem> parseItems(String s, boolean isReceiver, JSONArray linkJsonArray) throws RedirectThrow
    {
        ArrayList<LinkTemplateItem> arraylist = new ArrayList<LinkTemplateItem>();
        if (!StringUtils.isEmpty(s))
        {
            arraylist.add(LinkTemplateItem.create(ConnectionResult2.BOTH, s));
        }
        
        int i = 0;
        do
        {
            if (i >= linkJsonArray.length())
            {
                break;
            }
            JSONObject itemJson = com.callenor.sos.util.JsonUtils.getJsonObjectAt(linkJsonArray, i);
            if (itemJson == null)
            {
                throw new RedirectThrow();
            }
            // Only the BUTTON, TEXT_LINK and DIALOG component codes are accepted; any other code
            // throws with the same "linkobject.vtype" key as the V3 parser.
            ComponentType component = ComponentType.fromCode(com.callenor.sos.util.JsonUtils.getInt(itemJson, Actions.type));
            LinkTemplateItem linktemplateitem;
            switch (component)
            {
                case BUTTON:
                {
                    JSONArray jsonarray = com.callenor.sos.util.JsonUtils.getJsonArray(itemJson, Actions.metainfo);
                    // Each button needs a metainfo array whose entries are all objects. An empty
                    // array makes Action.createApp throw "action.actionInfo".
                    ActionInfo[] actionInfoArray = new ActionInfo[jsonarray.length()];
                    for(int j = 0; j < jsonarray.length(); j++)
                    {
                        JSONObject actionInfoJson = com.callenor.sos.util.JsonUtils.getJsonObjectAt(jsonarray, j);
                        if(actionInfoJson == null)
                        {
                            throw new RedirectThrow();
                        }
                        ActionInfo actionInfo = ActionInfo.create(OsType.fromValue(com.callenor.sos.util.JsonUtils.getString(actionInfoJson, Actions.os, null)), 
                                com.callenor.sos.util.JsonUtils.getString(actionInfoJson, Actions.devicetype, null), com.callenor.sos.util.JsonUtils.getString(actionInfoJson, Actions.installurl, null), com.callenor.sos.util.JsonUtils.getString(actionInfoJson, Actions.executeurl, null));

                        actionInfoArray[j] = actionInfo;
                    }

                    // Button items get a null text, a null second argument and audience BOTH, so
                    // they are never filtered out.
                    linktemplateitem = LinkTemplateItem.create(ConnectionResult2.BOTH, null, null, Action.createApp(actionInfoArray));
                    break;
                }

                case TEXT_LINK:
                {
                    linktemplateitem = parseLinkItem(ActionType.INWEB, itemJson);
                    break;
                }

                case DIALOG:
                {
                    linktemplateitem = parseLinkItem(ActionType.DIALOG, itemJson);
                    break;
                }

                default:
                {
                    throw new RedirectThrow(RedirectErrorKind.CORE_PARAMETER_MISSING, "linkobject.vtype");
                }
            }

            if (MessageUtil.shouldInclude(isReceiver, linktemplateitem))
            {
                arraylist.add(linktemplateitem);
            }
            i++;
        } while (true);
        return arraylist;
    }
}
