// Stand-in for the decoder of the plug-in's hidden strings (StringConstants): they are not
// decoded here; every call answers the neutral empty string.
package fennovio.optional.union;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String encoded) {
        return "";
    }
}
