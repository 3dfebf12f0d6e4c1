/*
 * Three lifecycle callbacks a player implements: start, pause, stop.
 */
package app.util;

public interface PlayerControl {
    void onStart();
    void onPause();
    void onStop();
}
