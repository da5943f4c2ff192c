package com.nhn.android.maps.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;

import com.nhn.android.maps.ItemOverlay;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.NMapView.LayoutParams;
import com.nhn.android.maps.Overlay;
import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.geo.GeoPoint2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Formatter;
import java.util.Iterator;
import java.util.Locale;

import unnamed.MapAppLinkListener;

public final class NaverLogoOverlay {
   private final NMapView mapView;
   private final Context context;
   private Drawable logoDrawable;
   private String copyrightText;
   private Drawable copyrightDrawable;
   /**
    * Display density read once in the constructor; every dp size here is converted with it.
    */
   private float density;
   private Point logoMargin;
   private Point copyrightMargin;
   private View.OnClickListener clickListener;
   private Button navigateButton;

   public NaverLogoOverlay(NMapView mapView) {
      this.logoDrawable = null;
      this.copyrightText = null;
      this.copyrightDrawable = null;
      this.logoMargin = new Point(0, 0);
      this.copyrightMargin = new Point(0, 0);
      this.clickListener = new MapAppLinkListener(this);
      this.mapView = mapView;
      this.context = this.mapView.getContext();
      this.density = this.context.getResources().getDisplayMetrics().density;
      this.logoMargin.x = this.dpToPx(4.67F);
      this.logoMargin.y = this.dpToPx(10.0F);
      this.copyrightMargin.x = this.dpToPx(2.67F);
      this.copyrightMargin.y = this.dpToPx(4.67F);
   }

   private int dpToPx(float dp) {
      // Rounds half up by adding 0.5 before the int cast: at density 1.5, 4.67dp becomes 7.505 and
      // then 7px, and 10dp becomes 15px.
      return (int)(dp * this.density + 0.5F);
   }

   private Drawable createTextDrawable(String text, int textColor, int outlineColor, boolean outlined) {
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setTypeface(Typeface.DEFAULT);
      paint.setTextSize(10.67F * this.density);
      Rect textBounds = new Rect();
      // The measured bounds are relative to the baseline, so their top is usually negative; only
      // their width and height are used below.
      paint.getTextBounds(text, 0, text.length(), textBounds);
      Rect bitmapBounds = new Rect();
      bitmapBounds.set(textBounds);
      // The bitmap is the text size grown by 2dp on every side and moved to the origin. At density
      // 2 with 60x20 text bounds, it is 68x28.
      bitmapBounds.inset(-this.dpToPx(2.0F), -this.dpToPx(2.0F));
      bitmapBounds.offsetTo(0, 0);
      int width = bitmapBounds.width();
      int height = bitmapBounds.height();
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      canvas.drawColor(0);
      // Centers the text. In the 68x28 example x is 4, and the baseline y is 20 + 4 - 4 = 20,
      // where the last term pulls it back up by the 2dp padding.
      float x = (float)((width - textBounds.width()) / 2);
      int offsetY = (height - textBounds.height()) / 2;
      float y = (float)(textBounds.height() + offsetY) + -this.dpToPx(2.0F);
      paint.setColor(textColor);
      // The outlined style strokes the text in the second colour first, and the shared drawText
      // call below fills it on top. Otherwise the second colour becomes a drop shadow offset 1dp
      // downward.
      if(outlined) {
         Paint outlinePaint = new Paint(paint);
         outlinePaint.setColor(outlineColor);
         outlinePaint.setStyle(Paint.Style.STROKE);
         outlinePaint.setStrokeWidth(2.0F);
         canvas.drawText(text, x, y, outlinePaint);
      } else {
         float shadowRadius = this.density * 1.0F;
         float shadowDx = 0.0F * this.density;
         float shadowDy = this.density * 1.0F;
         paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, outlineColor);
      }

