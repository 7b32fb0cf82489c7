package app.marker;

/**
 * Animation hooks of a refresh header or footer view.
 */
public interface RefreshHeader {
    void playAnimation();

    /**
     * cancel is passed through as given; each view decides its effect.
     */
    void onStateChanged(boolean cancel);
}
