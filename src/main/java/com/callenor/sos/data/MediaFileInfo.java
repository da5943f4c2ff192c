/*
 * Adds a MIME type, optional M4A and 3GP sizes and a lazily computed content hash to the media
 * record, and turns an uploaded item into a JSON description for sending.
 */
package com.callenor.sos.data;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.message.MimeType;
import com.callenor.sos.util.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaFileInfo extends MediaFile {
  private String cachedFileHash;
  /**
   * -1 marks unset; toJson uses the two sizes only when both are positive.
   */
  private long sizeM4a = -1;
  private long size3gp = -1;
  private MimeType mimeType;

  public final void setMimeType(MimeType MimeType) {
    mimeType = MimeType;
  }

  public final void setSize3gp(long size) {
    size3gp = size;
  }

  public final void setSizeM4a(long size) {
    sizeM4a = size;
  }

  /**
   * Returns an empty object until an uploaded path exists, and mimeType must then be set or
   * calling toString on it throws. A single size is written unless both format sizes are positive,
   * e.g. sizeM4a 2048 and size3gp 1024 give size_3gp and size_m4a and no plain size. Width and
   * height go in only as a pair, both above zero.
   */
  public final JSONObject toJson() throws JSONException {
    JSONObject object = new JSONObject();
    if (getUploadedFilePath() != null) {
      object.put(Actions.type, mimeType.toString());
      object.put(Actions.path, getUploadedFilePath());
      object.put(Actions.name, getName());
      if (sizeM4a <= 0 || size3gp <= 0) {
        object.put(Actions.size, getSize());
      } else {
        object.put(Actions.size_3gp, size3gp);
        object.put(Actions.size_m4a, sizeM4a);
      }
      if (getWidth() > 0 && getHeight() > 0) {
        object.put(Actions.width, getWidth());
        object.put(Actions.height, getHeight());
      }
    }
    return object;
  }

  /**
   * Sets the key the file is cached under instead of its MD5.
   */
  public final void setCachedFileHash(long hash) {
    // Stored as the decimal string of the number.
    cachedFileHash = String.valueOf(hash);
  }

  public final String getFileHash() {
    // Returns the cached value first; otherwise hashes the file once and caches the result, or
    // returns null without caching when no file is set.
    return cachedFileHash != null ? cachedFileHash : getFile() == null ? null : (cachedFileHash = FileUtil.computeMd5(getFile()));
  }

  public final MimeType getMimeType() {
    return mimeType;
  }

  @Override
  public final String toString() {
    return super.toString() + String.format(", contentType => %s", this.mimeType);
  }
}
