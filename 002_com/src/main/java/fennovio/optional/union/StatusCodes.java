/*
 * Integer status constants named by their values; STATUS_28 and STATUS_28_ALT both equal 28, so
 * one switch statement cannot use both as case labels.
 */
package fennovio.optional.union;

public interface StatusCodes {
    int STATUS_1 = 1;

    int STATUS_3 = 3;
    int STATUS_4 = 4;
    int STATUS_6 = 6;
    int STATUS_7 = 7;
    int STATUS_8 = 8;
    int STATUS_10 = 10;
    int STATUS_11 = 11;
    int STATUS_13 = 13;
    int STATUS_15 = 15;
    int STATUS_19 = 19;
    int STATUS_20 = 20;
    int STATUS_22 = 22;
    int STATUS_24 = 24;
    int STATUS_26 = 26;
    int STATUS_27 = 27;
    int STATUS_28 = 28;
    int STATUS_28_ALT = 28;
    int STATUS_29 = 29;
    int STATUS_30 = 30;
    int STATUS_31 = 31;
    int STATUS_32 = 32;
    int STATUS_35 = 35;
}
