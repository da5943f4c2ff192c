/*
 * Web view client for the link activity that keeps links recognised by LinkifyHelper inside the
 * app and leaves every other URL to the base class's rule for opening externally.
 */
package unnamed;

import com.callenor.sos.activity.control.LinkifyControlActivity;
import com.callenor.sos.util.LinkifyHelper;
import com.callenor.sos.widget.CommonWebViewClient;

public final class LinkifyWebViewClient extends CommonWebViewClient {

    final LinkifyControlActivity activity;

    public LinkifyWebViewClient(LinkifyControlActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets no allowed host of its own; the base class decides what null means.
     */
    @Override
    protected final String getAllowedHost() {
        return null;
    }

    @Override
    public final boolean canOpenExternally(String url) {
        return LinkifyHelper.isKnownLink(url)
                ? false : super.canOpenExternally(url);
    }
}
