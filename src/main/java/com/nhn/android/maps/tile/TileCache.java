/*
 * Keeps one shared cache of map tile bitmaps for the current zoom and viewport, keyed by a hash of
 * zoom and tile coordinates. The center, zoom, pan and view-size setters move a pixel viewport and
 * then recompute the visible tile range in updateTileBounds. getOrCreateTile adds tiles and,
 * unless requests are suspended, builds a tile URL through GridProjection and TileConfig2 and
 * passes a TileImage to the registered TileCallback. suspend and resumeTiles defer those requests,
 * while releaseDistantTiles and clearTiles drop tiles and report the removals to the same
 * callback.
 */
package com.nhn.android.maps.tile;

import android.graphics.Bitmap;

import com.nhn.android.maps.geo.GeoPoint2;
import com.nhn.android.maps.geo.GridPoint;
import com.nhn.android.maps.tile2.TileCallback;
import com.nhn.android.maps.tile2.TileImage;
import com.nhn.android.maps.tile2.TileLoadListener;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Singleton reached through getInstance, since the constructor is private.
 */
public final class TileCache
{
  private static TileCache instance = null;
  
  /**
   * Set from GridProjection.getTileImageSize for the current zoom; updateTileBounds clamps the
   * viewport to it.
   */
  private IntPoint tileSize;
  
  /**
   * Screen rectangle in grid pixels with origin at its top-left; it starts at 320x480 until
   * setViewSize changes it.
   */
  private final TileRect viewport;
  private GridPoint center;
  /**
   * Tile index of the center pixel; refreshTiles releases tiles around it.
   */
  private final GridPoint centerTile;
  /**
   * Tile counts across and down at the current zoom; releaseDistantTiles does nothing unless its
   * center tile lies inside them.
   */
  private int columns;
  private int rows;
  /**
   * Tile indices of the viewport's first and last covered tiles, both inclusive.
   */
  private final GridPoint topLeftTile;
  private final GridPoint bottomRightTile;
  /**
   * Keyed by TileBitmap.hashKey(zoom, x, y), so tiles of different zooms can coexist until
   * released.
   */
  private final Hashtable<Integer, TileBitmap> tiles;
  /**
   * Half-extent in tiles kept around the center when releasing, set by setViewSize.
   */
  private final GridPoint tileMargin;
  private int zoom;
  private int minZoom;
  private int maxZoom;
  private int mapType;
  private boolean tilesEnabled;
  /**
   * Its type is swapped for the duration of each renderTile call and restored afterwards.
   */
  private final TileConfig2 config;
  /**
   * drawLoadedTile returns early unless this is positive.
   */
  private int loadCount;
  /**
   * These three flags gate drawOverlayTile, drawTraffic and drawLayerTile and select the id
   * returned by getTileTypeId.
   */
  private boolean hasOverlay;
  private boolean preloadEnabled;
  private boolean hasRoadOverlay;
  /**
   * While positive, new tiles are stored in state 1 with no request; resumeTiles sends the
   * requests once it returns to zero.
   */
  private int suspendCount;
  /**
   * Receives tile requests, change notices and clear notices; while null, all of these are
   * skipped.
   */
  private TileCallback urlBuilder;
  /**
   * Passed into each TileImage; setTileObserver replaces it and removeTileObserver clears it.
   */
  private TileLoadListener loader;
  private BitmapScaler observer;
  /**
   * Counts setTileObserver registrations; releaseTiles clears every tile once it drops to zero.
   */
  private int observerCount;
  
  /**
   * A value of -1 means no pending target; while pendingY is zero or more, requestTile builds
   * images but sends none.
   */
  int pendingX;
  int pendingY;
  
