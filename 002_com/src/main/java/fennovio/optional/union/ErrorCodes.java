/*
 * Groups integer codes and a few message strings as constants, with no behaviour of its own. Each
 * constant's name spells out its own value, so the name adds nothing beyond the number. The
 * top-level codes are -1, 0 to 9, and a sparse set from 1001 upward. The nested interfaces hold
 * two separate negative ranges and the message strings. These are static final primitives and
 * strings, so javac inlines them into the code that uses them, and changing a value means
 * recompiling every user.
 */
package fennovio.optional.union;

public class ErrorCodes {

    /**
     * -1 is the only negative value at top level, and neither nested interface reuses it.
     */
    public static final int CODE_MINUS_1 = -1;

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;

    /**
     * The values from here on are not contiguous; for example, 1015 to 1022 are absent. They
     * cannot serve as array indexes or be range-checked without listing each one.
     */
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1008 = 1008;
    public static final int CODE_1009 = 1009;
    public static final int CODE_1010 = 1010;
    public static final int CODE_1011 = 1011;
    public static final int CODE_1012 = 1012;
    public static final int CODE_1013 = 1013;
    public static final int CODE_1014 = 1014;

    public static final int CODE_1023 = 1023;
    public static final int CODE_1024 = 1024;
    public static final int CODE_1030 = 1030;
    public static final int CODE_1031 = 1031;
    public static final int CODE_1033 = 1033;
    public static final int CODE_1034 = 1034;
    public static final int CODE_1035 = 1035;
    public static final int CODE_1036 = 1036;
    public static final int CODE_1038 = 1038;
    public static final int CODE_1039 = 1039;
    public static final int CODE_1040 = 1040;
    public static final int CODE_1041 = 1041;
    public static final int CODE_1042 = 1042;
    public static final int CODE_1045 = 1045;
    public static final int CODE_1070 = 1070;
    public static final int CODE_1071 = 1071;
    public static final int CODE_1072 = 1072;
    public static final int CODE_1076 = 1076;
    public static final int CODE_1100 = 1100;
    public static final int CODE_1101 = 1101;
    public static final int CODE_1102 = 1102;
    public static final int CODE_1103 = 1103;
    public static final int CODE_1104 = 1104;
    public static final int CODE_1105 = 1105;
    public static final int CODE_1199 = 1199;
    public static final int CODE_1201 = 1201;
    public static final int CODE_1202 = 1202;
    public static final int CODE_1203 = 1203;
    public static final int CODE_1204 = 1204;
    public static final int CODE_1205 = 1205;
    public static final int CODE_1206 = 1206;
    /**
     * 1057 and 1075 appear after 1206, out of numeric order. They fill gaps in the sequence above
     * and do not duplicate any earlier value.
     */
    public static final int CODE_1057 = 1057;
    public static final int CODE_1075 = 1075;
    public static final int CODE_2004 = 2004;


    public static final int CODE_4000 = 4000;

    /**
     * Interface fields are implicitly public static final, so callers reach these as
     * ErrorCodes.SdkErrorCodes.MINUS_12 and so on. The values run from -12 down to -25 in steps of
     * one.
     */
    public interface SdkErrorCodes {
        public static final int MINUS_12 = -12;
        public static final int MINUS_13 = -13;
        public static final int MINUS_14 = -14;
        public static final int MINUS_15 = -15;
        public static final int MINUS_16 = -16;
        public static final int MINUS_17 = -17;
        public static final int MINUS_18 = -18;
        public static final int MINUS_19 = -19;
        public static final int MINUS_20 = -20;
        public static final int MINUS_21 = -21;
        public static final int MINUS_22 = -22;
        public static final int MINUS_23 = -23;
        public static final int MINUS_24 = -24;
        public static final int MINUS_25 = -25;
    }


    /**
     * Six contiguous values from -1001 down to -1006. None of them is shared with SdkErrorCodes or
     * with the top-level codes.
     */
    public interface NetErrorCodes {
        public static final int MINUS_1001 = -1001;
        public static final int MINUS_1002 = -1002;
        public static final int MINUS_1003 = -1003;
        public static final int MINUS_1004 = -1004;
        public static final int MINUS_1005 = -1005;
        public static final int MINUS_1006 = -1006;
    }

    /**
     * A caller comparing by content must match these exactly, including the lower case and the
     * spaces inside NO_NETWORK.
     */
    public interface ErrorMessages {
        String UNKNOWN = "unknown";
        String CONTEXT_NULL = "context_is_null";
        String NO_NETWORK = "no net work";
        String RESPONSE_NULL = "response null";
    }
}
