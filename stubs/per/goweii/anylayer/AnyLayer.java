// Stand-in for the AnyLayer dialog library: a layer inflates its content into an overlay over the
// activity's content view, binds it, wires its clicks and animates it in and out.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AnyLayer {
    private final Activity activity;
    private int layoutId;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private LayerManager.IAnim contentAnim;
    private LayerManager.IDataBinder dataBinder;
    private LayerManager.OnLayerDismissListener dismissListener;
    private final SparseArray<LayerManager.OnLayerClickListener> clickListeners = new SparseArray<>();
    private ViewGroup parent;
    private FrameLayout overlay;
    private View content;
    private Animator inAnimator;
    private boolean showing;
    private boolean dismissing;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    public static AnyLayer with(Context context) {
        return new AnyLayer((Activity) context);
    }

    public AnyLayer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        contentAnim = anim;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        dataBinder = binder;
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clickListeners.put(viewId, listener);
        return this;
    }

    public AnyLayer onClickToDismiss(int... viewIds) {
        for (int id : viewIds) {
            clickListeners.put(id, (layer, view) -> layer.dismiss());
        }
        return this;
    }

    public AnyLayer onLayerDismissListener(LayerManager.OnLayerDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public void show() {
        if (showing) {
            return;
        }
        parent = activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(backgroundColor);
        // The overlay takes every touch, so nothing below it is reached.
        overlay.setClickable(true);
        overlay.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        // The back key reaches the focused overlay first.
        overlay.setFocusable(true);
        overlay.setFocusableInTouchMode(true);
        overlay.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                dismiss();
            }
            return true;
        });

        content = LayoutInflater.from(activity).inflate(layoutId, overlay, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.gravity = gravity;
        // Taps on the content itself are not taps outside it.
        content.setClickable(true);
        overlay.addView(content, params);
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.requestFocus();
        showing = true;

        for (int i = 0; i < clickListeners.size(); i++) {
            LayerManager.OnLayerClickListener listener = clickListeners.valueAt(i);
            content.findViewById(clickListeners.keyAt(i)).setOnClickListener(v -> listener.onClick(this, v));
        }
        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        if (contentAnim != null) {
            inAnimator = contentAnim.inAnim(content);
            inAnimator.start();
        }
    }

    public void dismiss() {
        if (!showing || dismissing) {
            return;
        }
        dismissing = true;
        if (inAnimator != null) {
            inAnimator.cancel();
        }
        if (dismissListener != null) {
            dismissListener.onDismissing(this);
        }
        if (contentAnim == null) {
            remove();
            return;
        }
        Animator outAnimator = contentAnim.outAnim(content);
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                remove();
            }
        });
        outAnimator.start();
    }

    private void remove() {
        parent.removeView(overlay);
        showing = false;
        dismissing = false;
        if (dismissListener != null) {
            dismissListener.onDismissed(this);
        }
    }

    public boolean isShow() {
        return showing;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) content.findViewById(id);
    }
}
