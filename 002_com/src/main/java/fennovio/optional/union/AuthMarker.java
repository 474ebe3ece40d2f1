/*
 * Empty marker interface that declares no members for implementers to provide.
 */
package fennovio.optional.union;

public interface AuthMarker {
}
