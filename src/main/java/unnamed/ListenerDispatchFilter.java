package unnamed;

import com.nhn.android.tilecache.gga;
import com.nhn.android.maps.tile.jatvofizpy;
import com.nhn.android.maps.tile.rfwdhqrazq;

public final class ListenerDispatchFilter extends jatvofizpy {
    private int index;
    private int type2;
    private Object payload;
    private int extra;

    /**
     * The parameter order differs from the fields: type is stored in type2.
     */
    public final void setParams(int type, int index, Object payload, int extra) {
        this.index = index;
        this.type2 = type;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void a(Object data, int type, int status) {
        // Status -1 skips the dispatch entirely.
        if (status != -1) {
            rfwdhqrazq finished = null;
            if (this.type2 == 0) {
                finished = (rfwdhqrazq) gga.gga().a(0);
            } else if (this.type2 == 1) {
                finished = (rfwdhqrazq) gga.gga().a(1);
            } else if (this.type2 == 2) {
                finished = (rfwdhqrazq) gga.gga().a(2);
            } else if (this.type2 == 5) {
                finished = (rfwdhqrazq) gga.gga().a(4);
            }

            if (finished != null) {
                finished.a(this.index, this.payload, this.extra);
            }

        }
    }
}
