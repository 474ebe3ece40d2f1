/*
 * A Gson data holder for one coupon record. Each public field is filled from the JSON key named in
 * its SerializedName annotation, keys missing from the JSON leave the Java defaults of 0 or null,
 * and toString prints every field.
 */
package fennovio.optional.union;

import com.google.gson.annotations.SerializedName;

public class ExclusiveCoupon {

    @SerializedName("total")
    public int total;

    /**
     * The wire key is id while the Java name is couponId, so the field can be renamed freely as
     * long as this annotation value stays the same.
     */
    @SerializedName("id")
    public String couponId;

    @SerializedName("status")
    public int status;

    @SerializedName("discount_type")
    public int discountType;

    /**
     * Kept as a String, so Gson stores the textual form of whatever value the server sends here
     * instead of parsing it as a number.
     */
    @SerializedName("threshold")
    public String threshold;

    @SerializedName("validity_period_type")
    public int validityPeriodType;

    /**
     * Begin and end times are plain ints, so a JSON value outside the int range fails Gson parsing
     * instead of being truncated.
     */
    @SerializedName("validity_begin_time")
    public int validityBeginTime;

    @SerializedName("validity_end_time")
    public int validityEndTime;

    @SerializedName("valid_period")
    public int validPeriod;

    @SerializedName("ratio_denomination")
    public int ratioDenomination;

    @SerializedName("break_denomination")
    public int breakDenomination;

    @SerializedName("description")
    public String description;

    @Override
    public String toString() {
        // Labels couponId as id to match the JSON key, puts single quotes around the string
        // fields, and prints null strings as null.
        return "ExclusiveCoupon{" +
                "total=" + total +
                ", id='" + couponId + '\'' +
                ", status=" + status +
                ", discountType=" + discountType +
                ", threshold='" + threshold + '\'' +
                ", validityPeriodType=" + validityPeriodType +
                ", validityBeginTime=" + validityBeginTime +
                ", validityEndTime=" + validityEndTime +
                ", validPeriod=" + validPeriod +
                ", ratioDenomination=" + ratioDenomination +
                ", breakDenomination=" + breakDenomination +
                ", description='" + description + '\'' +
                '}';
    }
}
