/*
 * Maps each chat message type to its set of menu items. On every put, FIND_READER is added when
 * the build is debuggable, and DB is added when Config.isDebuggable is set, before the set is
 * stored. The value passed in is changed in place.
 */
package unnamed;

import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.constant.Config;
import com.callenor.sos.message.MessageMenuItem;

import java.util.EnumSet;
import java.util.HashMap;

// Condition: the set is mutable EnumSet
public final class MenuActionMap extends HashMap {
    private MenuActionMap() {
    }

    /**
     * The byte argument is unused; this constructor only delegates to the private one.
     */
    public MenuActionMap(byte ignored) {
        this();
    }

    @Override
    public final Object put(Object key, Object value) {
        ChatMessageType messageType = (ChatMessageType)key;
        EnumSet<MessageMenuItem> items = (EnumSet<MessageMenuItem>)value;

        if (Config.isDebuggableBuild()) {
            items.add(MessageMenuItem.FIND_READER);
        }

        if (Config.isDebuggable) {
            items.add(MessageMenuItem.DB);
        }

        return super.put(messageType, items);
    }
}
