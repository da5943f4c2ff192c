/*
 * Stores gzip tile images in a SQLite table keyed by uid, one database file per name. saveTile
 * inserts a tile only when its uid is new and space is available. Once 100 tiles are held, it
 * deletes and recreates the whole file instead of evicting rows. loadTile reads a row back as a
 * TileRecord, and all three public methods lock on this instance. tileCount is an in-memory row
 * count, seeded from the table when the store opens.
 */
package com.nhn.android.maps.tile;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.File;

public final class TileCacheDb extends SqliteStore
{
	private static final String[] createStatements = { "create table if not exists MapTile (uid integer primary key, created long, imgsize int, bodyindex int, tileimg blob);" };
	private static final String[] columns        = { "uid",
		"imgsize", "bodyindex", "tileimg" };
	private static final String[] uidColumns     = { "uid" };

	private int                   tileCount      = 0;
	private Context               context        = null;
	private String                dbName         = null;

	public TileCacheDb(Context paramContext, String paramString)
	{
		boolean useExternal = false;
		// Only these five tile file names are opened with mode 1; any other name is opened with
		// mode 0.
		if ((paramString.equals("mapTile.db"))
				|| (paramString.equals("SatelliteTile.db"))
				|| (paramString.equals("OverlayTile.db"))
				|| (paramString.equals("TrafficTile.db"))
				|| (paramString.equals("BicycleTile.db")))
			useExternal = true;

		super.open(paramContext, paramString, useExternal ? 1 : 0, createStatements);
		this.context = paramContext;
		this.dbName = paramString;

		// The row count is read only when open produced a database, and otherwise stays 0.
		if (this.database != null)
		{
			Cursor cursor = this.database.query("MapTile", columns, null, null,
					null, null, null);
			this.tileCount = cursor.getCount();
			cursor.close();
		}
	}

	public final TileRecord loadTile(int paramInt)
	{
		TileRecord result = null;

		synchronized (this)
		{
			try
			{
				database.beginTransaction();
				Cursor cursor = database.query("MapTile", columns, "uid="
						+ paramInt, null, null, null, null);
				try
				{
					// A missing uid yields null, and so does any exception, which is printed and
					// ends the transaction without marking it successful.
					if (cursor.getCount() == 0)
					{
						result = null;
					} else
					{
						cursor.moveToFirst();
						byte[] buf = cursor.getBlob(cursor
								.getColumnIndexOrThrow("tileimg"));

						int offset = cursor.getInt(cursor
								.getColumnIndexOrThrow("bodyindex"));

						// The stored imgsize is the body length plus the body offset, so
						// subtracting bodyindex gives the length back. For example, a 5000-byte
						// body at offset 104 is saved with imgsize 5104, and this yields 5000.
						int len = cursor.getInt(cursor
								.getColumnIndexOrThrow("imgsize")) - offset;

						result = new TileRecord();
						result.bodySize = len;
						result.data = new GzipByteStream(buf, offset, len);
					}
				} finally
				{
					cursor.close();
				}

				database.setTransactionSuccessful();
			} catch (Exception localException)
			{
				localException.printStackTrace();
			} finally
			{
				database.endTransaction();
			}
		}

		return result;
	}

	public final void resetDatabase()
	{
		synchronized (this)
		{
			// Resetting deletes the file and reopens it empty only when the helper reports a path
			// that exists on disk. Reopening uses mode 1 whatever mode the constructor chose.
			String path = this.helper.getPath();
			if (path != null)
			{
				File file = new File(path);
				if (file.exists())
				{
					database.close();
					file.delete();
					super.open(context, dbName, 1, createStatements);
					this.tileCount = 0;
				}
			}
		}
	}

	public final boolean saveTile(int paramInt1, Object paramObject,
			int paramInt2)
	{
		synchronized (this)
		{
			// The size check comes before any query, so a tile is dropped when space is short.
			if (!(StorageUtils.hasEnoughSpace(paramInt2)))
				return false;

			Cursor localCursor = database.query("MapTile", uidColumns, "uid="
					+ paramInt1, null, null, null, null);
			try
			{
				// A uid already present is left untouched, and the new image is not written.
				if (localCursor.getCount() == 0)
				{
					// At 100 tiles the whole file is deleted, so every cached tile goes at once
					// and the count restarts at 0.
					if (this.tileCount >= 100)
					{
						String str = this.helper.getPath();
						if (str == null)
							return false;
						File localFile = new File(str);
						if (localFile.exists())
						{
							this.database.close();
							localFile.delete();
							super.open(this.context, this.dbName, 1,
									createStatements);
							this.tileCount = 0;
						}
					}

					GzipByteStream gzBuf = (GzipByteStream) paramObject;

					byte[] origin = gzBuf.getBuffer();

					int offset = gzBuf.offset;

					// Without a known body offset, the body starts after the first CRLFCRLF.
					if (offset == 0)
					{
						// The scan stops at the first CR LF CR LF, and offset then points just
						// past it. For example, bytes 13,10,13,10 at positions 100 to 103 give
						// offset 104. With no match, the loop ends at paramInt2 minus 4, so offset
						// becomes paramInt2.
						for (offset = 0; offset + 4 < paramInt2; ++offset)
							if ((origin[offset] == 13)
									&& (origin[(offset + 1)] == 10)
									&& (origin[(offset + 2)] == 13)
									&& (origin[(offset + 3)] == 10))
								break;
						offset += 4;
					}

					SQLiteStatement statement = database
							.compileStatement("INSERT INTO MapTile (uid,created,imgsize,bodyindex,tileimg) VALUES (?,?,?,?,?)");
					statement.bindLong(1, paramInt1);
					statement.bindLong(2, System.currentTimeMillis());
					// The whole origin array is stored as the blob, and imgsize and bodyindex let
					// loadTile find the body inside it.
					statement.bindLong(3, paramInt2 + offset);
					statement.bindLong(4, offset);
					statement.bindBlob(5, origin);
					statement.execute();
					statement.close();
					++this.tileCount;
				}
			} finally
			{
				localCursor.close();
			}

			return false;
		}
	}
}
