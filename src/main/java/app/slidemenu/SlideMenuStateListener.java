/*
 * Callback reporting a slide menu's open state and whether main content is fully covered.
 */
package app.slidemenu;

import com.zalretec.metronome.slidemenu.SlideMenuLayout;

public interface SlideMenuStateListener {
    void onMenuStateChanged(SlideMenuLayout slideMenuLayout, boolean isMenuOpen, boolean isMainContentCompletelyCover);
}
