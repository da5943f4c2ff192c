/*
 * Holds one image's path, thumbnail path, id, and checked and edited flags, and carries them
 * through a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor
 * reads them back in that same order, so the two must change together.
 */
package com.callenor.sos.activity.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ImageItemCreator;

public class ImageItem implements Parcelable {

    /**
     * Paths start as empty strings and the id as 0 until they are set.
     */
    private String imagePath = "";

    private String thumbnailPath = "";

    private long imageId = 0L;

    private boolean checkedState = false;

    private boolean editedState = false;

    public ImageItem(String path, long id) {
        this.imagePath = path;
        this.imageId = id;
    }

    /**
     * Only sets the flag; nothing in this class clears it again.
     */
    public final void markEdited() {
        this.editedState = true;
    }

    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public final long getImageId() {
        return imageId;
    }

    public final void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public final String getImagePath() {
        return imagePath;
    }

    public static final Parcelable.Creator CREATOR = new ImageItemCreator();

    public ImageItem(Parcel in) {
        imagePath = in.readString();
        thumbnailPath = in.readString();
        imageId = in.readLong();
        // Booleans travel as ints: they are written as 1 or 0, and any nonzero value reads back as
        // true.
        checkedState = in.readInt() == 0 ? false : true;
        editedState = in.readInt() == 0 ? false : true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest,
            int flags) {
        dest.writeString(imagePath);
        dest.writeString(thumbnailPath);
        dest.writeLong(imageId);
        dest.writeInt(checkedState ? 1 : 0);
        dest.writeInt(editedState ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ImageItem [imagePath=" + imagePath + ", imageId=" + imageId
                + ", " + "checkedState=" + checkedState
                + ", editedState=" + editedState + "" + "thumbnailPath=" + thumbnailPath
                + "] \n";
    }
}
