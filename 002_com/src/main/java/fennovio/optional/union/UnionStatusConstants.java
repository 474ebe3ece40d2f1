/*
 * Integer and string constants. The FLAG values are distinct single bits from 1 to 64, so they can
 * be combined with bitwise OR. The CODE values run from 1 to 8, with CODE_TWO deprecated.
 */
package fennovio.optional.union;

public interface UnionStatusConstants {
    int FLAG_ONE = 1;
    int FLAG_TWO = 2;
    int FLAG_FOUR = 4;
    int FLAG_EIGHT = 8;
    int FLAG_SIXTEEN = 16;
    int FLAG_THIRTY_TWO = 32;
    int FLAG_SIXTY_FOUR = 64;
    int CODE_ONE = 1;
    @Deprecated
    int CODE_TWO = 2;
    int CODE_THREE = 3;
    int CODE_FOUR = 4;
    int CODE_FIVE = 5;
    int CODE_SIX = 6;
    int CODE_SEVEN = 7;
    int CODE_EIGHT = 8;

    String STATUS_NEW ="new";
    String STATUS_EXPIRED = "expired";
}
