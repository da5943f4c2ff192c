/*
 * Runnable that, when run, asks the emoticon preview layout to notify its auto-hiding through a
 * static helper.
 */
package unnamed;

import com.callenor.sos.widget.EmoticonPreviewLayout;

public final class EmoticonPreviewHider implements Runnable {
	
    public EmoticonPreviewHider(EmoticonPreviewLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public final void run() {
        EmoticonPreviewLayout.triggerNotifyAutoHiding(layout);
    }

    final EmoticonPreviewLayout layout;
	
}