  private TileCache()
  {
    tileSize = new IntPoint();
    viewport = new TileRect();
    center = new GridPoint();
    centerTile = new GridPoint();
    topLeftTile = new GridPoint();
    bottomRightTile = new GridPoint();
    tiles = new Hashtable<Integer, TileBitmap>(25);
    tileMargin = new GridPoint();
    zoom = 10;
    minZoom = GridProjection.getMinZoom();
    maxZoom = GridProjection.getMaxZoom();
    
    // With extended types the default map type is 6, otherwise 0; the config below starts with the
    // same type.
    if (TileConfig2.useExtendedTypes)
    {
      mapType = 6;
      tilesEnabled = true;
    }
    else
    {
      mapType = 0;
      tilesEnabled = false;
    }
    
    config = new TileConfig2(mapType);
    
    loadCount = 0;
    
    hasOverlay = false;
    preloadEnabled = false;
    hasRoadOverlay = false;
    
    suspendCount = 0;
    urlBuilder = null;
    loader = null;
    observer = null;
    observerCount = 0;
    
    viewport.setSize(320, 480);
    
    pendingX = -1;
    pendingY = -1;
  }
  
  /**
   * 화면에 나타나지 않는 타일을 해제한다.
   *
   * @param tx
   * 중앙에 대한 X좌표
   * @param ty
   * 중앙에 대한 Y좌표
   * @param xmargin
   * 가로 여유축
   * @param ymargin
   * 세로 여유축
   */
  private void releaseDistantTiles(int tx, int ty, int xmargin, int ymargin)
  {
    // Only a center tile inside the grid's columns and rows triggers a release pass.
    boolean isValid = tx >= 0 && tx < columns && ty >= 0 && ty < rows;
    if (isValid && GridProjection.isValidZoom(zoom))
    {
      // Entries are removed through the iterator so that removal is allowed while the hashtable's
      // values are being walked.
      for (Iterator<TileBitmap> tsi = tiles.values().iterator(); tsi.hasNext();)
      {
        TileBitmap tile = tsi.next();
        boolean erase = false;
        if (tile != null)
        {
          // Idle tiles are dropped whatever their position.
          if (tile.isIdle())
          {
            erase = true;
          }
          else if (tile.isDecoding())
          {
            // Decoding tiles are reported under the current type id, with the erase flag true only
            // when they are off screen.
            notifyTileChanged(getTileTypeId(), tile.getHashKey(), !isTileInView(tile));
            tile.clearBitmaps();
            erase = true;
          }
          else if (!(tile.isDownloaded() || tile.isRetrying() || tile.isDrawn() || tile.isPending()) || isTileInView(tile))
          {
            // only tiles outside the margin around the center are released
            if (Math.abs(tile.getX() - tx) >= xmargin || Math.abs(tile.getY() - ty) >= ymargin)
            {
              // Reached for visible tiles and for tiles in none of the four listed states when
              // they lie at or beyond the margin; e.g. center (10,10) with margin 2 releases tile
              // (12,10) but keeps (11,11).
              tile.clearBitmaps();
              erase = true;
            }
          }
          else
          {
            // Off-screen tiles in a layer state are reported under the same draw type that
            // drawLoadedTile, drawOverlayTile, drawLayerTile or drawTraffic uses for that state.
            int drawType = 0;
            if (tile.isDownloaded()) drawType = 2;
            else if (tile.isRetrying()) drawType = 3;
            else if (tile.isDrawn()) drawType = 4;
            else if (tile.isPending()) drawType = 5;
            notifyTileChanged(drawType, tile.getHashKey(), true);
            tile.clearBitmaps();
            erase = true;
          }
        }
        
        // erase is only set inside the non-null branch, so tile is non-null here.
        if (erase)
        {
          tile.reset();
          tsi.remove();
        }
      }
    }
  }

  /**
   * Folds the draw type and tile key into one hash with TileImage.computeHash; nothing happens
   * without a listener.
   */
  private void notifyTileChanged(int drawType, int key, boolean erase)
  {
    if (urlBuilder != null)
    {
      urlBuilder.onTileChanged(TileImage.computeHash(drawType, key), erase);
    }
  }

  /**
   * A request is sent only when a listener exists, the URL passes isValidBaseUrl, and no pending
   * target is set.
   */
  private void requestTile(int key, String urlHash, int count)
  {
    if (urlBuilder != null)
    {
      if (TileConfig2.isValidBaseUrl(urlHash))
      {
        TileImage image = new TileImage(urlHash, config.getType(), key, count, loader);
        if (pendingY >= 0)
        {
          // no request is made while a pending target is set
        }
        else
        {
          urlBuilder.onTileRequested(image);
        }
      }
    }
  }

