package fennovio.optional.union;

/**
 * A store of loaded rules: each rule loaded for a key is handed to onLoaded.
 */
public abstract class BaseRuleStore {

    public abstract void onLoaded(Object key, TimestampedRule rule);
}
