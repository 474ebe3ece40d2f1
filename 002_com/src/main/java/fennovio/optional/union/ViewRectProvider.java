package fennovio.optional.union;

/**
 * The gallery page showing now, if any.
 */
public interface ViewRectProvider {
}
