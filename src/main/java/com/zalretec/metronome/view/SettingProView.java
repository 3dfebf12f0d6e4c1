/*
 * Shows the settings-page membership card in one of four looks, chosen from MediaUtil checks and
 * the stored "buy_pro_time" value. The constructor inflates item_setting_pro into this layout and
 * lets ButterKnife fill the bound view fields. setData prepares a button-click sound, draws the
 * current state and sends both card buttons to the fragment's onProClicked. The player lives until
 * the view leaves the window.
 */
package com.zalretec.metronome.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalretec.metronome.R;
import com.zalretec.metronome.base.BaseActivity;
import com.zalretec.metronome.fragment.SettingFragment;

import app.util.MediaUtil;
import app.util.PrefsUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingProView extends ConstraintLayout {
    @BindView(R.id.csl_pro_bg)
    public ConstraintLayout csl_pro_bg;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_renewal)
    public TextView tv_renewal;
    @BindView(R.id.tv_use)
    public TextView tv_use;
    @BindView(R.id.tv_fifteen)
    public TextView tv_fifteen;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    @BindView(R.id.tv_join_immediately)
    public TextView tv_join_immediately;
    @BindView(R.id.csl_pro_main)
    public ConstraintLayout csl_pro_main;

    /**
     * Formats the stored purchase time as year-month-day for the active-membership text.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public Context context;

    public SettingProView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_setting_pro, this);
        ButterKnife.bind(this);
    }


    public void refreshProState() {
        // The bound fields are null before binding and after unbind, so the refresh does nothing
        // then.
        if (csl_pro_main == null) return;
        // When this build does not enable the feature, the whole card is hidden and none of the
        // other views are touched.
        if (!MediaUtil.isProBuildEnabled()) {
            csl_pro_main.setVisibility(GONE);
        } else {
            // This branch hides the offer views and then reaches the shared line at the end, which
            // also hides the renewal button.
            if (MediaUtil.isProOrFree()) {
                csl_pro_bg.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_setting_pro));
                tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_221707_100));
                tv_title.setText(context.getString(R.string.setting_pto_tips_4));
                tv_use.setTextColor(ContextCompat.getColor(context, R.color.color_221707_100));
                tv_use.setText(context.getString(R.string.setting_pto_tips_5));
                tv_fifteen.setVisibility(GONE);
                tv_unit.setVisibility(GONE);
                tv_join_immediately.setVisibility(GONE);
            } else {
                // Active membership shows its date and the renewal button, returning early so the
                // final hide does not undo that.
                if (MediaUtil.isProTimeValid()) {
                    tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_221707_100));
                    tv_title.setText(context.getString(R.string.setting_pto_tips_7));
                    tv_use.setTextColor(ContextCompat.getColor(context, R.color.color_221707_100));
                    // The stored value is read as epoch milliseconds; when it is missing, 0 is
                    // used.
                    tv_use.setText(context.getString(R.string.setting_pto_time_tips, dateFormat.format(new Date(PrefsUtil.getLong("buy_pro_time", 0L)))));
                    csl_pro_bg.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_setting_pro));
                    tv_fifteen.setVisibility(GONE);
                    tv_unit.setVisibility(GONE);
                    tv_join_immediately.setVisibility(GONE);
                    tv_renewal.setVisibility(VISIBLE);
                    tv_renewal.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pro_center_open_20));
                    return;
                } else {
                    // A stored time of 0 is taken as never bought, so the full offer with its
                    // highlighted count and join button is shown.
                    if (PrefsUtil.getLong("buy_pro_time", 0L) == 0) {
                        tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff_100));
                        tv_title.setText(context.getString(R.string.setting_pto_tips_1));
                        tv_use.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff_100));
                        tv_use.setText(context.getString(R.string.setting_pto_tips_2));
                        tv_fifteen.setVisibility(VISIBLE);
                        tv_unit.setVisibility(VISIBLE);
                        tv_fifteen.setTextColor(ContextCompat.getColor(context, R.color.color_FBD386_100));
                        tv_unit.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff_100));
                        csl_pro_bg.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_setting_pro_no));
                        tv_join_immediately.setVisibility(VISIBLE);
                    } else {
                        // Remaining case: a purchase time exists but is no longer valid.
                        tv_renewal.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_setting_pro_button));
                        csl_pro_bg.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_setting_pro));
                        tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff_100));
                        tv_title.setText(context.getString(R.string.setting_pto_tips_7));
                        tv_use.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff_100));
                        tv_use.setText(context.getString(R.string.setting_pto_tips_6));
                        // This replaces the background set a few lines above, so the expired image
                        // is the one shown.
                        csl_pro_bg.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_setting_pro_expired));
                        tv_fifteen.setVisibility(GONE);
                        tv_unit.setVisibility(GONE);
                        tv_join_immediately.setVisibility(GONE);
                        tv_renewal.setVisibility(VISIBLE);
                        return;
                    }
                }
            }
            // Reached only from the build-enabled branches that did not return: the free state and
            // the never-bought offer.
            tv_renewal.setVisibility(GONE);
        }
    }


    public MediaPlayer soundPlayer;

    /**
     * Refreshes the card after preparing the sound, so the card gets its right look as soon as
     * data is set.
     */
    public void setData(SettingFragment fragment) {
        try {
            soundPlayer = new MediaPlayer();
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.button);
            soundPlayer.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());
            // The descriptor can be closed once setDataSource has taken the file range.
            file.close();
            soundPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        refreshProState();
        tv_join_immediately.setOnClickListener(v -> {
            // Taps that BaseActivity.isFastClick reports as too close together are dropped before
            // the sound or the callback.
            if (BaseActivity.isFastClick()) {
                return;
            }
            if (soundPlayer != null) soundPlayer.start();
            if (fragment != null) fragment.onProClicked();
        });
        // The renewal button acts the same as the join button: sound, then the fragment's handler.
        tv_renewal.setOnClickListener(v -> {
            if (BaseActivity.isFastClick()) {
                return;
            }
            if (soundPlayer != null) soundPlayer.start();
            if (fragment != null) fragment.onProClicked();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing the player frees its native resources, and nulling it lets later taps skip the
        // sound.
        super.onDetachedFromWindow();
        // The view goes with the settings page; the taps check for a missing player.
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
    }
}
