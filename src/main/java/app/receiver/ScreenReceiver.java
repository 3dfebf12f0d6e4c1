/*
 * Wraps one dynamically registered BroadcastReceiver that turns four system broadcasts into calls
 * on a ScreenStateCallback. register stores the callback and registers the filter on the
 * constructor's context, and unregister removes it from that same context. The callback is read on
 * every broadcast, so it is set before the receiver goes live. Each register needs a matching
 * unregister.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Reports screen on / off, user present and the Home key (the system dialogs closing with reason
 * "homekey") to a callback, from register until unregister.
 */
public class ScreenReceiver {
    private final Context context;
    private ScreenStateCallback callback;

    /**
     * One receiver instance for the object's whole life, so unregister removes exactly what
     * register added.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                callback.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                callback.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                callback.onUserPresent();
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // Other reasons (recent apps, lock) are not the Home key.
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    callback.onHomePressed();
                }
            }
        }
    };

    public ScreenReceiver(Context context) {
        this.context = context;
    }

    public void register(ScreenStateCallback callback) {
        // Set before registering, because a broadcast can be delivered as soon as the receiver is
        // registered.
        this.callback = callback;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // API 33+ wants an export flag; these broadcasts come from the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        // Calling this without a prior register makes the platform throw IllegalArgumentException.
        context.unregisterReceiver(receiver);
    }

    public interface ScreenStateCallback {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();

        void onHomePressed();
    }
}
