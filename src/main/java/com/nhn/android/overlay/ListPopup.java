/*
 * Shows a list of candidate items over the map and routes a chosen row to that item's balloon
 * presenter. The constructor inflates the list, records its layout offset plus height as
 * listHeight and attaches a PlaceListAdapter; show wires click handling and adds the view to the
 * map, while hide or removeFromMap take it off and tell the TouchListener to drop the selection.
 * selectItem looks the item up in the ItemList and calls showFor only when the item, its source,
 * its handler and its layer are all non-null.
 */
package com.nhn.android.overlay;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.nhn.android.maps.MapNavigator;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.NMapView.LayoutParams;
import com.nhn.android.maps.tile.ItemList;
import com.nhn.android.maps.tile.LayerSourcePair;
import com.nhn.android.maps.overlay.TileDrawable;

import unnamed.EditFocusListener;
import unnamed.ItemClickForwarder;
import unnamed.PlaceListAdapter;
import unnamed.RetryClickListener;

/**
 * Implements a popup list of the items that could be shown for the selected
 * map position.
 */
public final class ListPopup {
    private final ItemList popupHost;
    private final Anchor anchor;
    private final TouchListener container;
    private final NMapView mapView;

    private int listHeight;
    private View anchorView;
    private ListView listView;
    private final LayoutInflater inflater;

    public ListPopup(Context context, NMapView mapView, ItemList popupHost,
            Anchor anchor, TouchListener container) {
        this.mapView = mapView;
        this.popupHost = popupHost;
        this.anchor = anchor;
        this.container = container;

        this.inflater = LayoutInflater.from(context);
        this.listView = (ListView) inflater.inflate(0, mapView, false);
        this.listView.setDivider(null);

        this.anchorView = listView;

        MapNavigator controller = mapView.getMapController();
        Rect bounds = controller.getViewBounds();
        popupHost.size();
        bounds.width();
        bounds.height();
        LayoutParams layoutParams = (LayoutParams) listView
                .getLayoutParams();
        // listHeight is the list's top offset plus height from its NMapView layout params;
        // computeOffset subtracts the map's center from it.
        this.listHeight = layoutParams.offsetY + layoutParams.height;
        listView.setAdapter(new PlaceListAdapter(this, context));
    }

    public static ItemList getPopupHost(ListPopup popup) {
        return popup.popupHost;
    }

    public static Anchor getAnchor(ListPopup popup) {
        return popup.anchor;
    }

    public final void show() {
        listView.setOnItemClickListener(new ItemClickForwarder(this));

        if (anchorView != listView) {
            View.OnClickListener clickInterceptor = new RetryClickListener(
                    this);
            anchorView.setOnClickListener(clickInterceptor);

            View.OnFocusChangeListener focusInterceptor = new EditFocusListener(
                    this);
            anchorView.setOnFocusChangeListener(focusInterceptor);
        }

        // Asked both ways so the list also gains focus while the device is in touch mode.
        this.listView.requestFocus();
        this.listView.requestFocusFromTouch();

        mapView.addView(anchorView);
    }

    public final void hide() {
        // Only when attached, so hiding twice does not dismiss the selection or move focus again.
        if (anchorView.getParent() != null) {
            mapView.removeView(anchorView);
            container.dismissSelected();
            mapView.requestFocus();
            mapView.requestFocusFromTouch();
        }
    }

    public final void removeFromMap() {
        if (anchorView.getParent() != null) {
            mapView.removeView(anchorView);
        }
        // Unlike hide, dismisses the selection even if the view was already detached, and leaves
        // focus alone.
        container.dismissSelected();
    }

	public final void selectItem(int index) {

		// get the selected item
		LayerSourcePair item = popupHost.get(index);
		if (item != null) {
			DraggableOverlay overlay = item.getSource();
			if (overlay != null) {
				BalloonPresenter handler = overlay.getHandler();
				if (handler != null) {
					TileDrawable layer = item.getLayer();
					if (layer != null) {
						handler.showFor(layer);
					}
				}
			}
		}
	}

    /**
     * Starts from the visible center Y, made relative to the view's top when the map is ready, or
     * replaced by the view center when the controller is locked; e.g. listHeight 300 and center
     * 200 give 100.
     */
    public final int computeOffset() {
        MapNavigator controller = mapView.getMapController();
        int offset = controller.getVisibleCenterY();
        if (mapView.isReady()) {
            offset -= controller.getViewBounds().top;
        } else if (controller.isLocked()) {
            offset = controller.getViewCenterY();
        }
        offset = this.listHeight - offset;
        return offset;
    }
}
