/*
 * An interface with no methods; implementing it only adds this type.
 */
package fennovio.optional.union;

public interface UnionMarkerInterface {
}
