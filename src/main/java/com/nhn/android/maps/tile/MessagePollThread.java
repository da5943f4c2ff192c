/*
 * Worker loop that waits on the cache's overlays queue, takes its highest-priority message and
 * hands TileItem messages to the handler, moving refused ones to pendingOverlays. shutdown sets
 * running to true and enqueues a string so a blocked wait returns and the loop exits.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.tilecache.ItemFilter;
import com.nhn.android.tilecache.TileCache;
import com.nhn.android.tilecache.TileItem;

public final class MessagePollThread extends Thread
{
	private final TileCache connection;
	
	private boolean running;
	
	private ItemFilter handler;

	public MessagePollThread(TileCache connection)
	{
		this.connection = connection;
	}
	
	
	public final void shutdown()
	{
		this.running = true;
		this.connection.overlays.enqueue("stop");
	}
	
	
	public final void setHandler(ItemFilter handler)
	{
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		try
		{
			while (true)
			{
				boolean ready = false;
				try
				{
					// An exception here leaves ready false, so the loop just checks running and
					// waits again.
					ready = this.connection.overlays.awaitNotEmpty();
				}
				catch (Exception ignored) {}
	
				if (this.running)
				{
					break;
				}
	
				if (ready)
				{
					try
					{
						Object message = this.connection.overlays.takeHighestPriority();
						// Other messages, such as the string from shutdown, are dropped, as is
						// everything while no handler is set.
						if (message != null && message instanceof TileItem && this.handler != null)
						{
							// 메시지 처리
							if (!this.handler.accept(message))
							{
								// 처리되지 않은 항목은 큐에 넣는다
								this.connection.pendingOverlays.enqueue(message);
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void start()
	{
		super.start();
		this.running = false;
	}
}
