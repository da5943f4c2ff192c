/*
 * Copies a response Reader into a temp file and returns a ResFileReader over a JSON descriptor
 * holding status 0 and the file's absolute path. A separate sweep deletes leftover tmp-prefixed
 * .tmp files from java.io.tmpdir.
 */
package com.callenor.sos.data;

import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Reader;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public final class ResponseFileWriter {

	public static ResFileReader writeToTempFile(Reader reader, long size) {
		FileOutputStream os = null;
		File resFile = null;
		
		try {
			
			// 1 << 20 is 1,048,576 bytes, so a size of exactly that still tries
			// File.createTempFile; any failure there falls back to createUntitledTempFile.
			if (size > (1 << 20)) { // 1MB 초과
				resFile = ApplicationHelper.getSharedInstance().createUntitledTempFile();
			} else {
				try {
					resFile = File.createTempFile("tmp", null, ApplicationHelper.getSharedInstance().getTempDirectory());
				} catch (Exception e) {
					Logger.w(e);
					resFile = ApplicationHelper.getSharedInstance().createUntitledTempFile();
				}
			}

			os = new FileOutputStream(resFile);

			// Debug builds buffer the whole body in a String to log it; other builds stream it
			// straight to the file.
			if (Config.isDebuggable) {
				String json = IOUtils.toString(reader);
				Logger.dev("<response raw json stream> " + json);
				IOUtils.write(json, os);
			} else {
				IOUtils.copy(reader, os);
			}
			
			JSONObject jsonObj = new JSONObject();
			jsonObj.put(Actions.status, 0);
			jsonObj.put("resFile", resFile.getAbsolutePath());

			return new ResFileReader(jsonObj);
		} catch (FileNotFoundException e) {
			Logger.w(e);
			return null;
		} catch (Exception e) {
			// I/O and JSON errors propagate without being declared
			throw sneakyThrow(e);
		} finally {
			// Both the caller's reader and the output stream are closed on every exit.
			IOUtils.closeQuietly(reader);
			IOUtils.closeQuietly(os);
		}
	}
	
	public static void deleteStaleTempFiles() {
		try {
			File tmpDir = new File(System.getProperty("java.io.tmpdir", "."));
			File[] files = tmpDir.listFiles();
			if (files == null) return;
			
			for (File f : files) {
				if (!f.isFile()) {
					continue;
				}
				
				String filename = f.getName();
				String ext = null;
				// For example, tmp123.tmp gives i=6 and ext tmp, so it is deleted; tmp123 has no
				// dot and .tmp has i=0, so both are skipped.
				int i = filename.lastIndexOf(".");
				if (i > 0) {
					ext = filename.substring(i + 1);
				} else {
					continue;
				}
				
				if (filename.startsWith("tmp") && ext.equals("tmp")) {
					// A failed delete throws into the outer catch, which ends the sweep for all
					// remaining files.
					FileUtils.forceDelete(f);
				}
			}
		} catch (Exception e) {
			Logger.w(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
