/*
 * A template for the app's activities. onCreate sets the layout from getLayout, lets Butter Knife
 * bind annotated fields, then calls initView, so subclasses can use bound views inside initView.
 * It also offers static helpers: a click throttle, a status-bar spacer and press scaling.
 * youMAnalyze only writes the event to the debug log under the tag analyze. createEventBus opens
 * an optional EventBus link, and onDestroy closes it.
 */
package com.zalretec.metronome.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.util.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onCreate sets getLayout(), binds its views and calls initView.
 */
public abstract class BaseActivity extends BFYBaseActivity {
    /**
     * Static, so the 500 ms window is shared by every caller in the process rather than kept per
     * view or per activity.
     */
    private static long lastClickTime;
    private OnEventBusListener eventBusListener;

    public abstract int getLayout();

    public abstract void initView(Bundle savedInstanceState);

    public interface OnEventBusListener {
        void onMessageEvent(EventMessage event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // Comes after setContentView, because binding looks the views up in the layout just set.
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    /**
     * True when the last call was less than 500 ms ago.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Calls at 1000 ms and 1300 ms make the second return true. The time is stored even on a
        // fast call, so taps every 400 ms keep returning true.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static void youMAnalyze(String event) {
        Log.d("analyze", event);
    }

    /**
     * Gives the view the status bar's height, so the content below it starts under the bar.
     */
    public static void setStatusHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only the height changes and the other params stay as they were. The view must already
        // have layout params, for example from its layout file.
        params.height = BarUtils.getStatusBarHeight();
        view.setLayoutParams(params);
    }

    /**
     * The view shrinks a little while it is pressed; clicks still reach it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void addScaleTouch(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setScaleX(0.9f);
                v.setScaleY(0.9f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setScaleX(1f);
                v.setScaleY(1f);
            }
            return false;
        });
    }

    /**
     * Messages posted on the default EventBus reach the listener until the activity is destroyed.
     */
    public void createEventBus(OnEventBusListener listener) {
        eventBusListener = listener;
        // The check lets createEventBus be called more than once, since EventBus rejects a second
        // register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventMessage event) {
        if (eventBusListener != null) {
            eventBusListener.onMessageEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
