/*
 * Holds one questionnaire entry: the owner's app_id, the week, the submission date, a status, two
 * yes/no answers and fourteen integer symptom scores. It is Parcelable so it can be passed between
 * Android components. writeToParcel and the Parcel constructor must write and read the fields in
 * the same order, and CREATOR rebuilds instances from a Parcel. toString builds a readable summary
 * that lists the scores only when a problem was reported. toJson maps the fields to keys that
 * differ in places from the database column names.
 */
package au.eldevio.eresearch.napacapp.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import au.eldevio.eresearch.napacapp.enums.Status;
import au.eldevio.eresearch.napacapp.helpers.utils.CustomDateTimeFormat;

import java.util.Date;

import org.json.JSONObject;

public class Quiz implements Parcelable {

    public Long id;
    public String app_id;
    public int week;
    public Date submittedDate;
    public Status status;

    public boolean anyProblemToday;
    public boolean feelingUnwell;

    public int palpitationsValue;
    public int weightGainValue;
    public int hbpValue;
    public int muscleWeaknessValue;
    public int sweatingValue;
    public int flushingValue;
    public int headacheValue;
    public int chestPainValue;
    public int backPainValue;
    public int bruisingValue;
    public int fatigueValue;
    public int panicValue;
    public int sadnessValue;
    public int bodyHairGrowthValue;

    /**
     * Every symptom score starts at -1 and both answers start at false; submittedDate defaults to
     * the moment of construction and status to Status.None.
     */
    public Quiz() {
        this.id = -1l;
        this.app_id = "Random";
        this.week = -1;
        this.submittedDate = new Date();
        this.status = Status.None;

        this.anyProblemToday      = false;
        this.feelingUnwell        = false;
        this.palpitationsValue    = -1;
        this.weightGainValue      = -1;
        this.hbpValue             = -1;
        this.muscleWeaknessValue  = -1;
        this.sweatingValue        = -1;
        this.flushingValue        = -1;
        this.headacheValue        = -1;
        this.chestPainValue       = -1;
        this.backPainValue        = -1;
        this.bruisingValue        = -1;
        this.fatigueValue         = -1;
        this.panicValue           = -1;
        this.sadnessValue         = -1;
        this.bodyHairGrowthValue  = -1;
    }

    /**
     * Reads in exactly the order writeToParcel writes: long, string, int, date string, status
     * text, two bytes, then the fourteen scores. Changing one side without the other shifts every
     * later field.
     */
    protected Quiz(Parcel in) {
        this.id = in.readLong();
        this.app_id = in.readString();
        this.week = in.readInt();
        // Parsed with CustomDateTimeFormat, matching the dateToString call in writeToParcel.
        this.submittedDate = CustomDateTimeFormat.stringToDate(in.readString());

        // Status.valueOf throws IllegalArgumentException when the parcelled text is not a constant
        // name, so this relies on the status toString written below matching a constant name.
        this.status = Status.valueOf(in.readString());

        // Any non-zero byte reads as true.
        this.anyProblemToday = in.readByte() != 0;
        this.feelingUnwell = in.readByte() != 0;

        this.palpitationsValue   = in.readInt();
        this.weightGainValue     = in.readInt();
        this.hbpValue            = in.readInt();
        this.muscleWeaknessValue = in.readInt();
        this.sweatingValue       = in.readInt();
        this.flushingValue       = in.readInt();
        this.headacheValue       = in.readInt();
        this.chestPainValue      = in.readInt();
        this.backPainValue       = in.readInt();
        this.bruisingValue       = in.readInt();
        this.fatigueValue        = in.readInt();
        this.panicValue          = in.readInt();
        this.sadnessValue        = in.readInt();
        this.bodyHairGrowthValue = in.readInt();
    }

