/*
 * Keeps a row's icon and title views together; the byte constructor only reaches the private one.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemHolder
{
  public ImageView icon;
  public TextView title;
  
  private ListItemHolder() {}
  
  public ListItemHolder(byte paramByte)
  {
    this();
  }
}