  /**
   * Re-requests an existing tile under another draw type by switching the config type while its
   * URL is built.
   */
  private void renderTile(TileBitmap bitmap, int drawType)
  {
    if (bitmap == null)
      return;

    // Tiles that do not overlap the viewport are not requested.
    int count = countTileCells(bitmap);
    if (count <= 0)
      return;

    // The old type is saved because buildTileUrl reads the shared config; if setType rejects
    // drawType, the URL uses the current type.
    int oldType = config.getType();
    config.setType(drawType);

    String url = buildTileUrl(bitmap.getX(), bitmap.getY(), bitmap.getZoom());
    requestTile(bitmap.getHashKey(), url, count);

    config.setType(oldType);
  }

  /**
   * Converts tile coordinates to a grid key, lets GridProjection fill it in using config, and
   * returns its label for requestTile to check.
   */
  private String buildTileUrl(int tx, int ty, int _zoom)
  {
    TileKey key = new TileKey(_zoom, tx, ty);
    key = GridProjection.tileCoordToGrid(key);
    key = GridProjection.fillTileInfo(key, config);
    return key.label;
  }

  /**
   * Centers the viewport on the grid point of the given coordinates; e.g. center (1000,800) with a
   * 320x480 viewport gives origin (840,560) before updateTileBounds clamps it.
   */
  private void recenter(int tx, int ty)
  {
    TileKey key = new TileKey(zoom, tx, ty, (byte) 0);
    key = GridProjection.fillTileInfo(key, null);
    center = GridProjection.tileCoordToGridPoint(key);

    viewport.origin.x = center.x - viewport.size.x / 2;
    viewport.origin.y = center.y - viewport.size.y / 2;
    
    updateTileBounds();
  }

  /**
   * Area of overlap between viewport and tile bounds; zero or less means off screen.
   */
  private int countTileCells(TileBitmap bitmap)
  {
    return viewport.intersectArea(bitmap.getBounds());
  }

  public static TileCache getInstance()
  {
    if (instance == null)
      instance = new TileCache();
    return instance;
  }

  /**
   * The center is derived after clamping, so it always matches the clamped viewport rather than
   * the requested one.
   */
  private void updateTileBounds()
  {
    viewport.clampTo(tileSize);
    this.center.x = (this.viewport.origin.x + this.viewport.size.x / 2);
    this.center.y = (this.viewport.origin.y + this.viewport.size.y / 2);

    IntPoint _tileSize = GridProjection.getTileSize();
    this.centerTile.x = (this.center.x / _tileSize.x);
    this.centerTile.y = (this.center.y / _tileSize.y);

    this.topLeftTile.x = (this.viewport.origin.x / _tileSize.x);
    this.topLeftTile.y = (this.viewport.origin.y / _tileSize.y);

    // Subtracting 1 targets the last covered pixel, so a viewport ending exactly on a tile edge
    // excludes the next tile; e.g. getMaxX 512 with 256-pixel tiles gives 511/256 = 1.
    this.bottomRightTile.x = ((this.viewport.getMaxX() - 1) / _tileSize.x);
    this.bottomRightTile.y = ((this.viewport.getMaxY() - 1) / _tileSize.y);
  }

