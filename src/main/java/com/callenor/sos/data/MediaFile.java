/*
 * Mutable holder for a media item to upload: its local File, content Uri, name, byte size, width
 * and height, bytes uploaded so far and the path the upload produced. Every field starts unset
 * except uploadedBytes, which starts at zero. hasFile and hasUploadedFilePath report whether those
 * two have been set, and toString leaves out size, uri and uploadedBytes.
 */
package com.callenor.sos.data;

import android.net.Uri;

import java.io.File;

public class MediaFile {
  private File file;
  private int height;
  private String name;
  private long size;
  /**
   * Progress counter set by callers; the class itself never changes it.
   */
  private long uploadedBytes = 0;
  /**
   * MediaFileInfo.toJson writes nothing while this is null.
   */
  private String uploadedFilePath;
  /**
   * Width and height stay zero until set, and MediaFileInfo.toJson only writes them when both are
   * above zero.
   */
  private int width;
  private Uri uri;

  public final int getWidth() {
    return width;
  }

  public final void setWidth(int i) {
    width = i;
  }

  public final void setUploadedBytes(long j) {
    this.uploadedBytes = j;
  }

  public final void setUri(Uri uri) {
    this.uri = uri;
  }

  public final void setFile(File file) {
    this.file = file;
  }

  public final void setUploadedFilePath(String str) {
    this.uploadedFilePath = str;
  }

  public final String getUploadedFilePath() {
    return this.uploadedFilePath;
  }

  public final void setName(String str) {
    this.name = str;
  }

  public final void setHeight(int i) {
    this.height = i;
  }

  public final void setSize(long j) {
    this.size = j;
  }

  public final int getHeight() {
    return height;
  }

  public final long getUploadedBytes() {
    return uploadedBytes;
  }

  public final String getName() {
    return this.name;
  }

  public final Uri getUri() {
    return this.uri;
  }

  public final boolean hasFile() {
    return this.file != null;
  }

  public final long getSize() {
    return this.size;
  }

  public final File getFile() {
    return this.file;
  }

  public final boolean hasUploadedFilePath() {
    return this.uploadedFilePath != null;
  }

  @Override
  public String toString() {
    return String.format("file => %s, uploadedFilePath => %s, name => %s, width => %s, height => %s", new Object[]{this.file, this.uploadedFilePath, this.name, Integer.valueOf(this.width), Integer.valueOf(this.height)});
  }
}
