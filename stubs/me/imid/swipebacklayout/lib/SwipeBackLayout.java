// Stand-in for the SwipeBackLayout library: only keeps whether the edge swipe that closes the
// activity is enabled. The swipe gesture itself belongs to the library and is not rebuilt here.
package me.imid.swipebacklayout.lib;

public class SwipeBackLayout {
    private boolean enableGesture = true;

    public void setEnableGesture(boolean enable) {
        // Only stores the flag and nothing here reads it, unlike the library, where turning the
        // gesture off stops the edge swipe from closing the activity.
        enableGesture = enable;
    }
}
