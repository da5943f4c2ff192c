/*
 * Adapts an iterator of ConnectionInfo elements so that each next call yields the result of
 * ConnectionFriendReader.of for the element. hasNext and remove go straight to the wrapped
 * iterator.
 */
package unnamed;

import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.friend.ConnectionFriendReader;
import com.callenor.sos.data.friend.TempJSONResFileReader;

import java.util.Iterator;

public final class FriendConnectionIterator implements Iterator {

  final TempJSONResFileReader reader;
  final Iterator iterator;

  public FriendConnectionIterator(TempJSONResFileReader tempJSONResFileReader, Iterator rawIterator) {
    reader = tempJSONResFileReader;
    iterator = rawIterator;
  }

  @Override
  public final boolean hasNext() {
    return this.iterator.hasNext();
  }

  @Override
  public final Object next() {
    // Each element must be a ConnectionInfo, or next throws ClassCastException.
    return ConnectionFriendReader.of((ConnectionInfo) iterator.next());
  }

  @Override
  public final void remove() {
    iterator.remove();
  }

}
