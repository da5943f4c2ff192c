/*
 * Entry points for building, parsing and summarizing messages. createMessage wraps items in a
 * BaseMessage and enforces a size limit on its JSON. parseMessage picks the V3 parser or the
 * legacy parser from the linkver and apiver fields. getMessageText derives one display string from
 * the items, and shouldInclude is the side filter that both parsers apply to each item.
 */
package com.callenor.sos.model.ModelThrow.message;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.db.model.ApiParameter;
import com.callenor.sos.db.model.DebugJsonConverter;
import com.callenor.sos.model.ModelThrow.RedirectErrorKind;
import com.callenor.sos.model.ModelThrow.RedirectThrow;
import com.callenor.sos.util.JsonUtils;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageUtil
{
    /**
     * The size is the byte count of the serialized JSON from getBytes() with the platform default
     * charset. For example, 3100 bytes throws MAXIMUM_MESSAGE_SIZE_EXCEEDED with the detail
     * "3100bytes", and exactly 3072 is also rejected.
     */
    public static Message2 createMessage(String s, String s1, String s2, List<LinkTemplateItem> list) throws RedirectThrow
    {
        Message2 message2 = new BaseMessage(s, s1, s2, list);
        try
        {
            // serialized message must stay below 3072 bytes
            int length = message2.toJson().toString().getBytes().length;
            if(length >= 3072)
            {
                RedirectErrorKind er = RedirectErrorKind.MAXIMUM_MESSAGE_SIZE_EXCEEDED;
                String str = Integer.valueOf(length) + "bytes";
                RedirectThrow rt = new RedirectThrow(er, str);
                throw rt;
            }
            else
            {
                return message2;
            }
        }
        catch(JSONException e)
        {
            RedirectThrow rt = new RedirectThrow();
            throw rt;
        }
    }

    /**
     * s is the raw message string and is used only by the legacy parser. A non-empty linkver goes
     * straight to BaseMessage.parse with no key conversion. Otherwise apiver is read first,
     * convertJsonKeys is called on the object, and then only V3 ("3.0") uses BaseMessage.parse;
     * every other or missing version goes to LegacyMessage.parse.
     */
    public static Message2 parseMessage(String s, boolean flag, JSONObject jsonobject) throws RedirectThrow
    {
        ApiVersion apiversion;
        Message2 e;
        String s1;
        s1 = JsonUtils.getString(jsonobject, ApiParameter.linkver.getValue(), null);
        if(StringUtils.isNotEmpty(StringUtils.defaultString(s1, "")))
        {
            e = BaseMessage.parse(flag, jsonobject);
        } else
        {
            apiversion = ApiVersion.fromValue(JsonUtils.getString(jsonobject, ApiParameter.apiver.getValue(), null));
            DebugJsonConverter.convertJsonKeys(jsonobject);
            switch(apiversion)
            {
            case V3:
                e = BaseMessage.parse(flag, jsonobject);
                break;
            default:
                e = LegacyMessage.parse(s, flag, jsonobject);
                break;
            }
        }

        return e;
    }

    /**
     * Walks the items in order: the first TEXT item with non-empty text wins, IMAGE items only set
     * the image flag, and other types are skipped. With no text found, the image name string is
     * returned if an image was seen, else the link title. For example [TEXT "hi", IMAGE] gives
     * "hi", and [IMAGE, BUTTON] gives the image name. A null message gives the link title.
     */
    public static String getMessageText(Message2 message, String str1) 
    {
        boolean flag = false;
        String str = null;
        try
        {
            if (message != null && message.getItems() != null)
            {
                for (Iterator<LinkTemplateItem> itemsItr = message.getItems()
                        .iterator(); itemsItr.hasNext();)
                {
                    LinkTemplateItem item = itemsItr.next();
                    switch (item.getType())
                    {
                    case TEXT:
                        str = item.getText();
                        break;

                    case IMAGE:
                        flag = true;
                        break;

                    default:
                        continue;
                    }
                    // A TEXT item with empty text does not stop the loop, so a later TEXT item can
                    // still supply the text.
                    if (!StringUtils.isEmpty(str))
                    {
                        break;
                    }
                }

            }
        }
        catch (Throwable e)
        {
            throw e;
        }
        
        // fall back to a default text, depending on whether an image was found
        if (StringUtils.isEmpty(str))
        {
            String str2 = GlobalApplication.getGlobalApplicationContext().getString(
                    R.string.link_message_title);
            str = GlobalApplication.getGlobalApplicationContext().getString(
                    R.string.image_message_name);
            if (!flag)
            {
                str = str2;
            }
        }
        return str;
    }

    /**
     * flag true means the receiving side: receivers drop SENDER-only items, senders drop
     * RECEIVER-only items, and BOTH always passes. item must not be null, since getTarget is
     * called on it directly.
     */
    public static boolean shouldInclude(boolean flag, LinkTemplateItem item)
    {
        ConnectionResult2 cr = item.getTarget();
        if (flag)
        {
            return cr != ConnectionResult2.SENDER;
        }
        else
        {
            return cr != ConnectionResult2.RECEIVER;
        }
    }

}
