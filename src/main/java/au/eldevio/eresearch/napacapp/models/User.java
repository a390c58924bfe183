/*
 * Holds a user's age, sex flag, app_id, first login date and obs_duration, and is Parcelable so it
 * can be passed between Android components. writeToParcel and the Parcel constructor must keep the
 * same field order. UserSQLHelper maps these fields to the User table columns.
 */
package au.eldevio.eresearch.napacapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import au.eldevio.eresearch.napacapp.helpers.utils.CustomDateTimeFormat;

import java.util.Date;

public class User implements Parcelable {

    public int age;
    public boolean sex;
    public String app_id;
    public Date firstLoginDate;

    public int obs_duration;

    /**
     * obs_duration is not set here, so it keeps Java's default of 0; age starts at -1 and sex at
     * true.
     */
    public User() {
        this.age = -1;
        this.sex = true;
        this.app_id = "";
        this.firstLoginDate = new Date();
    }

    protected User(Parcel in) {
        this.age = in.readInt();
        this.sex = in.readByte() != 0;
        this.app_id = in.readString();
        this.firstLoginDate = CustomDateTimeFormat.stringToDate(in.readString());

        this.obs_duration = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.age);
        // sex is written as a byte, 1 for true and 0 for false, and the Parcel constructor reads
        // any non-zero byte as true.
        dest.writeByte((byte) ((this.sex) ? 1 : 0));
        dest.writeString(this.app_id);
        dest.writeString(CustomDateTimeFormat.dateToString(this.firstLoginDate));

        dest.writeInt(this.obs_duration);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * age is left out of this summary.
     */
    @Override
    public String toString() {
        String data = "";

        data += "app_id : " + this.app_id + "\n";
        data += "sex : " + this.sex + "\n";
        data += "first_date_login : " + CustomDateTimeFormat.dateToString(this.firstLoginDate) + "\n";
        data += "obs_duration : " + this.obs_duration;

        return data;
    }

}
