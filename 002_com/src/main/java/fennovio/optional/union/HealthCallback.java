package fennovio.optional.union;

/**
 * The game's listener of the health (anti-addiction) screens, held by HealthCallbackManager; the
 * exit screens clear it before the app exits.
 */
public interface HealthCallback {
}
