/*
 * Empty class whose name is CryptoHelper's static log tag.
 */
package fennovio.optional.union;

public final class KeyHolder
{
    KeyHolder()
    {
    }
}
