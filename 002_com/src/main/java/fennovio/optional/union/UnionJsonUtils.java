package fennovio.optional.union;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Iterator;

/**
 * Fills an object's public fields from a JSON answer: each key (snake_case) sets the field of the
 * same name in camelCase when its value fits the field's type; other keys are skipped.
 */
public final class UnionJsonUtils {

    private UnionJsonUtils() {
    }

    public static void fillFromJson(Object target, JSONObject json) {
        if (target == null || json == null) {
            return;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            StringBuilder name = new StringBuilder();
            for (String part : key.split("_")) {
                name.append(name.length() == 0 ? part : part.isEmpty() ? "" : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            }
            try {
                Field field = target.getClass().getField(name.toString());
                Object value = json.get(key);
                if (field.getType() == int.class && value instanceof Number) {
                    field.setInt(target, ((Number) value).intValue());
                } else if (field.getType() == long.class && value instanceof Number) {
                    field.setLong(target, ((Number) value).longValue());
                } else if (field.getType().isInstance(value)) {
                    field.set(target, value);
                }
            } catch (Exception e) {
                // no such field, or not settable: the key is skipped
            }
        }
    }
}
