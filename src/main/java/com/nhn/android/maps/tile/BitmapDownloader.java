/*
 * Downloads an image with a one-off Apache HttpClient GET and decodes the response body into a
 * Bitmap. It returns null on a non-200 status, on an I/O failure, or when BitmapFactory cannot
 * decode the data. Each call creates its own client and closes it, and the entity is consumed in
 * the outer finally on every path.
 */
package com.nhn.android.maps.tile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public final class BitmapDownloader {
	   public static Bitmap downloadBitmap(String bitmapUrl)
	   {
	      HttpEntity entity = null;
	      CloseableHttpClient client = null;
	      // An invalid URL string throws here, outside the try, so the exception reaches the
	      // caller instead of producing a null return.
	      final HttpGet getRequest = new HttpGet(bitmapUrl);
	      Bitmap bitmap = null;

	      try {
	         client = HttpClients.createDefault();
	         HttpResponse response = client.execute(getRequest);
	         final int statusCode = response.getStatusLine().getStatusCode();
	         entity = response.getEntity();
	         // Any status other than 200 returns without reading the entity; the finally block
	         // consumes it.
	         if (statusCode != 200) {
	            return null;
	         }
	         
	         InputStream inputStream = null;
	            
	         try {
	            inputStream = entity.getContent(); 
	            // The stream is closed in the inner finally before the outer finally consumes the
	            // entity.
	            bitmap = BitmapFactory.decodeStream(inputStream);
	         } catch (IOException e) {
	    		String grrrr = new StringBuilder("Could not load image from ").append(bitmapUrl).toString();
	         } finally {
	            IoUtils.closeQuietly(inputStream);
	            IoUtils.closeQuietly(null);
	         }
	      } catch (IOException e) {
	  		String grrrr = new StringBuilder("Could not load image from ").append(bitmapUrl).toString();
	      } finally {
	         if (entity != null) {
	            try {
	               entity.consumeContent();
	            } catch (IOException e) {
	               String grrrr = new StringBuilder("Could not load image from ").append(bitmapUrl).toString();
	            }
	         }
	         // The client is closed last, after the entity is consumed, and this includes the
	         // early null return for a non-200 status.
	         IoUtils.closeQuietly(client);
	      }
	      return bitmap;
	   }
}
