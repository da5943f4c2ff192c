package unnamed;

import android.os.Handler;
import android.os.Message;

import com.nhn.android.maps.tile.TileLoadQueue;

final class LooperMessageHandler extends Handler {
    final LooperThread owner;

    LooperMessageHandler(LooperThread owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Calls TileLoadQueue.runFetch repeatedly until it returns false, all on this looper thread;
                // other message codes are ignored.
                do {} while (TileLoadQueue.runFetch(this.owner.owner));
                break;
            default:
                break;
        }
    }
}