      canvas.drawText(text, x, y, paint);
      return new BitmapDrawable(this.context.getResources(), bitmap);
   }

   private Drawable loadButtonBackground(boolean pressed) {
      String path;
      // At 240 dpi and above the hdpi image is used, below that the mdpi one. Returns null when
      // the resource is missing from the classpath or cannot be decoded, and the stream is closed
      // whenever it was opened.
      if(this.context.getResources().getDisplayMetrics().densityDpi >= 240) {
         if(pressed) {
            path = "com/nhn/android/maps/res/hdpi/library_btn_navermap_bg_pressed.png";
         } else {
            path = "com/nhn/android/maps/res/hdpi/library_btn_navermap_bg.png";
         }
      } else if(pressed) {
         path = "com/nhn/android/maps/res/mdpi/library_btn_navermap_bg_pressed.png";
      } else {
         path = "com/nhn/android/maps/res/mdpi/library_btn_navermap_bg.png";
      }

      InputStream stream = NMapView.class.getClassLoader().getResourceAsStream(path);
      Drawable drawable;
      if(stream != null) {
         Bitmap bitmap = BitmapFactory.decodeStream(stream);
         if(bitmap != null) {
            drawable = new BitmapDrawable(this.context.getResources(), bitmap);
         } else {
            drawable = null;
         }

         try {
            stream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      } else {
         drawable = null;
      }

      return drawable;
   }

   /**
    * Static accessors that let other code reach the private URI builder and the context.
    */
   public static String getNavermapUrl(NaverLogoOverlay overlay) {
      return overlay.buildNaverMapUri();
   }

   public static Context getContext(NaverLogoOverlay overlay) {
      return overlay.context;
   }

   private String buildNaverMapUri() {
      // Adds up the item counts of every ItemOverlay up to and including the first one with a
      // selected item, and remembers the only item of the last overlay seen that holds exactly
      // one.
      Iterator<Overlay> iterator = this.mapView.getOverlayItems().iterator();
      OverlayItem singleItem = null;
      int itemCount = 0;
      OverlayItem pinItem;
      while(true) {
         if(!iterator.hasNext()) {
            pinItem = null;
            break;
         }

         Overlay overlay = iterator.next();
         if(!(overlay instanceof ItemOverlay)) {
            continue;
         }

         ItemOverlay itemOverlay = (ItemOverlay)overlay;
         int size = itemOverlay.size();
         itemCount += size;
         if(itemOverlay.getSelectedItem() != null) {
            pinItem = itemOverlay.getSelectedItem();
            break;
         }

         if(size == 1) {
            singleItem = itemOverlay.getItem(0);
         }
      }

      // A selected item is always pinned; otherwise only a lone item is.
      if(pinItem != null) {
         itemCount = 1;
      } else {
         // Without a selection, the lone item is pinned only when the total is 1. Overlays holding
         // 1 and 2 items give a total of 3, so the map center is used instead.
         pinItem = singleItem;
      }

      int zoom = this.mapView.getMapController().getCurrentZoom();
      // Locale.US keeps the decimal separator a dot in the %f fields, which print six decimals.
      Formatter formatter = new Formatter(Locale.US);
      if(itemCount == 1 && pinItem != null) {
         GeoPoint2 point = pinItem.getGeoPoint();
         String title = pinItem.getTitle();
         // The title is URI-encoded only when the item reports it non-empty, and the title
         // parameter is added only when the resulting string is non-null and non-empty.
         if(!pinItem.isTitleEmpty()) {
            try {
               title = Uri.encode(title);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         if(title != null && title.length() != 0) {
            formatter.format("%s://?version=%d&menu=location2&lng=%f&lat=%f&mLevel=%d&pinType=point&title=%s", new Object[]{"navermaps", Integer.valueOf(3), Double.valueOf(point.longitude), Double.valueOf(point.latitude), Integer.valueOf(zoom), title});
         } else {
            formatter.format("%s://?version=%d&menu=location2&lng=%f&lat=%f&mLevel=%d&pinType=point", new Object[]{"navermaps", Integer.valueOf(3), Double.valueOf(point.longitude), Double.valueOf(point.latitude), Integer.valueOf(zoom)});
         }
      } else {
         GeoPoint2 center = this.mapView.getMapController().getCenterGeo();
         formatter.format("%s://?version=%d&menu=location2&lng=%f&lat=%f&mLevel=%d", new Object[]{"navermaps", Integer.valueOf(3), Double.valueOf(center.longitude), Double.valueOf(center.latitude), Integer.valueOf(zoom)});
      }

      return formatter.toString();
   }

   public static Bitmap loadBlankMapBitmap() {
      Bitmap bitmap = null;
      InputStream stream = NMapView.class.getClassLoader().getResourceAsStream("com/nhn/android/maps/res/mapbg_blank.png");
      if(stream != null) {
         bitmap = BitmapFactory.decodeStream(stream);

         try {
            stream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      return bitmap;
   }

   /**
    * Matches exactly the layout parameters given to the navigate button, (-9999, 1).
    */
   public static boolean isHidden(int x, int y) {
      return x == -9999 && y == 1;
   }

   // -9999 when the view is too small for the button, otherwise the button's offset.
   public final int computeOffset(int width, int height, int requiredSize, int padding) {
      // Equal width and height take the second offset. Width 480, height 800, required size 300
      // and padding 50: 480 is not below 350, and the view is not wider than tall, so the result
      // is -dpToPx(91.33).
      return Math.min(width, height) < requiredSize + padding ? -9999 : width > height ? -this.dpToPx(57.67F) : -this.dpToPx(91.33F);
   }

   public final void layoutViews() {
      int offsetY = 0;
      // Nothing is repositioned until loadLogo has created at least one drawable.
      if(this.logoDrawable != null || this.copyrightDrawable != null) {
         int offsetX;
         // The offsets apply only once the map view is ready and its parent is a View: a negative
         // left is cancelled by shifting right, and a top of zero or less is kept as offsetY.
         if(this.mapView.isReady()) {
            ViewParent parent = this.mapView.getParent();
            if(parent != null && parent instanceof View) {
               int viewLeft = this.mapView.getLeft();
               if(viewLeft < 0) {
                  offsetX = -viewLeft;
               } else {
                  offsetX = 0;
               }

               int viewTop = this.mapView.getTop();
               if(viewTop <= 0) {
                  offsetY = viewTop;
               }
            } else {
               offsetX = 0;
            }
         } else {
            offsetX = 0;
         }

         if(this.logoDrawable != null) {
            int left = this.logoMargin.x + offsetX;
            // The logo sits at its margin from the top-left, moved down by -offsetY, so with a
            // view top of -30 it lands 30px lower.
            int top = -offsetY + this.logoMargin.y;
            int right = this.logoDrawable.getIntrinsicWidth() + left;
            int bottom = this.logoDrawable.getIntrinsicHeight() + top;
            this.logoDrawable.setBounds(left, top, right, bottom);
         }

         if(this.copyrightDrawable != null) {
            int height = this.mapView.getHeight();
            int left = offsetX + this.copyrightMargin.x;
            int top = offsetY + height - this.copyrightMargin.y - this.copyrightDrawable.getIntrinsicHeight();
            int right = this.copyrightDrawable.getIntrinsicWidth() + left;
            int bottom = this.copyrightDrawable.getIntrinsicHeight() + top;
            this.copyrightDrawable.setBounds(left, top, right, bottom);
         }

      }
   }

   /**
    * Draws at whatever bounds layoutViews last set, so layoutViews must run after any size change.
    */
   public final void drawOn(Canvas canvas) {
      if(this.logoDrawable != null) {
         this.logoDrawable.draw(canvas);
      }

      if(this.copyrightDrawable != null) {
         this.copyrightDrawable.draw(canvas);
      }

   }

   public final View getNavigateButton() {
      // Created once and cached, so every call returns the same Button with the same listener.
      if(this.navigateButton == null) {
         Button button = new Button(this.context);
         button.setTextSize(14.0F);
         button.setTextColor(-16777216);
         button.setText("네이버 지도앱 실행");
         int padding = this.dpToPx(10.67F);
         button.setPadding(padding, 0, padding, this.dpToPx(2.66F));
         Drawable normal = this.loadButtonBackground(false);
         Drawable pressed = this.loadButtonBackground(true);
         // The state list is set only when both images load; otherwise the default background
         // stays. Pressed and focused share the pressed image, and the empty state set goes last
         // because a StateListDrawable uses the first entry that matches.
         if(normal != null && pressed != null) {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, pressed);
            background.addState(new int[]{android.R.attr.state_focused}, pressed);
            background.addState(new int[0], normal);
            button.setBackgroundDrawable(background);
         }

         // These are the layout parameters that isHidden tests for.
         button.setLayoutParams(new LayoutParams(-9999, 1));
         this.navigateButton = button;
         this.navigateButton.setOnClickListener(this.clickListener);
      }

      return this.navigateButton;
   }

   public final void loadLogo() {
      // Each drawable is created only while null, so repeated calls keep the first result.
      if(this.logoDrawable == null) {
         String path;
         if(this.context.getResources().getDisplayMetrics().densityDpi >= 240) {
            path = "com/nhn/android/maps/res/hdpi/library_naver_logo.png";
         } else {
            path = "com/nhn/android/maps/res/mdpi/library_naver_logo.png";
         }

         InputStream stream = NMapView.class.getClassLoader().getResourceAsStream(path);
         if(stream != null) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if(bitmap != null) {
               this.logoDrawable = new BitmapDrawable(this.context.getResources(), bitmap);
            }

            try {
               stream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

      if(this.copyrightDrawable == null) {
         this.copyrightText = "© NHN";
         // Uses the outlined style, with the second colour as the stroke around the text.
         this.copyrightDrawable = this.createTextDrawable(this.copyrightText, -16777216, -1, true);
      }

   }
}
