/*
 * handleConnection first checks the response status, then opens a JSON stream over the file named
 * under the resFile key. getTotal, getToken and getFriends all read from that one shared stream,
 * so handleConnection must run before any of them. cleanupTempFiles closes the stream and deletes
 * stale tmp files from the application temp directory.
 */
package com.callenor.sos.data.friend;

import com.fasterxml.jackson.core.JsonParseException;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.DataException;
import com.callenor.sos.data.ErrorCode;
import com.callenor.sos.data.JsonStreamReader;
import com.callenor.sos.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import unnamed.FriendConnectionIterator;

public final class TempJSONResFileReader implements ConnectionCallback {

    private JsonStreamReader reader;

    public final void cleanupTempFiles() {
        // Closes the reader before the directory scan; closeQuietly accepts a null reader and
        // swallows close errors.
        IOUtils.closeQuietly(reader);
        try {
            File folder = ApplicationHelper.getSharedInstance().getTempDirectory();
            File fList[] = folder.listFiles();
            if (fList != null) {
                for (File f : fList) {
                    String fileName = f.getName();
                    int dotIndex = fileName.lastIndexOf(".");
                    // Skips names without a dot or whose only dot is the first character, such as
                    // ".tmp"; "a.b.tmp" yields the extension "tmp".
                    if (dotIndex > 0) {
                        String extension = fileName.substring(dotIndex + 1);
                        long aliveTime = System.currentTimeMillis() - f.lastModified();
                        Logger.it("Temporary file:%s, aliveTime Time:%s ms", f.getCanonicalPath(), aliveTime);

                        // delete file older than 3 minutes with extension 'tmp'
                        if (extension.equals("tmp") && aliveTime > 180000L) {
                            FileUtils.deleteQuietly(f);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.w(ex);
        }
    }

    @Override
    public final void handleConnection(ConnectionInfo connectionInfo) throws JsonParseException, DataException, FileNotFoundException {
        int status = connectionInfo.getIntValue(Actions.status);
        // A non-success status throws DataException carrying that status, and no file is opened.
        if (status != ErrorCode.Success.getCode()) {
            throw new DataException("Current response status is " + status);
        }

        String tempResFilePath = connectionInfo.getString("resFile");
        File tempResFile = new File(tempResFilePath);

        // A missing file throws FileNotFoundException; the opened stream is held only through
        // reader, which cleanupTempFiles closes.
        InputStream inputStream = new FileInputStream(tempResFile);
        this.reader = new JsonStreamReader(new InputStreamReader(inputStream));
    }

    public final int getTotal() {
        return this.reader.getIntValue(Actions.total);
    }

    public final long getToken() {
        return this.reader.getLongValue(Actions.token);
    }

    public final Iterator<IFriendFieldReader> getFriends() {
        return new FriendConnectionIterator(this, this.reader.getArray(Actions.friends));
    }
}