  /**
   * 좌표 사각형에 해당하는 적절한 줌 레벨을 계산한다.
   */
  public final int findZoomForRect(int minX, int minY, int maxX, int maxY, GridPoint decay)
  {
    // Candidate viewports are centered on the midpoint of the rectangle.
    int x = (minX + maxX) / 2;
    int y = (minY + maxY) / 2;

    // check zoom-in
    int tmpZoom = GridProjection.getMaxZoom();
    // Scans from the deepest zoom outward and returns the first zoom at which both corners fall
    // inside a viewport-sized rectangle around the midpoint.
    for (; tmpZoom >= GridProjection.getMinZoom(); tmpZoom--)
    {
      int clampedZoom = GridProjection.clampZoom(tmpZoom);
      IntPoint tmpSize = GridProjection.getTileImageSize(clampedZoom);

      TileKey _key = new TileKey(clampedZoom, x, y, (byte) 0);
      _key = GridProjection.fillTileInfo(_key, null);
      GridPoint _pos = GridProjection.tileCoordToGridPoint(_key);

      // simple fit using center of rect
      TileRect rc = new TileRect(_pos.x - viewport.size.x / 2, _pos.y - viewport.size.y / 2, viewport.size.x, viewport.size.y);
      rc.clampTo(tmpSize);
      // decay insets every side; e.g. decay (10,20) moves the origin by (10,20) and shrinks the
      // size by (20,40). It is not applied at zoom 1 or below.
      if (tmpZoom > 1 && decay != null)
      {
        int dx = decay.x;
        int dy = decay.y;
        rc.origin.x += dx;
        rc.origin.y += dy;
        rc.size.x -= 2 * dx;
        rc.size.y -= 2 * dy;
      }

      // test position of rect
      _key = new TileKey(tmpZoom, minX, minY, (byte) 0);
      _key = GridProjection.fillTileInfo(_key, null);
      _pos = GridProjection.tileCoordToGridPoint(_key);
      if (rc.contains(_pos.x, _pos.y))
      {
        _key = new TileKey(tmpZoom, maxX, maxY, (byte) 0);
        _key = GridProjection.fillTileInfo(_key, null);
        _pos = GridProjection.tileCoordToGridPoint(_key);
        if (rc.contains(_pos.x, _pos.y))
        {
          return tmpZoom;
        }
      }
    }

    // When no zoom fits, the minimum zoom is returned.
    tmpZoom = GridProjection.getMinZoom();
    return tmpZoom;
  }

  /**
   * Returns null for an unknown key, otherwise whatever copyBitmap gives.
   */
  public final Bitmap getTileBitmap(int key)
  {
    Bitmap bitmap = null;

    TileBitmap tile = tiles.get(key);
    if (tile != null)
    {
      bitmap = tile.copyBitmap();
    }

    return bitmap;
  }

  /**
   * Moves the viewport opposite to offset, then rewrites offset with the move that survived
   * clamping; e.g. origin x 100 and offset 30, clamped to 80, gives offset 20. The caller's object
   * is modified and returned.
   */
  public final GridPoint panBy(GridPoint offset)
  {
    GridPoint origin = new GridPoint(viewport.origin.x, viewport.origin.y);
    viewport.origin.x -= offset.x;
    viewport.origin.y -= offset.y;
    updateTileBounds();
    offset.x = origin.x - viewport.origin.x;
    offset.y = origin.y - viewport.origin.y;
    return offset;
  }

  public final void setCenterLatLng(double lng, double lat, int zoomLevel)
  {
    // Longitude comes first; the grid point is handed to setZoomLevel as the new center.
    GridPoint gpt = GridProjection.latLngToGridPoint(new GeoPoint2(lng, lat));
    setZoomLevel(gpt.x, gpt.y, zoomLevel);
  }

  /**
   * 지도의 중앙위치와 축적을 설정한다.
   *
   * @param tx
   * 중심의 x좌표
   * @param ty
   * 중심의 y좌표
   * @param zoomLevel
   * 유효한 축적
   */
  public final void setZoomLevel(int tx, int ty, int zoomLevel)
  {
    if (zoomLevel < minZoom)
    {
      zoomLevel = minZoom;
    }
    if (zoomLevel > maxZoom)
    {
      zoomLevel = maxZoom;
    }

    if (zoomLevel != zoom)
    {
      int px = tileMargin.x;
      int py = tileMargin.y;
      if (GridProjection.isValidZoom(zoom))
      {
        // Distant tiles are released in tile coordinates of the old zoom, using the margin from
        // the last setViewSize.
        TileKey key = new TileKey(zoom, tx, ty, (byte) 0);
        key = GridProjection.fillTileInfo(key, null);
        releaseDistantTiles(key.x, key.y, px, py);
      }
    }
    zoom = zoomLevel;

    columns = GridProjection.getTilesAcross(zoom);
    rows = GridProjection.getTilesDown(zoom);
    tileSize = GridProjection.getTileImageSize(zoom);
    recenter(tx, ty);
  }

  /**
   * Each call replaces the loader and adds one to the count, so each registration should be
   * matched by removeTileObserver or releaseTiles.
   */
  public final void setTileObserver(BitmapScaler observer)
  {
    this.observer = observer;
    loader = new TileLoader(this, observer);
    observerCount++;
  }

