package fennovio.optional.union;

/**
 * The failure a request ended with, carried beside its value in a ValueHolder.
 */
public class RequestError extends Exception {
}
