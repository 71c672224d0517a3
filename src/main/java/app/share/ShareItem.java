/*
 * Carries share data between screens as a Parcelable; ShareHelper fills in link and extra, and the
 * other fields keep their constructor defaults. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them. That order differs from the declaration order: url comes
 * second and priority comes before level. Any new field must therefore go in at the same position
 * in both methods, or later values are read into the wrong fields.
 */
package app.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ShareItem implements Parcelable {

    public String title;
    public int type;
    public int version;
    public int flags;
    public int level;
    public int priority;
    public String url;
    public String description;
    public String summary;
    public String link;
    public String extra;   // 透传信息
    /**
     * Sent through writeParcelable, so a large bitmap makes the parcel, and the intent that
     * carries it, larger.
     */
    public Bitmap icon;
    public String imageUrl;
    public int count;

    /**
     * Defaults: version, level, priority and count start at 1, and type and flags at 0. extra is
     * not assigned, so it stays null.
     */
    public ShareItem () {
        title = Base64DecryptUtils.decrypt(new byte[]{}, 0x51);
        type = 0;
        version = 1;
        flags = 0;
        level = 1;
        priority = 1;
        url = Base64DecryptUtils.decrypt(new byte[]{}, 0xBD);
        description = "";
        summary = "";
        link = null;
        icon = null;
        imageUrl = null;
        count = 1;
    }

    public ShareItem (Parcel in) {
        title = in.readString();
        url = in.readString();
        type = in.readInt();
        version = in.readInt();
        flags = in.readInt();
        priority = in.readInt();
        level = in.readInt();
        description = in.readString();
        summary = in.readString();
        link = in.readString();
        extra = in.readString();
        imageUrl = in.readString();
        // A null icon written by writeToParcel reads back as null.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeInt(version);
        dest.writeInt(this.flags);
        dest.writeInt(priority);
        dest.writeInt(level);
        dest.writeString(description);
        dest.writeString(summary);
        dest.writeString(link);
        dest.writeString(extra);
        dest.writeString(imageUrl);
        // The flag value 0 passes no write options for the bitmap.
        dest.writeParcelable(icon, 0);
        dest.writeInt(count);
    }

    public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {
        @Override
        public ShareItem createFromParcel(Parcel in) {
            return new ShareItem(in);
        }

        @Override
        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
    };
}
