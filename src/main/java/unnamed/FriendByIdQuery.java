/*
 * Callable query that returns the friends rows whose id column equals the given id and whose
 * member type matches the filter.
 */
package unnamed;

import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.model.FriendRecord;
import com.callenor.sos.db.model.chatroom.FriendVaild;
import com.callenor.sos.manager.TraceableCallable;

public final class FriendByIdQuery extends TraceableCallable {
	
    final FriendRecord record;
    final long id;
    final FriendVaild memberFilter;
  
    public FriendByIdQuery(FriendRecord paramFriendRecord, long paramLong, FriendVaild paramFriendVaild)
    {
      this.record = paramFriendRecord;
      this.id = paramLong;
      this.memberFilter = paramFriendVaild;
    }
  
    @Override
    public final Object call()
    {
      // Both values are bound as arguments; for example, id 42 with a filter valued 1 selects rows
      // matching 42 and member_type 1. A null filter throws here, because its value is read
      // unconditionally.
      return BaseRecord.getSharedAdapter().getDatabase().query("friends", (String[]) null,
          String.format("%s=? AND %s=?", this.record.getIdColumn(), "member_type"),
          new String[]{String.valueOf(this.id), String.valueOf(this.memberFilter.getValue())}, null);
    }
}
