/*
 * Holds one download job and lets it cross Android component boundaries as a Parcelable. The three
 * public constructors chain into the widest one, leaving unset references null, and the parcel
 * constructor reads back exactly the fields writeToParcel writes, in the same order. Progress
 * fields (state, sizes, speed, percent) are plain values kept by setters; nothing here computes
 * them, so whoever drives the download keeps them consistent.
 */
package com.elnoren.mobile.downloadcenter.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One download of the download centre: url is saved as filePath + fileName. cateId 0 is a topic
 * package, 1 a course chapter (enclosure is then the course id and enclosure1 the course name).
 * sum and count are only used to show a course row (chapters and finished chapters).
 */
public class DownloadTask implements Parcelable {
    private String id;
    private String url;
    private String filePath;
    private String fileName;
    private String title;
    private String thumbnail;
    private String enclosure;
    private String enclosure1;
    private int cateId;
    private String content;
    /**
     * Starts as INITIALIZE for every new task; the parcel path overwrites it with the state that
     * was written.
     */
    private DownloadState downloadState = DownloadState.INITIALIZE;
    /**
     * Byte counts kept as given; finishedSize, totalSize and percent are stored independently, so
     * a caller that changes one updates the others itself.
     */
    private long totalSize;
    private long finishedSize;
    private int speed;
    private int percent;
    /**
     * Defaults to false, and crosses the parcel as 1 or 0 because it is written as an int.
     */
    private boolean allowDownOnNoWifi;
    private int sum;
    private int count;

    public DownloadTask() {
    }

    public DownloadTask(String id, String url, String filePath, String fileName, String title,
                        String thumbnail, int cateId) {
        // Short form for a task without enclosures: both enclosure fields stay null.
        this(id, url, filePath, fileName, title, thumbnail, null, null, cateId);
    }

    public DownloadTask(String id, String url, String filePath, String fileName, String title,
                        String thumbnail, String enclosure, int cateId) {
        // Leaves enclosure1 null, so a course chapter task built this way carries the course id
        // but no course name.
        this(id, url, filePath, fileName, title, thumbnail, enclosure, null, cateId);
    }

    public DownloadTask(String id, String url, String filePath, String fileName, String title,
                        String thumbnail, String enclosure, String enclosure1, int cateId) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.title = title;
        this.thumbnail = thumbnail;
        this.enclosure = enclosure;
        this.enclosure1 = enclosure1;
        this.cateId = cateId;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; adding, removing or reordering a
     * field on one side without the other shifts every later read and corrupts the task.
     */
    protected DownloadTask(Parcel in) {
        id = in.readString();
        url = in.readString();
        filePath = in.readString();
        fileName = in.readString();
        title = in.readString();
        thumbnail = in.readString();
        enclosure = in.readString();
        enclosure1 = in.readString();
        cateId = in.readInt();
        content = in.readString();
        // The state travels as its ordinal index, e.g. PAUSE is written as 2 and read back as
        // values()[2]; reordering the DownloadState constants changes which state a number means,
        // and a number outside the range throws ArrayIndexOutOfBoundsException.
        downloadState = DownloadState.values()[in.readInt()];
        totalSize = in.readLong();
        finishedSize = in.readLong();
        speed = in.readInt();
        percent = in.readInt();
        // Any value other than 1 reads as false.
        allowDownOnNoWifi = in.readInt() == 1;
        sum = in.readInt();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(enclosure);
        dest.writeString(enclosure1);
        dest.writeInt(cateId);
        dest.writeString(content);
        // Needs downloadState to be non-null; it is INITIALIZE by default, but after
        // setDownloadState(null) the ordinal() call here throws a NullPointerException.
        dest.writeInt(downloadState.ordinal());
        dest.writeLong(totalSize);
        dest.writeLong(finishedSize);
        dest.writeInt(speed);
        dest.writeInt(percent);
        dest.writeInt(allowDownOnNoWifi ? 1 : 0);
        dest.writeInt(sum);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds tasks through the protected parcel constructor; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<DownloadTask> CREATOR = new Parcelable.Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(Parcel in) {
            return new DownloadTask(in);
        }

        @Override
        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getEnclosure() {
        return enclosure;
    }

    public void setEnclosure(String enclosure) {
        this.enclosure = enclosure;
    }

    public String getEnclosure1() {
        return enclosure1;
    }

    public void setEnclosure1(String enclosure1) {
        this.enclosure1 = enclosure1;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isAllowDownOnNoWifi() {
        return allowDownOnNoWifi;
    }

    public void setAllowDownOnNoWifi(boolean allowDownOnNoWifi) {
        this.allowDownOnNoWifi = allowDownOnNoWifi;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
