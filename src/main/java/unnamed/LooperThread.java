/*
 * Worker thread that runs its own Looper and uses a LooperMessageHandler to drain the owning
 * TileLoadQueue. The handler exists only after run() has started on the new thread, so callers
 * must wait for getHandler to return non-null before sending messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.nhn.android.maps.tile.TileLoadQueue;

public final class LooperThread extends Thread {
    final TileLoadQueue owner;
    private Handler handler;


    public LooperThread(TileLoadQueue dialogCallback) {
        super();
        this.handler = null;
        this.owner = dialogCallback;
    }


    /**
     * Returns null until run() has created the handler.
     */
    public final Handler getHandler() {
        return this.handler;
    }

    /**
     * Requires the handler to exist. Quitting the looper makes Looper.loop() return, which ends
     * run().
     */
    public final void quitLooper() {
        this.handler.getLooper().quit();
    }

   @Override
   public final void run() {
        // prepare must come before creating the handler, which binds to this thread's looper.
        Looper.prepare();
        this.handler = new LooperMessageHandler(this);
        Looper.loop();
    }
}
