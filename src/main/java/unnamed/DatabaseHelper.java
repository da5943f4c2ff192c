package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nhn.android.maps.tile.fmcdiacqlf;
import com.nhn.android.maps.tile.vudjsqvief;

/**
 * The open hook runs the owner's statement list on every open, but only when the database is
 * writable.
 */
public final class DatabaseHelper
  extends fmcdiacqlf
{
  private final vudjsqvief fallback;
  final vudjsqvief owner;
  
  public DatabaseHelper(vudjsqvief paramOwner, Context paramContext, String paramString, int paramInt, vudjsqvief paramFallback)
  {
    super(paramContext, paramString, paramInt);
    this.owner = paramOwner;
    this.fallback = paramFallback;
  }
  
  /**
   * Creation does nothing. The tables come from the statements run in onOpen.
   */
  public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {}
  
  public final void onOpen(SQLiteDatabase paramSQLiteDatabase)
  {
    if (!paramSQLiteDatabase.isReadOnly())
    {
      // The statements run in array order on every open, so they must be safe to repeat.
      for (int i = 0; i < vudjsqvief.a(this.owner).length; i++)
      {
        paramSQLiteDatabase.execSQL(vudjsqvief.a(this.owner)[i]);
      }
    }
  }
  
  /**
   * Upgrading performs no migration.
   */
  public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    if (this.fallback != null)
    {
      vudjsqvief localFallback = this.fallback;
    }
  }
}
