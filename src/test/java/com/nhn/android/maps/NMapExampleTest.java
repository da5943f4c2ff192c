package com.nhn.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;

import com.nhn.android.maps.geo.GeoPoint2;
import com.nhn.android.maps.geo.GridPoint;
import com.nhn.android.maps.tile.GridProjection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import standin.tiles.TileServer;

/**
 * An activity holding an NMapView with a map key, a centre, a zoom and one marker: the view fetches the tiles it
 * shows from the stand-in tile server (stubs/standin/tiles) and draws them, and panning or zooming fetches the tiles
 * of the new view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NMapExampleTest {

    static final GeoPoint2 CENTER = new GeoPoint2(126.978, 37.5665);

    /** One red 16x16 marker whose bottom centre sits on its point. */
    static class Marker extends ItemOverlay {
        final OverlayItem item = new OverlayItem();

        Marker(GeoPoint2 at) {
            GradientDrawable icon = new GradientDrawable();
            icon.setColor(Color.RED);
            icon.setSize(16, 16);
            item.setGeoPoint(at);
            item.setSelectedDrawable(OverlayItem.setBoundsCenterBottom(icon));
            populate();
        }

        @Override
        public int size() {
            return 1;
        }

        @Override
        protected OverlayItem createItem(int index) {
            return item;
        }
    }

    public static class MapHost extends NMapActivity {
        NMapView mapView;
        Marker marker;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mapView = new NMapView(this, null);
            mapView.setMapKey("example-key");
            setContentView(mapView);
            mapView.getMapController().setZoomLevel(11);
            mapView.getMapController().moveToGeoPoint(CENTER);
            marker = new Marker(CENTER);
            mapView.getOverlayItems().add(marker);
        }
    }

    private TileServer server;

    @Before
    public void startServer() throws Exception {
        server = new TileServer();
        server.start(80);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** The tiles, as "zoom/x/y", that a w x h view centred on tile-plane pixel (px, py) covers. */
    static Set<String> covering(int zoom, long px, long py, int w, int h) {
        Set<String> tiles = new HashSet<String>();
        for (long x = (px - w / 2) / 256; x <= (px - w / 2 + w - 1) / 256; x++) {
            for (long y = (py - h / 2) / 256; y <= (py - h / 2 + h - 1) / 256; y++) {
                tiles.add(zoom + "/" + x + "/" + y);
            }
        }
        return tiles;
    }

    /** Runs the view until it has asked for all the expected tiles and drawn what came; returns the last frame. */
    private Bitmap settle(MapHost host, Set<String> expected) throws Exception {
        Bitmap frame = Bitmap.createBitmap(host.mapView.getWidth(), host.mapView.getHeight(), Bitmap.Config.ARGB_8888);
        for (int round = 0, extra = 0; round < 200 && extra < 10; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            host.mapView.draw(new Canvas(frame));
            Thread.sleep(50);
            extra += server.tiles.containsAll(expected) ? 1 : 0;
        }
        return frame;
    }

    @Test
    public void fetchesDrawsAndFollowsPanAndZoom() throws Exception {
        MapHost host = Robolectric.buildActivity(MapHost.class).setup().get();
        int w = host.mapView.getWidth();
        int h = host.mapView.getHeight();
        // the centre on the zoom-11 tile plane: grid units are 0.1 m from the tile origin, 5120 per tile
        GridPoint grid = GridProjection.latLngToGridPoint(CENTER);
        long px = (grid.x - 340901120L) * 256 / 5120;
        long py = (grid.y - 141928960L) * 256 / 5120;

        Set<String> first = covering(11, px, py, w, h);
        Bitmap frame = settle(host, first);
        assertEquals(first, new HashSet<String>(server.tiles));
        // the marker at the centre, drawn over the tiles, which fill most of the view
        assertEquals(Color.RED, frame.getPixel(w / 2, h / 2 - 8));
        int tilePixels = 0;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                tilePixels += frame.getPixel(x, y) == 0xFFF2EFE9 ? 1 : 0;
            }
        }
        assertTrue(tilePixels > w * h / 2);
        // a selected marker is drawn on top of the others, not left out
        host.marker.setSelectedItem(host.marker.item);
        host.mapView.draw(new Canvas(frame));
        assertEquals(Color.RED, frame.getPixel(w / 2, h / 2 - 8));

        // two tiles east: the view asks for the next two columns of the same rows
        server.tiles.clear();
        host.mapView.getMapController().panToPixel(512, 0);
        Set<String> panned = covering(11, px + 512, py, w, h);
        settle(host, panned);
        assertEquals(panned, new HashSet<String>(server.tiles));

        // one level in around the same centre: the tile plane doubles
        server.tiles.clear();
        host.mapView.getMapController().setZoomLevel(12);
        Set<String> zoomed = covering(12, (px + 512) * 2, py * 2, w, h);
        settle(host, zoomed);
        assertEquals(zoomed, new HashSet<String>(server.tiles));
    }
}
