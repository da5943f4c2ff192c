package com.callenor.sos.model.theme;

import com.callenor.sos.manager.ResourceListManager;

/**
 * A paid theme counts as loaded as soon as it is constructed.
 */
public final class PaidTheme extends Theme {

    private boolean purchased;

    protected PaidTheme(String itemId, String packageName) {
        super(itemId, packageName);

        markLoaded();
    }

    /**
     * 구매 플래그가 설정되었거나 리소스 목록에 항목이 있으면 구매된 것으로 본다.
     */
    public final boolean isPurchased() {
        // Asks ResourceListManager on every call, so the result can change without this object
        // changing.
        return (this.purchased || ResourceListManager.getInstance().findById(this.getItemId()) != null);
    }

}
