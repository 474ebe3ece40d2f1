/*
 * Holds string keys computed once, when the class is initialized, by passing char arrays through
 * StringDecoder.decode, and exposes them again under descriptive alias names. The letter fields
 * initialize in declaration order and each alias copies a field declared above it, so the aliases
 * must stay below the decode calls; Java rejects a simple-name forward reference in a static
 * initializer. Because decode runs at runtime, none of these are compile-time constants, and
 * readers get the values by field access when the class loads.
 */
package fennovio.optional.union;

public class StringConstants {
    /**
     * An exception thrown by decode here surfaces as ExceptionInInitializerError on the first
     * access to any field of the class.
     */
    public static final String stringA = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringB = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringC = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringD = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringE = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringF = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringG = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringI = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringJ = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringK = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringL = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringM = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringN = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringO = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringP = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringQ = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringR = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringS = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringT = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringU = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String stringV = StringDecoder.decode(String.valueOf(new char[]{}));

    // The names its readers (DeepLinkParams, ServiceProxyHandler) use, in the order they first read them.
    public static final String EXTRAS_PREFIX = stringA;
    /**
     * Each alias holds the same String reference as its letter field, so reordering or renaming
     * the letter fields changes which key every alias carries.
     */
    public static final String DATA_PREFIX = stringB;
    public static final String KEY_DATA_SOURCE_ID = stringC;
    public static final String KEY_DATA_PAYLOAD = stringD;
    public static final String KEY_PAYLOAD_QUERY = stringE;
    public static final String KEY_EXTRAS_LINK = stringF;
    public static final String KEY_SOURCE_ID = stringG;
    public static final String KEY_PAGE_NAME = stringH;
    public static final String KEY_SOURCE_CODE = stringI;
    public static final String KEY_JSON_PARAMS = stringJ;
    public static final String KEY_TYPE = stringK;
    public static final String KEY_CHANNEL_ID = stringL;
    public static final String KEY_SUB_TYPE = stringM;
    public static final String KEY_EXTRA = stringN;
    public static final String KEY_DETAIL = stringO;
    public static final String KEY_RESERVED = stringP;
    public static final String KEY_TAG = stringQ;
    public static final String KEY_RAW_URL = stringR;
    public static final String KEY_QUERY_CHANNEL_ID = stringS;
    public static final String KEY_JSON_TAG = stringT;
    public static final String SERVICE_ACTION_MARKER = stringU;
}
