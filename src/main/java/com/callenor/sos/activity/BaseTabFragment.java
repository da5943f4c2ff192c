package com.callenor.sos.activity;

import android.os.Bundle;
import android.os.Message;

import com.callenor.sos.log.Logger;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabFragmentHandler;

/**
 * Tab fragment whose items are built once from createItems and which receives notifications under
 * its tab key.
 */
public abstract class BaseTabFragment extends BaseFragment {

    public List tabItems;

    public abstract String getTabKey();

    public List copyItems() {
        List items = createItems();
        // createItems must not return null, or size() throws NullPointerException.
        Logger.v("++ getItems : %d", items.size());

        List copied = new ArrayList(items.size());
        copied.addAll(items);
        return copied;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        String label = getTabKey();

        // A null key means no registration. The handler is removed again in
        // BaseFragment.onDestroyView.
        if (label != null) {
            registerNotification(label,
                    new TabFragmentHandler(this));
        }


        // Filled only when still null, so a fragment that already has tabItems keeps them.
        if (tabItems==null)
        {
            tabItems = copyItems();
        }

    }

    public abstract List createItems();

    public abstract void handleMessage(Message msg);

    public void onResultReceived(int requestCode, int resultCode) {
        refreshItems(activity);
    }

    /**
     * After a notification of the tab key was handled: the empty view follows the new items.
     */
    public void onItemsChanged(int before, int after) {
        Logger.v("++ onItemsChanged : %d -> %d", before, after);
        updateEmptyLayout();
    }

    /**
     * Shows the tab's empty view when it has nothing to list; tabs with an empty view override it.
     */
    protected void updateEmptyLayout() {
    }
}
