/*
 * Shared contract for parsed and newly created messages: JSON output plus access to the ordered
 * item list.
 */
package com.callenor.sos.model.ModelThrow.message;

import com.callenor.sos.util.JsonConvertible;

import java.util.List;

public interface Message2
    extends JsonConvertible
{
    public abstract List<LinkTemplateItem> getItems();
}
