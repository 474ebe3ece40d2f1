package fennovio.optional.union;

/**
 * What a zoomable image view tells its host: the pull-down progress (1 at rest, 0 pulled away),
 * start when it is pulled away, stop when it is long-pressed.
 */
public interface Animatable {
    void setProgress(float progress);

    void start();

    void stop();

    boolean isRunning();
}
