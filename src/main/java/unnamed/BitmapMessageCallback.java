package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.nhn.android.maps.tile.xqaszledyl;
import com.nhn.android.maps.tile.ztrtzfdvqo;
import com.nhn.android.maps.tile2.gga;

public final class BitmapMessageCallback implements Handler.Callback {
    final xqaszledyl owner;

    public BitmapMessageCallback(xqaszledyl tileLoader) {
        this.owner = tileLoader;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean handled = false;
        if (msg.what == 0 && (msg.obj instanceof gga)) {
            gga tileImage = (gga) msg.obj;
            ztrtzfdvqo tile = xqaszledyl.a(this.owner).c(tileImage.f());
            Bitmap bitmap = tileImage.h();
            // i() is called when a bitmap exists but xqaszledyl.a returns false; a null bitmap
            // skips both.
            if (bitmap != null && !xqaszledyl.a(this.owner, tile, bitmap, tileImage.e())) {
                tileImage.i();
            }
            handled = true;
        }
        return handled;
    }
}