    /**
     * With anyProblemToday false the result is the single line "Any problem today: no"; otherwise
     * the feeling-unwell answer and every score follow, one per line.
     */
    @Override
    public String toString() {
        String data = "";

        data += "Any problem today: " + ((anyProblemToday) ? "yes" : "no") + "\n";

        if (anyProblemToday) {
            data += "Feeling unwell today: " + ((this.feelingUnwell) ? "yes" : "no") + "\n";
            data += "Palpitations: " + this.palpitationsValue + "\n";
            data += "Weight gain: " + this.weightGainValue + "\n";
            data += "High blood pressure: " + this.hbpValue + "\n";
            data += "Muscle weakness: " + this.muscleWeaknessValue + "\n";
            data += "Sweating: " + this.sweatingValue + "\n";
            data += "Flushing: " + this.flushingValue + "\n";
            data += "Headache: " + this.headacheValue + "\n";
            data += "Chest pain: " + this.chestPainValue + "\n";
            data += "Back pain: " + this.backPainValue + "\n";
            data += "Bruising: " + this.bruisingValue + "\n";
            data += "Fatigue: " + this.fatigueValue + "\n";
            data += "Panic: " + this.panicValue + "\n";
            data += "Sadness: " + this.sadnessValue + "\n";
            data += "Body hair growth: " + this.bodyHairGrowthValue + "\n";
        }

        return data;
    }

    /**
     * Booleans become the strings yes or no, and some keys differ from the column names; for
     * example, panicValue goes under panic_anxiety and hbpValue under high_blood_pressure. id,
     * app_id, week and status are not included.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("created", CustomDateTimeFormat.dateToString(this.submittedDate));
            obj.put("problems", (this.anyProblemToday) ? "yes" : "no");
            obj.put("illness_day", (this.feelingUnwell) ? "yes" : "no");
            obj.put("palpitations", this.palpitationsValue);
            obj.put("weight_gain", this.weightGainValue);
            obj.put("high_blood_pressure", this.hbpValue);
            obj.put("muscle_weakness", this.muscleWeaknessValue);
            obj.put("sweating", this.sweatingValue);
            obj.put("flushing", this.flushingValue);
            obj.put("headache", this.headacheValue);
            obj.put("chest_pain", this.chestPainValue);
            obj.put("back_pain", this.backPainValue);
            obj.put("bruising", this.bruisingValue);
            obj.put("fatigue", this.fatigueValue);
            obj.put("panic_anxiety", this.panicValue);
            obj.put("sadness", this.sadnessValue);
            obj.put("body_hair_growth", this.bodyHairGrowthValue);

        } catch(Exception ex) {
            // The exception is only logged, and the object built up to the failing put is still
            // returned.
            Log.d("NAPACA", ex.getMessage());
        }

        return obj;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.app_id);
        dest.writeInt(this.week);

        dest.writeString(CustomDateTimeFormat.dateToString(this.submittedDate));
        // Written as its toString text and read back through Status.valueOf.
        dest.writeString(this.status.toString());
        dest.writeByte(parseBooleanToByte(anyProblemToday));
        dest.writeByte(parseBooleanToByte(feelingUnwell));

        dest.writeInt(palpitationsValue);
        dest.writeInt(weightGainValue);
        dest.writeInt(hbpValue);
        dest.writeInt(muscleWeaknessValue);
        dest.writeInt(sweatingValue);
        dest.writeInt(flushingValue);
        dest.writeInt(headacheValue);
        dest.writeInt(chestPainValue);
        dest.writeInt(backPainValue);
        dest.writeInt(bruisingValue);
        dest.writeInt(fatigueValue);
        dest.writeInt(panicValue);
        dest.writeInt(sadnessValue);
        dest.writeInt(bodyHairGrowthValue);
    }

    /**
     * Turns true into 1 and false into 0 by formatting the digit as text and parsing it back.
     */
    private Byte parseBooleanToByte(Boolean value) {
        return Byte.parseByte((value ? 1 : 0) + "");
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<Quiz> CREATOR = new Creator<Quiz>() {
        @Override
        public Quiz createFromParcel(Parcel in) {
            return new Quiz(in);
        }

        @Override
        public Quiz[] newArray(int size) {
            return new Quiz[size];
        }
    };

}
