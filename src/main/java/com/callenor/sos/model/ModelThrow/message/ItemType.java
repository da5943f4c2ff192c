/*
 * Numbers the kinds of message item; fromValue returns UNKNOWN for any unlisted code, for example
 * 3 gives IMAGE and 9 gives UNKNOWN, and BaseMessage.parseItems rejects UNKNOWN.
 */
package com.callenor.sos.model.ModelThrow.message;

public enum ItemType
{
    UNKNOWN(-1), TEXT(0), BUTTON(1), TEXT_LINK(2), IMAGE(3);
    
    int value = -1;

    private ItemType(int i)
    {
        value = i;
    }

    public static ItemType fromValue(int i)
    {
        ItemType itemTypes[] = values();
        int j = itemTypes.length;
        for (int l = 0; l < j; l++)
        {
            ItemType itemtype = itemTypes[l];
            if (itemtype.value == i)
            {
                return itemtype;
            }
        }

        return ItemType.UNKNOWN;
    }
}
