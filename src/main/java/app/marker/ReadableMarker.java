package app.marker;

/**
 * Animation hooks of a refresh header or footer view.
 */
public interface ReadableMarker {
    void playAnimation();

    void onStateChanged(boolean cancel);
}
