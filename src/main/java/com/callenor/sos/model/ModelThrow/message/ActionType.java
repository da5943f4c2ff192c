/*
 * Maps each kind of action to its wire string from Actions, and fromValue maps a string back to a
 * kind.
 */
package com.callenor.sos.model.ModelThrow.message;

import com.callenor.sos.constant.Actions;

public enum ActionType
{
    WEB(Actions.web), APP(Actions.app), DIALOG(Actions.dialog), PAGE(Actions.page), INWEB(Actions.inweb);

    String value;

    private ActionType(String s)
    {
        value = s;
    }

    /**
     * A linear scan that returns null for an unknown or null string; Action's constructor then
     * rejects that as a missing "action.type".
     */
    public static ActionType fromValue(String actionTypeStr)
    {
        ActionType[] actionTypes = values();
        int length = actionTypes.length;
        for (int i = 0; i < length; i++)
        {
            ActionType actionType = actionTypes[i];
            if (actionType.value.equals(actionTypeStr))
            {
                return actionType;
            }
        }

        return null;
    }
}
