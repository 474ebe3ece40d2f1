package fennovio.optional.union;

/**
 * A rule a rule store has loaded (AuthRule is one); the store hands each to onLoaded.
 */
public class TimestampedRule {
}