  public final void drawTraffic(TileBitmap tile)
  {
    if (tile == null)
      return;

    if (!hasRoadOverlay)
      return;

    // Only pending tiles are re-requested, as draw type 5.
    if (tile.isPending())
    {
      renderTile(tile, 5);
    }
  }

  public final void setListener(TileCallback listener)
  {
    this.urlBuilder = listener;
  }

  public final boolean isRoadOverlayEnabled()
  {
    return hasRoadOverlay;
  }

  /**
   * 지도타일의 시점을 바꾼다.
   *
   * @param w
   * 가로 크기
   * @param h
   * 세로 크기
   * @return
   * 크기가 바뀌었으면 true
   */
  public final boolean setViewSize(int w, int h)
  {
	  boolean value = false;
    if (GridProjection.isValidZoom(zoom))
    {
      if (!(w == viewport.size.x && h == viewport.size.y))
      {
        viewport.setSize(w, h);
        IntPoint _tileSize = GridProjection.getTileSize();
        // The margin is half of the tiles spanned plus four; e.g. width 480 with 256-pixel tiles
        // gives (1+4)/2 = 2.
        tileMargin.x = (w / _tileSize.x + 2 + 2) / 2;
        tileMargin.y = (h / _tileSize.y + 2 + 2) / 2;
        
        // The center is read before resizing, so the map keeps its center while the viewport grows
        // or shrinks around it.
        GridPoint _centerPoint = getCenterPoint();
        recenter(_centerPoint.x, _centerPoint.y);
        
        value = true;
      }      
    }
    return value;
  }

  /**
   * 일시 중지를 하나 풀고, 모두 풀리면 대기 중인 타일을 요청한다.
   *
   * @param zoomSync
   * true이면 모든 일시 중지를 푼다
   * @return
   * 일시 중지가 없으면 true
   */
  public final boolean resumeTiles(boolean zoomSync)
  {
    if (suspendCount > 0)
    {
      suspendCount -= 1;
      if (zoomSync)
      {
        suspendCount = 0;
      }
      if (suspendCount == 0)
      {
        if (GridProjection.isValidZoom(zoom))
        {
          Enumeration<?> tsi = tiles.elements();
          while (tsi.hasMoreElements())
          {
            TileBitmap tile = (TileBitmap)tsi.nextElement();
            // Loading tiles that overlap the viewport are moved to state 2 and requested; others
            // wait for a later call.
            if (tile.isLoading())
            {
              int count = countTileCells(tile);
              if (count > 0)
              {
                String url = buildTileUrl(tile.getX(), tile.getY(), tile.getZoom());
                tile.setState(2);
                requestTile(tile.getHashKey(), url, count);
              }
            }
          }
        }
      }
    }
    return suspendCount == 0;
  }

  /**
   * 지도 타일을 생성한다.
   *
   * @param tx
   * 타일 좌표에 대한 x
   * @param ty
   * 타일 좌표에 대한 y
   * @return
   * 새로 만들어진 타일
   */
  public final TileBitmap getOrCreateTile(int tx, int ty)
  {
	  TileBitmap _tile = null;
    if (GridProjection.isValidZoom(zoom))
    {
      int key = TileBitmap.hashKey(zoom, tx, ty);
      _tile = tiles.get(key);
      if (_tile == null)
      {
        TileBitmap tile = new TileBitmap(zoom, tx, ty);
        if (suspendCount == 0)
        {
          int count = countTileCells(tile);
          if (count > 0)
          {
            String url = buildTileUrl(tx, ty, zoom);
            tile.setState(2);
            tiles.put(tile.getHashKey(), tile);
            requestTile(tile.getHashKey(), url, count);
            _tile = tile;
          }
        }
        else
        {
          // While suspended, tiles are stored without a visibility check; resumeTiles filters them
          // by visibility later.
          tile.setState(1);
          tiles.put(tile.getHashKey(), tile);
          _tile = tile;
        }
      }
      else if (TileBitmap.isLowMemory())
      {
        // Under low memory, preload mode re-draws failed tiles that have no back bitmap. Otherwise
        // drawn tiles are marked 7 and reported, and failed tiles that have a back bitmap swap
        // their bitmaps.
        if (preloadEnabled)
        {
          if (_tile.isFailed() && _tile.getBackBitmap() == null)
          {
            _tile.setState(6);
            drawLayerTile(_tile);
          }
        }
        else
        {
          if (_tile.isDrawn())
          {
            _tile.setState(7);
            notifyTileChanged(4, _tile.getHashKey(), true);
          }
          else if (_tile.isFailed() && _tile.getBackBitmap() != null)
          {
            _tile.swapBitmaps();
          }
        }
      }
    }
    return _tile;
  }

