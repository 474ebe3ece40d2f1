package fennovio.optional.union;

/**
 * This interface fixes no range or unit for progress.
 */
public interface Animatable {
    /**
     * Sets the current progress of the animation.
     *
     * @param progress The new progress
     */
    void setProgress(float progress);

    void start();

    void stop();

    boolean isRunning();
}
