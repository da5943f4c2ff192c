package unnamed;

import com.nhn.android.maps.bbqzplvtdp;
import com.nhn.android.maps.pfyfklhrth;
import com.nhn.android.maps.tdwtptyxmk;

public final class GestureDelegate extends pfyfklhrth {
    final bbqzplvtdp owner;

    private GestureDelegate(bbqzplvtdp touchController) {
        super();
        this.owner = touchController;
    }

    public GestureDelegate(bbqzplvtdp touchController, byte i) {
        this(touchController);
    }


    @Override
    public final boolean a(tdwtptyxmk gestureEvent) {
        boolean result = false;
        if(bbqzplvtdp.a(this.owner) != null && bbqzplvtdp.b(this.owner)) {
            result = bbqzplvtdp.a(this.owner).a(gestureEvent.a());
        } else {
            result = super.a(gestureEvent);
        }
        return result;
    }
}
