/*
 * Loads the named native library, returning 0 on success or -1 when loading throws or the link
 * fails.
 */
package fennovio.optional.union;

public class OpenSslNativeLibLoader
{
    public static int loadNativeLibrary()
    {
        try
        {
            System.loadLibrary("ttopenssl");
            return 0;
        }
        catch (Exception | UnsatisfiedLinkError e)
        {
            e.printStackTrace();
            return -1;
        }
    }
}
