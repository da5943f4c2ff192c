/*
 * Converter that turns a Member into its subtitle; any other object makes the cast throw
 * ClassCastException.
 */
package unnamed;

import com.callenor.sos.db.model.chatroom.Member;
import com.callenor.sos.util.ToStringConverter;

public final class MemberNameExtractor implements ToStringConverter {

    @Override
    public final String convert(Object paramObject) {
        return ((Member) paramObject).getSubtitle();
    }
}
