/*
 * Describes one image folder, with its id, display name, a count and the images in it, and can
 * travel in a Parcel. The Parcel constructor reads fields back in the order writeToParcel writes
 * them, and rebuilds the image list through ImageItem.CREATOR.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.common.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageBucket implements Parcelable{
	//同一目录相册的ID
	private String bucketId;
    // 该目录下频道数量
    private int count = 0;
    // 该目录显示名
    private String bucketName;
    // 在该目录下，所有展示的图片列表
    private List<ImageItem> imageList;


    public ImageBucket() {
    }

	protected ImageBucket(Parcel in) {
		bucketId = in.readString();
		count = in.readInt();
		bucketName = in.readString();
		imageList = in.createTypedArrayList(ImageItem.CREATOR);
	}


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public List<ImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageItem> imageList) {
        // A null list becomes an empty ArrayList, so getImageList returns non-null after this
        // setter. The constructors do not apply that rule, so a bucket never given a list, or
        // parcelled with a null one, still holds null.
        this.imageList = imageList==null?new ArrayList<ImageItem>():imageList;
    }

	public String getBucketId() {
		return bucketId;
	}

	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(bucketId);
		parcel.writeInt(count);
		parcel.writeString(bucketName);
		parcel.writeTypedList(imageList);
	}

	public static final Parcelable.Creator<ImageBucket> CREATOR = new ImageBucketCreator();

}
