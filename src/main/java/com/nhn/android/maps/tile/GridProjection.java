/*
 * Converts geographic longitude/latitude to and from a Transverse Mercator grid, and maps grid
 * positions to tile indices, pixel offsets and tile URLs for zoom levels 1 to 14.
 * latLngToGridPoint and gridPointToLatLng are inverse series expansions that share the projection
 * constants and the meridian-arc coefficients set up in the static initializer. fillTileInfo turns
 * a grid position held in a TileKey into a tile index plus a 0–255 pixel offset, and
 * tileCoordToGrid reverses that. Grid units are tenths of a projected unit, shifted by fixed
 * offsets so they stay positive ints.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.maps.geo.GeoPoint2;
import com.nhn.android.maps.geo.GridPoint;

import java.util.Formatter;

public final class GridProjection
{

    private static boolean isEnabled = true;
    /**
     * Must not exceed 14, the row count of zoomTileCounts and tileSizesMeters, because every zoom
     * lookup indexes those arrays with zoom - 1; isValidZoom and clampZoom both use this bound.
     */
    private static int maxZoom = 14;
    public static final IntPoint tileSize = new IntPoint(256, 256);
    public static final GeoPoint2 minLatLng = new GeoPoint2(120D, 31D);
    public static final GeoPoint2 maxLatLng = new GeoPoint2(139D, 43D);
    public static final GridPoint minGridPoint = new GridPoint(342830384, 142479225);
    public static final GridPoint maxGridPoint = new GridPoint(359377608, 156191544);
    /**
     * Row zoom-1 holds {tiles across, tiles down}; both double per zoom, from 4×3 at zoom 1 to
     * 32768×24576 at zoom 14.
     */
    static final int zoomTileCounts[][] = {
        {
            4, 3
        }, {
            8, 6
        }, {
            16, 12
        }, {
            32, 24
        }, {
            64, 48
        }, {
            128, 96
        }, {
            256, 192
        }, {
            512, 384
        }, {
            1024, 768
        }, {
            2048, 1536
        }, {
            4096, 3072
        }, {
            8192, 6144
        }, {
            16384, 12288
        }, {
            32768, 24576
        }
    };
    /**
     * Side length of one tile in grid units, indexed by zoom-1 and halving per level: 5242880 at
     * zoom 1 down to 640 at zoom 14.
     */
    static final int tileSizesMeters[] = {
        0x500000, 0x280000, 0x140000, 0xa0000, 0x50000, 0x28000, 0x14000, 40960, 20480, 10240,
        5120, 2560, 1280, 640
    };

    // Transverse Mercator projection parameters (radians, meters)
    private static double originLongitude = 2.2252947962927703D;
    private static double originLatitude = 0.6632251157578453D;
    private static double scaleFactor = 0.9996D;
    private static double falseEasting = 1000000D;
    private static double falseNorthing = 2000000D;
    private static double aSquared = 4.0680631590769E13D;
    private static double bSquared = 4.040829998332806E13D;
    /**
     * First and second eccentricity squared, derived from aSquared and bSquared; every series
     * below reads them.
     */
    private static double eSecondSquared = (aSquared - bSquared) / bSquared;
    private static double e1Squared = (aSquared - bSquared) / aSquared;
    /**
     * Set by its field initializer, which runs before the static block below in textual order, so
     * the origin arc computed there already sees this value.
     */
    private static double meridianCoefA = 1.0D - ((e1Squared * 1.25D + 3D) * (e1Squared / 16D) + 1.0D) * (0.25D * e1Squared);
    private static double meridianCoefB;
    private static double meridianCoefC;
    private static double meridianCoefD;
    private static double meridianArcOrigin;

    /**
     * B, C and D must be assigned before meridianArcOrigin, which passes all four coefficients to
     * meridianArc; latLngToGridPoint subtracts this origin arc and gridPointToLatLng adds it back.
     */
    static
    {
        double e2 = e1Squared;
        meridianCoefB = ((e2 * 0.46875D + 1.0D) * (0.25D * e2) + 1.0D) * (0.375D * e2);
        meridianCoefC = (e2 * 0.75D + 1.0D) * (0.05859375D * e2 * e2);
        meridianCoefD = e2 * (e2 * e2) * 0.011393229166666666D;
        meridianArcOrigin = meridianArc(meridianCoefA, meridianCoefB, meridianCoefC, meridianCoefD, originLatitude) * 6.378137E+006D;
    }

    /**
     * Removes at most one full turn toward zero, so inputs in (-3π, 3π) come back in [-π, π]; for
     * example 4.0 becomes 4.0 - 2π ≈ -2.283, and exactly π becomes -π.
     */
    private static double normalizeAngle(double angle)
    {
        if(Math.abs(angle) < 3.141592653589793D)
        {
            return angle;
        } else
        {
            return angle - 6.283185307179586D * (angle < 0.0D ? -1 : 1);
        }
    }

    /**
     * Series in sin 2φ, 4φ and 6φ; multiplying the result by the radius constant gives the
     * meridian distance from the equator to latitude φ (radians).
     */
    private static double meridianArc(double latCoefA, double latCoefB, double latCoefC, double latCoefD, double latitude)
    {
        return latCoefA * latitude - Math.sin(2D * latitude) * latCoefB + Math.sin(4D * latitude) * latCoefC - Math.sin(6D * latitude) * latCoefD;
    }

    /**
     * Valid only for zoom 1..14; zoom 0 or 15 throws ArrayIndexOutOfBoundsException, so callers
     * should pass the zoom through clampZoom or isValidZoom first.
     */
    public static int getTilesAcross(int zoom) {
        return zoomTileCounts[zoom - 1][0];
    }

    /**
     * The 256 here and in the tile methods below is a literal, not read from tileSize, so the two
     * must be changed together.
     */
    public static int tileToPixel(int tile) {
        return tile * 256;
    }

    public static IntPoint getTileSize() {
        return tileSize;
    }

    public static int getTilesDown(int zoom) {
        return zoomTileCounts[zoom-1][1];
    }

    /**
     * Puts both points on the ellipsoid in 3D Cartesian form using the prime-vertical radius N = a
     * / sqrt(1 - e² sin²φ), then returns the straight-line distance between them.
     */
    public static double distanceMeters(double lon1, double lat1, double lon2, double lat2)
    {
        double lon1Sin = Math.sin(0.017453292519943295D * lon1);
        double lon1Cos = Math.cos(0.017453292519943295D * lon1);
        double lat1Sin = Math.sin(0.017453292519943295D * lat1);
        double lat1Cos = Math.cos(0.017453292519943295D * lat1);
        double lon2Sin = Math.sin(0.017453292519943295D * lon2);
        double lon2Cos = Math.cos(0.017453292519943295D * lon2);
        double lat2Sin = Math.sin(0.017453292519943295D * lat2);
        double lat2Cos = Math.cos(0.017453292519943295D * lat2);
        double e1Sqrt = 6.378137E+006D / Math.sqrt(1.0D - 0.006694380022918163D * lat1Sin * lat1Sin);
        double e2Sqrt = 6.378137E+006D / Math.sqrt(1.0D - 0.006694380022918163D * lat2Sin * lat2Sin);
        double x1 = lon1Cos * (e1Sqrt * lat1Cos);
        double y1 = lon1Sin * (lat1Cos * e1Sqrt);
        // Multiplying by b²/a² gives z = N(1 - e²) sinφ for the polar axis.
        double z1 = lat1Sin * (6356752.3141403D * (e1Sqrt * 6356752.3141403D) / 4.0680631590769E13D);
        double x2 = e2Sqrt * lat2Cos * lon2Cos;
        double y2 = lon2Sin * (e2Sqrt * lat2Cos);
        double z2 = 6356752.3141403D * (6356752.3141403D * e2Sqrt) / 4.0680631590769E13D * lat2Sin;
        // The result is the chord length, which falls slightly below the surface distance as the
        // points move farther apart.
        return Math.sqrt((y2 - y1) * (y2 - y1) + (x2 - x1) * (x2 - x1) + (z2 - z1) * (z2 - z1));
    }

    /**
     * Moves along the parallel at the given latitude and returns the longitude that lies the
     * requested distance east of lon. It starts 0.01° away and rescales the offset by
     * meters/distance each pass.
     */
    public static double solveLatitude(double lon, double lat, float meters)
    {
        float initialStep = 0.01F;
        double candidate = lon + (double)initialStep;

        int counter = 0;
        do
        {
            double distance = distanceMeters(lon, lat, candidate, lat);
            if(Math.abs(distance - meters) < 1.0D)
            {
                return candidate;
            }
            // Proportional correction: if 0.01° measured 900 and 1800 was asked for, the offset
            // becomes 0.02°.
            candidate = lon + (candidate - lon) * meters / distance;
            counter++;
        } while(counter < 5);
        // After five corrections the last candidate is returned even if it is still more than 1
        // away from the target.
        return candidate;
    }

    public static double distanceBetween(GeoPoint2 point1, GeoPoint2 point2)
    {
        return distanceMeters(point1.longitude, point1.latitude, point2.longitude, point2.latitude);
    }

    public static int getMaxZoom()
    {
        return maxZoom;
    }

    /**
     * Reads the grid position from lastX/lastY and writes the tile index (x, y) and the pixel
     * offset inside that tile (startX, startY) for key.zoom. Because Java division truncates,
     * positions below the origin get index 0 and a negative offset.
     */
    public static TileKey fillTileInfo(TileKey key, TileConfig2 config)
    {
        int currentXPos = key.lastX;
        int currentYPos = key.lastY;
        int zoom = key.zoom;
        // 340901120 / 141928960 are the grid coordinates of the tile origin
        key.x = (currentXPos - 340901120) / tileSizesMeters[zoom - 1];
        key.y = (currentYPos - 141928960) / tileSizesMeters[zoom - 1];
        int tileDistance = tileSizesMeters[zoom - 1];
        // The remainder is below the tile size, at most 5242880, so the product with 256 stays
        // under Integer.MAX_VALUE; at zoom 14 a remainder of 360 gives 360*256/640 = 144.
        key.startX = (currentXPos - 340901120) % tileDistance * 256 / tileDistance;
        tileDistance = tileSizesMeters[zoom - 1];
        key.startY = (currentYPos - 141928960) % tileDistance * 256 / tileDistance;
        if(config != null)
        {
            // Folder levels group 64 tiles per sector and 16 sectors per grid folder. For example,
            // zoom 14 with x=1000, y=2000 gives "…14/00000-00001/00015-00031/01000-02000.ext".
            int sectorX = key.x / 64;
            int sectorY = key.y / 64;
            int gridX = sectorX / 16;
            int gridY = sectorY / 16;
            // Spreads neighbouring tiles over four base URLs: x+y = 3000 picks type 0 and 3001
            // picks type 1.
            int newType = (key.x + key.y) % 4;

            // The config may build the label itself; the formatted path is used only when
            // buildTileUrl returns false.
            if(!config.buildTileUrl(key, newType))
            {
                Formatter urlFormatter = new Formatter();
                urlFormatter.format("%s%02d/%05d-%05d/%05d-%05d/%05d-%05d.%s", new Object[] {
                    config.getBaseUrl(newType), Integer.valueOf(zoom), Integer.valueOf(gridX), Integer.valueOf(gridY), Integer.valueOf(sectorX), Integer.valueOf(sectorY), Integer.valueOf(key.x), Integer.valueOf(key.y), config.getExtension()
                });
                key.label = urlFormatter.toString();
            }
        }
        return key;
    }

    /* 타일 좌표에서 그리드 위치를 리턴*/
    public static GridPoint tileToGridPoint(int tileX, int tileY, int zoom)
    {
        // With a null config, fillTileInfo fills only index and offset, with no URL;
        // tileCoordToGridPoint then combines them into a pixel position at that zoom.
        TileKey key = new TileKey(tileX, tileY, zoom, (byte) 0);
        key = fillTileInfo(key, null);
        GridPoint gridPoint = tileCoordToGridPoint(key);
        return gridPoint;
    }

    public static GridPoint tileCoordToGridPoint(TileKey key)
    {
        int x = key.x;
        int y = key.y;
        // Pixel position = tile * 256 + offset; tile 3 with offset 100 gives 868.
        int i = x * 256 + key.startX;
        int j = y * 256 + key.startY;
        return new GridPoint(i, j);
    }

    /**
     * Splits a pixel position into tile and offset (868 becomes tile 3, offset 100), then
     * tileCoordToGrid converts it to grid units in lastX/lastY.
     */
    public static GridPoint gridPointToTile(GridPoint gridPoint, int zoom) {
        TileKey key = new TileKey();
        key.zoom = zoom;
        key.x = gridPoint.x / 256;
        key.y = gridPoint.y / 256;
        key.startX = gridPoint.x - key.x * 256;
        key.startY = gridPoint.y - key.y * 256;
        key = tileCoordToGrid(key);
        return new GridPoint(key.lastX, key.lastY);
    }

    /**
     * Forward Transverse Mercator: the longitude offset from the origin and the meridian arc feed
     * series for easting x and northing y, both scaled by scaleFactor and shifted by the false
     * origin.
     */
    public static GridPoint latLngToGridPoint(GeoPoint2 point) {
        double lng = point.longitude;
        double rlat = point.latitude * 0.017453292519943295D;
        double dx = normalizeAngle(lng * 0.017453292519943295D - originLongitude);
        double sn = Math.sin(rlat);
        double cs = Math.cos(rlat);
        double x1 = cs * dx;
        double xdx2 = Math.pow(x1, 2D);
        double etaSquared = eSecondSquared * Math.pow(cs, 2D);
        double tn = Math.tan(rlat);
        double tn2 = Math.pow(tn, 2D);
        double w = Math.sqrt(1.0D - Math.pow(sn, 2D) * e1Squared);
        double nn = 6.378137E+006D / w;
        double s = meridianArc(meridianCoefA, meridianCoefB, meridianCoefC, meridianCoefD, rlat) * 6.378137E+006D;
        double x = scaleFactor * nn * x1 * (1.0D + (xdx2 / 6D) * ((1.0D - tn2) + etaSquared + (xdx2 / 20D) * ((5D - 18D * tn2) + Math.pow(tn2, 2D) + 72D * etaSquared - 58D * eSecondSquared))) + falseEasting;
        double y = (s - meridianArcOrigin + nn * tn * ((0.5D + (xdx2 / 24D) * ((etaSquared * 600D + (Math.pow(tn2, 2D) + (61D - 58D * tn2)) - 330D * eSecondSquared) * (xdx2 / 30D) + (5D - tn2 + 9D * etaSquared + 4D * Math.pow(etaSquared, 2D)))) * xdx2)) * scaleFactor + falseNorthing;
        // Scales by 10 and adds fixed offsets so coordinates fit in positive ints.
        // gridPointToLatLng removes exactly these offsets, so the two must change together. The
        // cast truncates toward zero.
        return new GridPoint((int) (3.4E+008D + x * 10), (int) (1.3E+008D + y * 10));
    }

    public static GeoPoint2 gridPointToLatLng(GridPoint gridPoint) {
        int x = gridPoint.x;
        int y = gridPoint.y;
        double x2 = (double) (x - 340000000) / 10D - falseEasting;
        double y2 = (double) (y - 130000000) / 10D - falseNorthing;
        // Rectifying latitude: northing with the origin arc restored, divided by the radius
        // constant, used as the first footpoint guess.
        double mu = (y2 / scaleFactor + meridianArcOrigin) / 6.378137E+006D;
        int n = 0;
        double footLat = mu;
        // iterate towards the footpoint latitude, giving up after seven steps
        while (true) {
            // Fixed-point form of meridianArc(φ) = mu solved for φ; each pass updates footLat by
            // delta until it moves by no more than 1e-10 rad.
            double delta = (meridianCoefB * Math.sin(2D * footLat) + mu - meridianCoefC * Math.sin(4D * footLat) + meridianCoefD * Math.sin(6D * footLat)) / meridianCoefA - footLat;
            footLat += delta;
            if (Math.abs(delta) <= 1e-10D) {
                double sinLat = Math.sin(footLat);
                double cosLat = Math.cos(footLat);
                double tanLat = Math.tan(footLat);
                double eta2 = eSecondSquared * Math.pow(cosLat, 2D);
                double eta4 = Math.pow(eta2, 2D);
                double t2 = Math.pow(tanLat, 2D);
                double t4 = Math.pow(t2, 2D);
                double w = 1.0D - Math.pow(sinLat, 2D) * e1Squared;
                double nn = 6.378137E+006D / Math.sqrt(w);
                double rho = (1.0D - e1Squared) * nn / w;
                double dd = x2 / (scaleFactor * nn);
                double dd2 = Math.pow(dd, 2D);
                double lat = footLat - tanLat * nn * dd2 / rho * (0.5D - dd2 / 24D * (5D + 3D * t2 + 10D * eta2 - 4D * eta4
                        - 9D * eSecondSquared - dd2 / 30D
                        * (61D + 90D * t2 + 298D * eta2 + 45D * t4 - 252D * eSecondSquared - 3D * eta4)));
                double lng = normalizeAngle(originLongitude + dd * (1.0D - (1.0D + 2D * t2 + eta2
                        - (5D - eta2 * 2D + t2 * 28D - eta4 * 3D + 8D * eSecondSquared + 24D * t4) * (dd2 / 20D))
                        * (dd2 / 6D)) / cosLat);
                // Converts radians to degrees, passing longitude first.
                return new GeoPoint2(lng * 57.29577951308232D, 57.29577951308232D * lat);
            }
            if (n >= 6) {
                break;
            }
            n++;
        }
        // Callers must handle null when the footpoint iteration does not converge.
        return null;
    }

    /**
     * The inequalities are strict, so a point exactly on a bound counts as outside.
     */
    public static boolean isInBounds(double lng, double lat) {
        return (lng > minLatLng.longitude) && (lng < maxLatLng.longitude) && (lat > minLatLng.latitude) && (lat < maxLatLng.latitude);
    }

    public static boolean isValidZoom(int zoom)
    {
        return zoom > 0 && zoom <= maxZoom;
    }

    /**
     * Whole-world bitmap size at a zoom; zoom 1 gives 1024×768.
     */
    public static IntPoint getTileImageSize(int zoom)
    {
        return new IntPoint (getTilesAcross(zoom) * 256, getTilesDown(zoom) * 256);
    }

    public static int getMinZoom()
    {
        return 1;
    }

    /**
     * Maps zoom ≤ 0 to 1 and zoom > 14 to 14, the safe range for the table lookups.
     */
    public static int clampZoom(int zoom)
    {
        if(zoom <= 0)
            zoom = 1;
        if(zoom > maxZoom)
            zoom = maxZoom;
        return zoom;
    }

    /**
     * Inverse of fillTileInfo. Truncation there loses sub-pixel detail: at zoom 14 a remainder of
     * 361 becomes offset 144, which maps back to 360. The products stay below Integer.MAX_VALUE
     * (255 × 5242880).
     */
    public static TileKey tileCoordToGrid(TileKey key)
    {
        int x = key.x;
        int y = key.y;
        int zoom = key.zoom;
        int xoff = key.startX;
        int yoff = key.startY;
        key.lastX = x * tileSizesMeters[zoom - 1] + 340901120 + xoff * tileSizesMeters[zoom - 1] / 256;
        key.lastY = 141928960 + y * tileSizesMeters[zoom - 1] + tileSizesMeters[zoom - 1] * yoff / 256;
        return key;
    }

    public static int tilesToPixels(int tiles)
    {
        return tiles * 256;
    }

    /**
     * Enters and leaves the class monitor, so it waits while another thread holds that lock, then
     * always returns false.
     */
    public static boolean isLocked()
    {
        synchronized(GridProjection.class)
        {
        }
        return false;
    }
}
