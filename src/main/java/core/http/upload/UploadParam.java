/*
 * Parcelable key/value pair that carries upload fields through an Intent; the Parcel constructor
 * reads the two strings back in the order writeToParcel writes them, key first, then value.
 */
package core.http.upload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:上传的一项参数。作为文件时 value 是本地文件路径，作为普通参数时是参数值。
 */
public class UploadParam implements Parcelable {
    private String key;
    private String value;

    public UploadParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * The reads must match the order in writeToParcel exactly; swapping either side would swap key
     * and value after unparcelling.
     */
    protected UploadParam(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds UploadParam lists,
     * for example in getParcelableArrayListExtra.
     */
    public static final Creator<UploadParam> CREATOR = new Creator<UploadParam>() {
        @Override
        public UploadParam createFromParcel(Parcel in) {
            return new UploadParam(in);
        }

        @Override
        public UploadParam[] newArray(int size) {
            return new UploadParam[size];
        }
    };
}
