/*
 * Holds one immutable link-message item whose kind is fixed by the factory used. create is
 * overloaded and told apart by its parameters: two mean text, four a button, six an image and
 * three a text link. The createX methods just call those overloads. toJson writes the type and
 * target always, and the other fields only when they carry a value for this kind.
 */
package com.callenor.sos.model.ModelThrow.message;

import com.callenor.sos.db.model.ApiParameter;
import com.callenor.sos.util.JsonConvertible;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of a link message: a text, a button, an image or a text link, shown to the sender,
 * the receiver or both. toJson writes the same keys that BaseMessage.parseItems reads.
 */
public final class LinkTemplateItem
    implements JsonConvertible
{
    /**
     * The type decides which of the fields below are meaningful.
     */
    private final ItemType type;
    /**
     * Who sees the item; written under the "to" key.
     */
    private final ConnectionResult2 target;
    private final String text;
    /**
     * The icon for a button, the image address for an image, and null for text items.
     */
    private final String src;
    /**
     * Width and height are used only by images; other kinds keep 0, and toJson leaves them out.
     */
    private final int width;
    private final int height;
    private final Action action;
    /**
     * Set only by the image factory and never written by toJson, so it lives only on the object.
     */
    private final boolean internal;

    /**
     * Private, so the kind always matches the fields set by one of the factories.
     */
    private LinkTemplateItem(ItemType type, ConnectionResult2 target, String text, String src, int width, int height,
            Action action, boolean internal)
    {
        this.type = type;
        this.target = target;
        this.text = text;
        this.src = src;
        this.width = width;
        this.height = height;
        this.action = action;
        this.internal = internal;
    }

    /** A text item. */
    public static LinkTemplateItem create(ConnectionResult2 target, String text)
    {
        return new LinkTemplateItem(ItemType.TEXT, target, text, null, 0, 0, null, false);
    }

    /** A button item with its label, icon and action. */
    public static LinkTemplateItem create(ConnectionResult2 target, String text, String icon, Action action)
    {
        return new LinkTemplateItem(ItemType.BUTTON, target, text, icon, 0, 0, action, false);
    }

    /** An image item; internal marks an image taken from a link object. */
    public static LinkTemplateItem create(ConnectionResult2 target, String src, int width, int height, Action action,
            boolean internal)
    {
        return new LinkTemplateItem(ItemType.IMAGE, target, null, src, width, height, action, internal);
    }

    /** A text link item. */
    public static LinkTemplateItem create(ConnectionResult2 target, String text, Action action)
    {
        return new LinkTemplateItem(ItemType.TEXT_LINK, target, text, null, 0, 0, action, false);
    }

    /**
     * The named factories make the kind explicit at the call site instead of relying on how many
     * arguments are passed.
     */
    public static LinkTemplateItem createText(ConnectionResult2 target, String text)
    {
        return create(target, text);
    }

    public static LinkTemplateItem createButton(ConnectionResult2 target, String text, String icon, Action action)
    {
        return create(target, text, icon, action);
    }

    public static LinkTemplateItem createImage(ConnectionResult2 target, String src, int width, int height,
            Action action, boolean internal)
    {
        return create(target, src, width, height, action, internal);
    }

    public static LinkTemplateItem createLink(ConnectionResult2 target, String text, Action action)
    {
        return create(target, text, action);
    }

    public final ItemType getType()
    {
        return type;
    }

    public final ConnectionResult2 getTarget()
    {
        return target;
    }

    public final String getText()
    {
        return text;
    }

    /**
     * Keys without a value are left out.
     */
    @Override
    public final JSONObject toJson()
        throws JSONException
    {
        JSONObject jsonobject = new JSONObject();
        // Type and target are required; both are always written, so neither may be null.
        jsonobject.put(ApiParameter.vtype.getValue(), type.value);
        jsonobject.put(ApiParameter.to.getValue(), target.value);
        // A null text is left out, while an empty string is still written.
        if (text != null)
        {
            jsonobject.put(ApiParameter.msg.getValue(), text);
        }
        if (src != null)
        {
            jsonobject.put(ApiParameter.src.getValue(), src);
        }
        // Image size is written even when it is 0, so an image item always carries width and
        // height.
        if (type == ItemType.IMAGE)
        {
            jsonobject.put(ApiParameter.width.getValue(), width);
            jsonobject.put(ApiParameter.height.getValue(), height);
        }
        if (action != null)
        {
            // The action is nested as its own JSON object rather than flattened into this one.
            jsonobject.put(ApiParameter.action.getValue(), action.toJson());
        }
        return jsonobject;
    }
}
