/*
 * Keeps chat logs in a TreeMap keyed by id and message type, and on each insert adds synthetic
 * entries: a last-read marker and one timeline entry per calendar day, kept at the smallest id
 * seen for that day. latestKey and oldestKey track the id range; both start at -1 and return to it
 * on clear. timelineKeys maps each day's start in millis to the id of the timeline entry now in
 * entries. Adding, removing and the bulk methods synchronize on the instance, directly or through
 * insertLog, remove and contains. iterator and the toArray methods work on the values at call
 * time.
 */
package com.callenor.sos.model;

import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ChatMessageKey;
import unnamed.ChatMessageKeyComparator;

public final class ChatLogCollection implements Collection<ChatLog>
{
	/**
	 * Shared by every instance; it alone decides the iteration order of entries.
	 */
	private static Comparator<ChatMessageKey> keyComparator;
	private Map<ChatMessageKey, ChatLog> entries;
	/**
	 * Highest id inserted so far, -1 while nothing has been inserted.
	 */
	private long latestKey;
	/**
	 * Set to the first id put into an empty map, then only lowered.
	 */
	private long oldestKey;
	/**
	 * When positive, a log with exactly this id gets a last-read marker at its own id.
	 */
	private long lastReadKey;
	/**
	 * Day start in millis to the id of that day's timeline entry.
	 */
	private Map<Long, Long> timelineKeys;
	/**
	 * The marker made most recently; while it is set, new logs no longer get a marker at
	 * latestKey.
	 */
	private ChatLog lastReadLog;
	
	// Inserts the log together with a last-read marker and a per-day timeline entry where needed.
	public final boolean insertLog(final ChatLog log)
	{
		boolean added = false;
		synchronized (this)
		{
			if (log == null)
			{
				added = false;
			}
			else
			{
				final long logId = log.getId();
				// An empty map seeds the lower bound with this id before any comparison.
				if (this.entries.isEmpty())
				{
					this.oldestKey = logId;
				}
				final ChatMessageKey chatMessageKey = new ChatMessageKey(logId, log.getMessageType());
				// A log whose id and type are already present is rejected, and no marker or
				// timeline entry is touched.
				if (!this.entries.containsKey(chatMessageKey))
				{
					long key = 0L;
					// A key of 0 means no marker. Example: latestKey 10, no marker yet, log 12
					// arrives, so a LastRead entry is made at id 10. On an empty collection
					// latestKey is -1, so no marker is made.
					if (this.lastReadKey > 0L && log.getId() == this.lastReadKey)
					{
						key = logId;
					}
					else if (this.lastReadLog == null && this.latestKey < logId)
					{
						key = this.latestKey;
					}
					if (key > 0L)
					{
						(this.lastReadLog = new ChatLog()).setId(key);
						this.lastReadLog.setCreatedAt(log.getCreatedAt());
						this.lastReadLog.setType(ChatMessageType.LastRead.getCode());
						this.entries.put(new ChatMessageKey(key, ChatMessageType.LastRead), this.lastReadLog);
					}
					// The day bucket for this log, used as the timeline map key.
					final long timeInMillis = DateTimeUtils.truncateToDay(log.getCreatedAt()).getTimeInMillis();
					// Because of the else-if, oldestKey is lowered only when the id is not a new
					// maximum.
					if (this.latestKey < logId)
					{
						this.latestKey = logId;
					}
					else if (this.oldestKey > logId)
					{
						this.oldestKey = logId;
					}
					final Long timelineKey = this.timelineKeys.get(timeInMillis);
					long longValue;
					if (timelineKey == null)
					{
						longValue = 0L;
					}
					else
					{
						longValue = timelineKey;
					}
					// Example: the day's timeline sits at id 20 and log 15 of the same day
					// arrives, so entry 20 is dropped and a new one is made at 15. A later log 25
					// leaves it at 15.
					if (longValue > 0L && longValue > logId)
					{
						this.entries.remove(new ChatMessageKey(longValue, ChatMessageType.TimeLine));
						this.timelineKeys.remove(timeInMillis);
					}
					if (!this.timelineKeys.containsKey(timeInMillis))
					{
						final ChatLog chatLog = new ChatLog();
						chatLog.setId(logId);
						chatLog.setCreatedAt(log.getCreatedAt());
						chatLog.setType(ChatMessageType.TimeLine.getCode());
						this.entries.put(new ChatMessageKey(logId, ChatMessageType.TimeLine), chatLog);
						this.timelineKeys.put(timeInMillis, logId);
					}
					// The key was checked absent above, so put returns null and this is true.
					added = (this.entries.put(chatMessageKey, log) == null);
				}
				else
				{
					added = false;
				}
			}
		}
		return added;
	}
	
