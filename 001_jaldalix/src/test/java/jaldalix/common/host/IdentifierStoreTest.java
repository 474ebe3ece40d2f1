package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** Which identifier a store chain settles on, and what it writes back. */
public class IdentifierStoreTest {
    private static final String A = "aaaaaaaa-0000-1111-2222-333333333333";
    private static final String B = "bbbbbbbb-0000-1111-2222-333333333333";
    private static final String C = "cccccccc-0000-1111-2222-333333333333";

    static class MapStore extends IdentifierStore {
        final Map<String, String> values = new HashMap<>();
        int writes;

        @Override
        public String loadValue(String key) {
            return values.get(key);
        }

        @Override
        public void storeValue(String key, String value) {
            writes++;
            values.put(key, value);
        }
    }

    @Test
    public void validCallerValueWinsAndIsWritten() {
        MapStore store = new MapStore();
        store.values.put("clientudid", A);

        assertEquals(B, store.resolveClientUdid(B, C));
        assertEquals(B, store.values.get("clientudid"));
    }

    @Test
    public void storedValueIsKeptWhenCallerValueIsInvalid() {
        MapStore store = new MapStore();
        store.values.put("openudid", A);

        assertEquals(A, store.resolveOpenUdid("0000000000000000", C));
        assertEquals(0, store.writes);
    }

    @Test
    public void fallbackIsUsedAndWrittenWhenNothingIsValid() {
        MapStore store = new MapStore();

        assertEquals(C, store.resolveClientUdid(null, C));
        assertEquals(C, store.values.get("clientudid"));
        assertNull(store.resolveDeviceId(null, null));
        assertEquals(1, store.writes);
    }

    @Test
    public void chainedStoreDecidesAndBothStoresGetTheValue() {
        MapStore front = new MapStore();
        MapStore back = new MapStore();
        front.next = back;
        back.values.put("device_id", "42");

        assertEquals("42", front.resolveDeviceId(null, null));
        assertEquals("42", front.values.get("device_id"));
        assertEquals("42", back.values.get("device_id"));
    }
}
