/*
 * Shared constants: a base URL that ends in a slash, and an SDK name string.
 */
package fennovio.optional.union;

public interface CustomerServiceConstants {

    String BASE_URL = "https://cs.service.example/";

    String SDK_NAME = "lysdk";
}