  /**
   * Converts a grid point to tile coordinates at the current zoom.
   */
  public final GridPoint projectPoint(GridPoint dst)
  {
    dst = GridProjection.gridPointToTile(dst, zoom);
    return dst;
  }

  /**
   * The loader is cleared only for the registered observer, but the count drops for any caller and
   * stops at zero.
   */
  public final void removeTileObserver(BitmapScaler obs)
  {
    if (this.observer == obs)
    {
      observer = null;
      loader = null;
    }

    if (observerCount > 0)
      observerCount -= 1;
  }

  /**
   * 주어진 타일을 그리게 한다.
   */
  public final void drawLoadedTile(TileBitmap tile)
  {
    if (tile == null)
      return;

    if (loadCount <= 0)
      return;

    if (tile.isDownloaded())
    {
      renderTile(tile, this.mapType);
    }
  }

  public final boolean isOverlayEnabled()
  {
    return hasOverlay;
  }

  /**
   * 지도의 축적레벨이 유효한지를 반환한다.
   *
   * @param zoomLevel
   * 지도의 축적레벨
   * @return
   * 유효한 축적에 대해서는 true
   */
  public final boolean isZoomValid(int zoomLevel)
  {
    return (zoomLevel >= minZoom && zoomLevel <= maxZoom);
  }

  public final int getMapType()
  {
    return this.mapType;
  }

  public final TileBitmap getTile(int key)
  {
    return this.tiles.get(key);
  }

  public final GeoPoint2 projectToLatLng(GridPoint pt)
  {
    return GridProjection.gridPointToLatLng(projectPoint(pt));
  }

  /**
   * 기본 스크린에 타일이 포함되는지 검출한다.
   *
   * @param tile
   * 주어진 타일
   * @return
   * 타일이 스크린에 있으면 true
   */
  public final boolean isTileInView(TileBitmap tile)
  {
    return viewport.intersectArea(tile.getBounds()) > 0;
  }

  /**
   * Returns the stored state, or 8 when no tile has this key.
   */
  public final int getTileState(int key)
  {
    int state;

    TileBitmap tile = tiles.get(key);
    if (tile != null)
    {
      state = tile.getState();

      tile.getZoom();
      if (state == 2)
      {
        GridProjection.isLocked();
      }
    }
    else
    {
      state = 8;
    }
  
    return state;
  }

  /**
   * 모든 타일오브젝트를 해제한다.
   */
  public final void clearTiles()
  {
    if (this.tiles.size() > 0)
    {
      if (urlBuilder != null)
      {
        urlBuilder.onTilesCleared();
      }
      Iterator<TileBitmap> tsi = this.tiles.values().iterator();
      while(tsi.hasNext()) {
        TileBitmap tile = tsi.next();
        tile.clearBitmaps();
        tile.reset();
        tsi.remove();
      }
    }
  }

  public final void drawOverlayTile(TileBitmap tile)
  {
    if (tile == null)
      return;

    if (!hasOverlay)
      return;

    // Only retrying tiles are re-requested, as draw type 3.
    if (tile.isRetrying())
    {
      renderTile(tile, 3);
    }
  }

