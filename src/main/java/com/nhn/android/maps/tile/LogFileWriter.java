/*
 * Appends text lines to a log file on external storage, with one file per device model and day. It
 * also formats a timestamp with a SimpleDateFormat pattern chosen by the caller.
 */
package com.nhn.android.maps.tile;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class LogFileWriter {
	   public static String formatDate(long time, String format)
	   {
	      SimpleDateFormat formatter = new SimpleDateFormat(format);
	      return formatter.format(new Date(time));
	   }
	   public static void appendToLog(String message) {
	      
	      String state = Environment.getExternalStorageState();
	      // If external storage is not mounted, the message is dropped silently.
	      if (!Environment.MEDIA_MOUNTED.equals(state)) {
	         return;
	      }
	      
	      Calendar cal = Calendar.getInstance();
	      // The file name uses only month and day. Example: a model named M on March 5 writes
	      // log_location_M_03-05.txt, and the same date in another year appends to that same file.
	      SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
	      String dateStr = sdf.format(cal.getTime());

	      String logStr = String.format("%s\n", message);

	      FileWriter fw = null;
	      try {
	         // The true argument opens the file in append mode, so earlier lines are kept.
	         fw = new FileWriter(Environment.getExternalStorageDirectory().getAbsolutePath() + "/log_location_" + Build.MODEL + "_" + dateStr + ".txt", true);

	         BufferedWriter out = new BufferedWriter(fw);
	         try {
	            out.write(logStr);
	            out.flush();   
	         } finally {
	            // Closing the BufferedWriter also closes fw, so the second close has no further
	            // effect.
	            out.close();
	            fw.close();
	         }
	      } catch (IOException e) {
	         e.printStackTrace();
	      }
	      
	   }

}