	@Override
	public final boolean add(final ChatLog log)
	{
		return this.insertLog(log);
	}
	
	@Override
	public final boolean addAll(final Collection<? extends ChatLog> collection)
	{
		boolean changed = false;
		synchronized (this)
		{
			final Iterator<? extends ChatLog> iterator = collection.iterator();
			while (iterator.hasNext())
			{
				// insertLog runs before the || so every element is inserted even after changed is
				// already true.
				changed = (this.insertLog(iterator.next()) || changed);
			}
		}
		return changed;
	}
	
	@Override
	public final void clear()
	{
		synchronized (this)
		{
			// The entries, id bounds, timeline map and last-read marker are all reset.
			this.entries.clear();
			this.timelineKeys.clear();
			this.lastReadLog = null;
			this.latestKey = -1L;
			this.oldestKey = -1L;
		}
	}
	
	@Override
	public final boolean contains(final Object o)
	{
		boolean containsValue = false;
		synchronized (this)
		{
			// Compares values with ChatLog equals by scanning the map, so the cost grows with
			// size.
			containsValue = this.entries.containsValue(o);
		}
		return containsValue;
	}
	
	@Override
	public final boolean containsAll(final Collection<?> collection)
	{
		final Iterator<?> iterator = collection.iterator();
		while (iterator.hasNext())
		{
			if (!this.contains(iterator.next()))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public final boolean isEmpty()
	{
		return this.entries.isEmpty();
	}
	
	@Override
	public final Iterator<ChatLog> iterator()
	{
		synchronized (this)
		{
			// A copy of the values, so later changes to the collection do not affect the iterator,
			// and removing through it touches only the copy.
			return (Iterator<ChatLog>) new ArrayList((Collection) this.entries.values()).iterator();
		}
	}
	
	@Override
	public final boolean remove(final Object o)
	{
		boolean removed = false;
		synchronized (this)
		{
			if (o instanceof ChatLog)
			{
				final ChatLog log = (ChatLog) o;
				// An equal value must be present, and the entry is then removed by the key built
				// from the log's id and type. Only that entry goes; timelineKeys, the markers and
				// the id bounds stay as they were.
				if (this.entries.containsValue(log))
				{
					this.entries.remove(new ChatMessageKey(log.getId(), log.getMessageType()));
					removed = true;
				}
			}
		}
		return removed;
	}
	
	@Override
	public final boolean removeAll(final Collection<?> collection)
	{
		boolean changed = false;
		final Iterator<?> iterator = collection.iterator();
		while (iterator.hasNext())
		{
			if (this.remove(iterator.next()))
			{
				changed = true;
			}
		}
		return changed;
	}
	
	@Override
	public final boolean retainAll(final Collection<?> collection)
	{
		boolean changed = false;
		synchronized (this)
		{
			// Iterates a copy because remove changes entries inside the loop; the nested lock on
			// this is reentrant.
			final Iterator<ChatLog> iterator = new ArrayList<ChatLog>(this.entries.values()).iterator();
			while (iterator.hasNext())
			{
				final ChatLog log = iterator.next();
				if (!collection.contains(log) && this.remove(log))
				{
					changed = true;
				}
			}
		}
		return changed;
	}
	
	@Override
	public final int size()
	{
		return this.entries.size();
	}
	
	@Override
	public final Object[] toArray()
	{
		synchronized (this)
		{
			return this.entries.values().toArray();
		}
	}
	
	@Override
	public final <T> T[] toArray(final T[] a)
	{
		synchronized (this)
		{
			return (T[]) this.entries.values().toArray(a);
		}
	}
	
	static
	{
		ChatLogCollection.keyComparator = new ChatMessageKeyComparator();
	}
	
	public ChatLogCollection()
	{
		// Ordered by keyComparator, so the values come out in its key order.
		this.entries = new TreeMap<ChatMessageKey, ChatLog>(ChatLogCollection.keyComparator);
		this.latestKey = -1L;
		this.oldestKey = -1L;
		this.timelineKeys = new HashMap<Long, Long>();
	}
}
