/*
 * Makes a RecyclerView scroll itself a little at a fixed interval, pausing while a finger is down
 * and resuming when the touch ends. startPolling posts PollTask on the view's message queue, and
 * each run scrolls by two pixels on both axes and posts itself again while the polling and
 * pollRequested flags are both set. stopPolling clears only polling and removes the pending task,
 * so pollRequested stays true and a later UP, CANCEL or OUTSIDE event restarts scrolling.
 */
package com.zalretec.metronome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {
    /**
     * True while a PollTask chain is meant to run; PollTask reads it on every tick.
     */
    public boolean polling;
    // 是否已请求轮询
    public boolean pollRequested;
    //滚动间隔
    public long pollInterval = 40;
    public AutoPollRecyclerView.PollTask pollTask;

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pollTask = new PollTask(this);
    }

    /**
     * 开始轮询
     */
    public void startPolling() {
        // Removing the pending task first keeps a repeated call from leaving two chains that would
        // double the speed.
        if (polling) {
            stopPolling();
        }
        pollRequested = true;
        polling = true;
        // The first scroll comes one interval after the call, not at once.
        postDelayed(pollTask, pollInterval);

    }

    /**
     * 停止轮询
     */
    public void stopPolling() {
        polling = false;
        removeCallbacks(pollTask);
    }

    /**
     * 自定义触摸机制，实现触摸除重启轮询功能
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (polling) {
                    stopPolling();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE: {
                if (pollRequested) {
                    startPolling();
                }
            }
            break;
            default:
        }
        // Always hands the event on, so normal dragging and flinging still work during the pause.
        return super.onTouchEvent(e);
    }


    public static class PollTask implements Runnable {//静态内部类+弱引用机制
        /**
         * The weak reference lets the view be collected even while a posted task is still queued.
         */
        public final WeakReference<AutoPollRecyclerView> viewRef;

        public PollTask(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            if (view != null) {
                if (AutoPollRecyclerView.isPolling(view) && AutoPollRecyclerView.isPollRequested(view)) {
                    view.scrollBy(2, 2);//滚动像素
                    // With the default 40 ms and 2 px steps this gives about 50 px per second on
                    // each axis.
                    view.postDelayed(view.pollTask, AutoPollRecyclerView.getPollInterval(view));//每隔指定的时间轮询一次
                }
            }
        }
    }

    public static boolean isPolling(AutoPollRecyclerView pollRecyclerView) {
        return pollRecyclerView.polling;
    }

    public static boolean isPollRequested(AutoPollRecyclerView pollRecyclerView) {
        return pollRecyclerView.pollRequested;
    }

    public static long getPollInterval(AutoPollRecyclerView pollRecyclerView) {
        return pollRecyclerView.pollInterval;
    }


    /**
     * 设置轮询时间
     */
    public void setTimeAutoPoll(long time) {
        // Milliseconds, read at each repost, so a new value takes effect from the next tick.
        this.pollInterval = time;
    }
}
