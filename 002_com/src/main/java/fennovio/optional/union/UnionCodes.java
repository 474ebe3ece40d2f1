/*
 * Integer type, mode and level codes; FloatingSphereConfig matches the modes.
 */
package fennovio.optional.union;

/**
 * 联运 code
 */

public interface UnionCodes {
    int TYPE_DEFAULT = 0;
    int TYPE_ONE = 1;

    int MODE_DEFAULT = 0;
    int MODE_ALTERNATE = 1;

    int LEVEL_ONE = 1;
    int LEVEL_TWO = 2;
}
