/*
 * Callbacks reporting a float offset while it changes and once it settles.
 */
package app.listener;

public interface OffsetListener {
    void onOffsetChanged(float offset);

    void onOffsetSettled(float offset);
}
