/*
 * Builds a title-less dialog from dialog_loading, puts the message in its text view and shows it,
 * then posts dismiss to the main looper. A caller on the main thread therefore sees the dialog for
 * as long as its own work keeps that thread busy.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.zalretec.metronome.R;

/**
 * A "loading" dialog shown while an activity sets itself up. It dismisses itself from the main
 * queue, so it closes once the caller's setup has returned.
 */
public class LoadingDialog {

    public static void show(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        TextView tv_loading_message = dialog.findViewById(R.id.tv_loading_message);
        tv_loading_message.setText(message);
        dialog.show();
        new Handler(Looper.getMainLooper()).post(dialog::dismiss);
    }
}
