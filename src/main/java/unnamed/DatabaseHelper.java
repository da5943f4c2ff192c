/*
 * Opens a tile database through TileDatabaseHelper without creating any schema on create; each
 * time a writable database is opened it runs every statement from SqliteStore.getColumns(owner) in
 * array order.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nhn.android.maps.tile.SqliteStore;
import com.nhn.android.maps.tile.TileDatabaseHelper;

public final class DatabaseHelper
  extends TileDatabaseHelper
{
  private final SqliteStore fallback;
  final SqliteStore owner;
  
  public DatabaseHelper(SqliteStore paramOwner, Context paramContext, String paramString, int paramInt, SqliteStore paramFallback)
  {
    super(paramContext, paramString, paramInt);
    this.owner = paramOwner;
    this.fallback = paramFallback;
  }
  
  public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {}
  
  public final void onOpen(SQLiteDatabase paramSQLiteDatabase)
  {
    // Read-only handles skip the statements entirely.
    if (!paramSQLiteDatabase.isReadOnly())
    {
      // getColumns is called again on each pass, and an empty array runs nothing.
      for (int i = 0; i < SqliteStore.getColumns(this.owner).length; i++)
      {
        paramSQLiteDatabase.execSQL(SqliteStore.getColumns(this.owner)[i]);
      }
    }
  }
  
  public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    if (this.fallback != null)
    {
      SqliteStore localFallback = this.fallback;
    }
  }
}
