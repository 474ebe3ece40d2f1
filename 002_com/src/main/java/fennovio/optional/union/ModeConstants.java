/*
 * Plain integer mode and option constants; the mode values skip 3, 9, 10 and 12, and nothing here
 * ties them to behavior.
 */
package fennovio.optional.union;

public interface ModeConstants {

    int MODE_0 = 0;
    int MODE_1 = 1;
    int MODE_2 = 2;
    int MODE_4 = 4;
    int MODE_5 = 5;
    int MODE_6 = 6;
    int MODE_7 = 7;
    int MODE_8 = 8;
    int MODE_11 = 11;
    int MODE_13 = 13;

    public interface OptionConstants {
        int OPTION_0 = 0;
        int OPTION_1 = 1;
        int OPTION_2 = 2;
        int OPTION_3 = 3;
    }
}
