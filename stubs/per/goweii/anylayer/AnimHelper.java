// Stand-in for the AnyLayer dialog library: the slide animations its callers use.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimHelper {
    private static final long DURATION = 250;

    /**
     * Slides the target up from below its parent's bottom edge into place.
     */
    public static Animator createBottomInAnim(View target) {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> target.setTranslationY((float) a.getAnimatedValue() * distanceToBottom(target)));
        return animator;
    }

    /**
     * Slides the target down until it is below its parent's bottom edge.
     */
    public static Animator createBottomOutAnim(View target) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> target.setTranslationY((float) a.getAnimatedValue() * distanceToBottom(target)));
        return animator;
    }

    // Read on each frame, since the target may not be laid out when the animator is made.
    private static float distanceToBottom(View target) {
        View parent = (View) target.getParent();
        return parent == null ? target.getHeight() : parent.getHeight() - target.getTop();
    }
}
