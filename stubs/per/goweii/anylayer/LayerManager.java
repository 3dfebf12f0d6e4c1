// Stand-in for the AnyLayer dialog library: the callback interfaces a layer is built with.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public class LayerManager {

    /**
     * Makes the animators that bring the content in and take it out.
     */
    public interface IAnim {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    /**
     * Fills the content once it is inflated.
     */
    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer layer, View view);
    }

    public interface OnLayerDismissListener {
        void onDismissing(AnyLayer anyLayer);

        void onDismissed(AnyLayer anyLayer);
    }
}
