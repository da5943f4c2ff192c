/*
 * Callable query that returns the friends rows whose id is in a given collection, optionally
 * narrowed to one member type.
 */
package unnamed;

import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.model.FriendRecord;
import com.callenor.sos.db.model.chatroom.FriendVaild;
import com.callenor.sos.manager.TraceableCallable;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;

public final class FriendIdsQuery extends TraceableCallable {
    final FriendRecord record;
    final Collection ids;
    final FriendVaild memberFilter;
  
    public FriendIdsQuery(FriendRecord paramFriendRecord, Collection paramCollection, FriendVaild paramFriendVaild)
    {
      this.record = paramFriendRecord;
      this.ids = paramCollection;
      this.memberFilter = paramFriendVaild;
    }
  
    @Override
    public final Object call()
    {
      // The ids are joined into the SQL text with commas rather than bound, so ids 3 and 7 give id
      // IN (3,7), and an empty collection gives id IN ().
      String str1 = "" + "id IN (" + StringUtils.join(this.ids, ",") + ")";
      String[] arrayOfString = null;
      // Without a filter the selection has no placeholder and the argument array stays null; with
      // a filter, a single bound argument carries the filter's value.
      if (this.memberFilter != null)
      {
        str1 = str1 + " AND member_type = ?";
        arrayOfString = new String[1];
        arrayOfString[0] = String.valueOf(this.memberFilter.getValue());
      }
      return BaseRecord.getSharedAdapter().getDatabase().query("friends", (String[]) null, str1, arrayOfString, null);
    }
}