  /**
   * For map types 6, 10 and 14 the id is the base plus 2 for the overlay and 1 for the road
   * overlay; e.g. type 10 with overlay only gives 12. Types 1 and 2 give 1, and any other type
   * gives 0.
   */
  public final int getTileTypeId()
  {
    int id = 1;

    switch (mapType)
    {
      case 1:
      case 2:
        break;
      case 6:
        if (hasOverlay)
        {
          if (hasRoadOverlay)
          {
            id = 9;
          } else {
            id = 8;
          }
        } else {
          if (hasRoadOverlay)
          {
            id = 7;
          } else {
            id = 6;
          }
        }      
        break;
      case 10:
        if (hasOverlay)
        {
          if (hasRoadOverlay)
          {
            id = 13;
          } else {
            id = 12;
          }
        } else {
          if (hasRoadOverlay)
          {
            id = 11;
          } else {
            id = 10;
          }
        }      
        break;
      case 14:
        if (hasOverlay)
        {
          if (hasRoadOverlay)
          {
            id = 17;
          } else {
            id = 16;
          }
        } else {
          if (hasRoadOverlay)
          {
            id = 15;
          } else {
            id = 14;
          }
        }        
        break;
      default:
        id = 0;
        break;
    }
    
    return id;
  }

  public final void drawLayerTile(TileBitmap tile)
  {
    if (tile == null)
      return;

    if (!preloadEnabled)
      return;

    // Only drawn tiles are re-requested, as draw type 4.
    if (tile.isDrawn())
    {
      renderTile(tile, 4);
    }
  }

  /**
   * 허용된 최소 축적레벨을 반환한다.
   *
   * @return 허용된 최소 축적레벨 반환
   */
  public final int getMinZoom()
  {
    return minZoom;
  }

  /**
   * 현재의 줌레벨이 최대레벨인지 확인하다.
   *
   * @return 현재 줌레벨이 최대레벨보다 작으면 true
   */
  public final boolean canZoomIn()
  {
    return zoom < maxZoom;
  }

  /**
   * Returns the live field, so callers see later updates and any change they make alters the
   * cache.
   */
  public final GridPoint getBottomRightTile()
  {
    return this.bottomRightTile;
  }

  public final int getNextZoom()
  {
    return canZoomIn() ? zoom + 1 : zoom;
  }

  public final TileConfig2 getTileConfig()
  {
    return config;
  }

  public final GeoPoint2 getCenterLatLng()
  {
    return projectToLatLng(center);
  }

  /**
   * Clears all tiles once the count reaches zero, including when it was already zero.
   */
  public final void releaseTiles()
  {
    if (observerCount > 0)
    {
      observerCount -= 1;
    }

    if (observerCount <= 0)
    {
      clearTiles();
    }
  }

  /**
   * 스크린의 중심에 대한 전환좌표점을 얻어낸다.
   *
   * @return
   * 중심의 그리드 좌표점
   */
  public final GridPoint getCenterPoint()
  {
    return projectPoint(center);
  }

  public final int getPrevZoom()
  {
    return canZoomOut() ? zoom - 1 : zoom;
  }

  public final int getLoadCount()
  {
    return loadCount;
  }

  public final int getZoom()
  {
    return zoom;
  }

  public final GridPoint getTopLeftTile()
  {
    return this.topLeftTile;
  }

  public final int getMaxZoom()
  {
    return maxZoom;
  }

  public final boolean isPreloadEnabled()
  {
    return preloadEnabled;
  }

  /**
   * Returns screen boundary on current viewstate
   * @return coordinates of screen rectangular.
   */
  public final TileRect getViewport()
  {
    return viewport;
  }

  /**
   * Uses the centerTile from the last updateTileBounds and the margin from the last setViewSize.
   */
  public final void refreshTiles()
  {
    releaseDistantTiles(this.centerTile.x, this.centerTile.y, this.tileMargin.x, this.tileMargin.y);
  }

  public final boolean hasPendingTarget()
  {
    // The same test that requestTile uses to hold back requests.
    return pendingY >= 0;
  }

  /**
   * Each call needs a matching resumeTiles(false), or a single resumeTiles(true) to clear them
   * all.
   */
  public final void suspend()
  {
    suspendCount ++;
  }

  /**
   * 현재줌레벨이 허용된 최소레벨을 초과하는지 확인한다.
   *
   * @return 현재줌레벨이 최소레벨을 초과하면 true
   */
  public final boolean canZoomOut()
  {
    return zoom > minZoom;
  }  
  
} // end of com.nhn.android.maps.tile.TileCache
