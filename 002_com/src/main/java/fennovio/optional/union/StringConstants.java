package fennovio.optional.union;

public class StringConstants {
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
}
