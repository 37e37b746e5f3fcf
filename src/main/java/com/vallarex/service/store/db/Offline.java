package com.vallarex.service.store.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item kept for offline reading or viewing (written from its callers; the class was
 * missing): its id and title, its pictures (head, big, channel), its page html, its length in
 * seconds, the kind of download (0 = a video) and when it was taken offline. Parcelable through
 * OfflineCreator; the fields are written and read in the order they are declared.
 */
public class Offline implements Parcelable {

    public static final Parcelable.Creator<Offline> CREATOR = new OfflineCreator();

    private String itemId;
    private String title;
    private String hpic;
    private String bpic;
    private String channelImage;
    private String html;
    private String seconds;
    private int downloadType;
    private long offlineTime;

    public Offline() {
    }

    Offline(Parcel in) {
        itemId = in.readString();
        title = in.readString();
        hpic = in.readString();
        bpic = in.readString();
        channelImage = in.readString();
        html = in.readString();
        seconds = in.readString();
        downloadType = in.readInt();
        offlineTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(title);
        dest.writeString(hpic);
        dest.writeString(bpic);
        dest.writeString(channelImage);
        dest.writeString(html);
        dest.writeString(seconds);
        dest.writeInt(downloadType);
        dest.writeLong(offlineTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHpic() {
        return hpic;
    }

    public void setHpic(String hpic) {
        this.hpic = hpic;
    }

    public String getBpic() {
        return bpic;
    }

    public void setBpic(String bpic) {
        this.bpic = bpic;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public void setChannelImage(String channelImage) {
        this.channelImage = channelImage;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public long getOfflineTime() {
        return offlineTime;
    }

    public void setOfflineTime(long offlineTime) {
        this.offlineTime = offlineTime;
    }
}
