/*
 * Shows a traditional-style metronome screen. It keeps a bpm readout, a tempo name and two
 * synchronised seek bars, where progress equals 250 minus bpm. The fragment must be hosted inside
 * a CreateCodeFragment: it registers itself there as the tick listener, and it forwards play
 * toggles, bpm edits and finished drags to that parent. The chosen bpm is stored under the
 * "degree" preference. The tick callbacks update the play icon and the pause overlay for non-pro
 * users. startSwing rotates csl_seekbar one swing per call, with its direction alternating through
 * the "right" preference.
 */
package com.zalretec.metronome.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalretec.metronome.MainActivity;
import com.zalretec.metronome.R;
import com.zalretec.metronome.base.BaseFragment;
import com.zalretec.metronome.service.MetronomeService;

import app.util.MediaUtil;
import app.util.PrefsUtil;

public class ClassicTraditionalFragment extends BaseFragment implements MetronomeService.TickListener {
    /**
     * The last created swing animations are kept here so that onStartTicks can cancel one that is
     * still running.
     */
    public Animation backwardSwing = null;
    public Animation forwardSwing = null;
    @BindView(R.id.csl_seekbar)
    public ConstraintLayout csl_seekbar;
    @BindView(R.id.tv_bpm)
    public TextView tv_bpm;
    @BindView(R.id.tv_profession_prestissimo)
    public TextView tv_profession_prestissimo;
    @BindView(R.id.iv_classic_traditional)
    public ImageView iv_classic_traditional;
    @BindView(R.id.iv_profession_play)
    public ImageView iv_profession_play;
    @BindView(R.id.seek_bar)
    public SeekBar seek_bar;
    @BindView(R.id.seekbar)
    public SeekBar seekbar;
    @BindView(R.id.cl_click_pause)
    public ConstraintLayout cl_click_pause;
    /**
     * Set only through setIsPlaying. When the user is not pro and this is true, clicks on the bpm
     * text and the pause overlay open the pause dialog instead.
     */
    public boolean playing;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classic_traditional;
    }

    /**
     * Maps a bpm to a tempo name through consecutive ranges. For example, 100 falls in 98..109 and
     * gives "Allegretto", and 72 gives "Andante" through the first half of the combined test.
     */
    public final String getTextOfBpm(int bpm) {
        if (bpm <= 40) {
            return "Grave";
        } else if (bpm > 40 && bpm <= 45) {
            return "Largo";
        } else if (bpm > 45 && bpm <= 50) {
            return "Lento";
        } else if (bpm > 50 && bpm <= 55) {
            return "Larghetto";
        } else if (bpm > 55 && bpm <= 65) {
            return "Adagio";
        } else if (bpm > 65 && bpm <= 69) {
            return "Adagietto";
        } else if (bpm > 69 && bpm <= 72 || bpm > 72 && bpm <= 77) {
            return "Andante";
        } else if (bpm > 77 && bpm <= 83) {
            return "Andantino";
        } else if (bpm > 83 && bpm <= 85) {
            return "Marcia moderato";
        } else if (bpm > 85 && bpm <= 97) {
            return "Moderato";
        } else if (bpm > 97 && bpm <= 109) {
            return "Allegretto";
        } else if (bpm > 109 && bpm <= 132) {
            return "Animato";
        } else if (bpm > 132 && bpm <= 140) {
            return "Allegro";
        } else if (bpm > 140 && bpm <= 150) {
            return "Allegro vivace";
        } else if (bpm > 150 && bpm <= 167) {
            return "Vivace";
        } else if (bpm > 167 && bpm <= 177) {
            return "Presto";
        } else if (bpm > 177 && bpm <= 500) {
            return "Prestissimo";
        }
        // Reached only for bpm above 500, because every lower value matched a range above.
        return "Grave";
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // The default of 30 is used until a drag or updateBpm-driven save stores another value.
        int degree = PrefsUtil.getInt("degree", 30);
        tv_bpm.setText("" + degree);
        // The seek bars run inversely to the bpm value
        int seekBarProgress = (220 - degree + 30) * 100 / 100;
        seek_bar.setProgress(seekBarProgress);
        seekbar.setProgress(seekBarProgress);
        tv_profession_prestissimo.setText(getTextOfBpm(degree));

        if (PrefsUtil.getBoolean("classic_play", false)) {
            iv_profession_play.setImageResource(R.mipmap.icon_home_pause);
        }

        // This cast throws if the parent is not a CreateCodeFragment. The parent receives this
        // fragment through setPrimaryListener, so tempo and tick callbacks arrive here.
        CreateCodeFragment fragment = (CreateCodeFragment) getParentFragment();
        fragment.setPrimaryListener(this);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("1908", "seekBarProgress: " + progress);
                // Inverts the progress back to bpm. For example, progress 150 gives 220 - 150 + 30
                // = 100 bpm, shown as "Allegretto". Only the display changes while dragging.
                int bpm = 220 - progress + 30;
                tv_bpm.setText("" + bpm);
                tv_profession_prestissimo.setText(getTextOfBpm(bpm));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("1908", "onStopTrackingTouch: " + seekBar.getProgress());
                // Saving and notifying the parent happen once, on release. 250 minus progress is
                // the same bpm that was shown during the drag.
                PrefsUtil.putInt("degree", 250 - seekBar.getProgress());
                CreateCodeFragment parentFragment = (CreateCodeFragment) getParentFragment();
                parentFragment.setBpm(250 - seekBar.getProgress());
            }
        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("1908", "seekbar: " + progress);
                // Mirrors this bar onto seek_bar. That call fires seek_bar's own listener, which
                // rewrites the same texts, so both bars and the labels stay in step.
                seek_bar.setProgress(progress);
                int bpm = 220 - progress + 30;
                tv_bpm.setText("" + bpm);
                tv_profession_prestissimo.setText(getTextOfBpm(bpm));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("1908", "onStopTrackingTouch: " + seekBar.getProgress());
                // Same handling on release as the other bar: the bpm is saved as "degree" and
                // passed to the parent's setBpm.
                PrefsUtil.putInt("degree", 250 - seekBar.getProgress());
                CreateCodeFragment parentFragment = (CreateCodeFragment) getParentFragment();
                parentFragment.setBpm(250 - seekBar.getProgress());
            }
        });
    }

    public Animation createBackwardSwing(long duration) {
        // Rotates from +26 to -26 degrees around a pivot at half the width and 98% of the height
        // of the view, so the view swings about a point near its bottom centre. It runs once for
        // the given duration.
        backwardSwing = new RotateAnimation(getRotationAngle(), -getRotationAngle(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.98f);
        backwardSwing.setRepeatCount(0);
        backwardSwing.setDuration(duration);
        return backwardSwing;
    }

    public Animation createForwardSwing(long duration) {
        // This is the mirror of createBackwardSwing, rotating from -26 to +26 degrees.
        forwardSwing = new RotateAnimation(-getRotationAngle(), getRotationAngle(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.98f);
        forwardSwing.setRepeatCount(0);
        forwardSwing.setDuration(duration);
        return forwardSwing;
    }

    public final float getRotationAngle() {
        return 26F;
    }

    public void startSwing(boolean isNeedUpdate) {
        // csl_seekbar is null after the bindings are cleared, so a late call does nothing.
        if (csl_seekbar == null) {
            return;
        }
        // Inverting the stored flag and saving it back alternates the direction on each call. With
        // nothing stored, the flag reads false, so the first swing is the backward one. The
        // "interval" preference, defaulting to 1000 ms, sets the duration.
        boolean direction = !PrefsUtil.getBoolean("right", false);
        if (direction) {
            csl_seekbar.startAnimation(createBackwardSwing(PrefsUtil.getLong("interval", 1000L)));
        } else {
            csl_seekbar.startAnimation(createForwardSwing(PrefsUtil.getLong("interval", 1000L)));
        }
        PrefsUtil.putBoolean("right", direction);
        // A SwingTask is started on a new thread with this fragment and the isNeedUpdate flag,
        // after the animation has begun.
        new Thread(new SwingTask(this, isNeedUpdate)).start();
    }

    @OnClick({R.id.iv_profession_play, R.id.tv_bpm, R.id.cl_click_pause})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_profession_play:
                ((CreateCodeFragment) getParentFragment()).togglePlay();
                break;
            case R.id.tv_bpm:
                // When the user is not pro and playback is running, the bpm editor is replaced by
                // the pause dialog.
                if (!MediaUtil.isProUser() && playing) {
                    ((MainActivity) requireContext()).showPauseDialog(0);
                } else {
                    CreateCodeFragment fragment = (CreateCodeFragment) getParentFragment();
                    fragment.showBpmEditDialog();
                }
                break;
            case R.id.cl_click_pause:
                // For pro users, or when playback is stopped, a tap on the overlay does nothing.
                if (!MediaUtil.isProUser() && playing) {
                    ((MainActivity) requireContext()).showPauseDialog(0);
                }
                break;
        }
    }

    public void setIsPlaying(boolean playing) {
        this.playing = playing;
    }

    public void updateBpm(int bpm) {
        tv_bpm.setText("" + bpm);
        tv_profession_prestissimo.setText(getTextOfBpm(bpm));
        // Like finishCreateView, this converts bpm to progress as 250 minus bpm. Setting seekbar
        // also re-syncs seek_bar through its listener.
        int seekBarProgress = (220 - bpm + 30) * 100 / 100;
        seek_bar.setProgress(seekBarProgress);
        seekbar.setProgress(seekBarProgress);
    }

    @Override
    public void onBpmChanged(int bpm) {
        Log.e("1909", "======bpm====== " + bpm);
        // Unlike updateBpm, this callback checks for null views, so it is harmless after the
        // bindings have been cleared.
        if (tv_bpm != null) {
            tv_bpm.setText("" + bpm);
        }
        // The initial "Andante" is always overwritten. The chain below matches getTextOfBpm range
        // for range, including "Grave" above 500.
        String tempoName = "Andante";
        if (bpm <= 40) {
            tempoName = "Grave";
        } else if (bpm > 40 && bpm <= 45) {
            tempoName = "Largo";
        } else if (bpm > 45 && bpm <= 50) {
            tempoName = "Lento";
        } else if (bpm > 50 && bpm <= 55) {
            tempoName = "Larghetto";
        } else if (bpm > 55 && bpm <= 65) {
            tempoName = "Adagio";
        } else if (bpm > 65 && bpm <= 69) {
            tempoName = "Adagietto";
        } else if (bpm > 69 && bpm <= 72 || bpm > 72 && bpm <= 77) {
            tempoName = "Andante";
        } else if (bpm > 77 && bpm <= 83) {
            tempoName = "Andantino";
        } else if (bpm > 83 && bpm <= 85) {
            tempoName = "Marcia moderato";
        } else if (bpm > 85 && bpm <= 97) {
            tempoName = "Moderato";
        } else if (bpm > 97 && bpm <= 109) {
            tempoName = "Allegretto";
        } else if (bpm > 109 && bpm <= 132) {
            tempoName = "Animato";
        } else if (bpm > 132 && bpm <= 140) {
            tempoName = "Allegro";
        } else if (bpm > 140 && bpm <= 150) {
            tempoName = "Allegro vivace";
        } else if (bpm > 150 && bpm <= 167) {
            tempoName = "Vivace";
        } else if (bpm > 167 && bpm <= 177) {
            tempoName = "Presto";
        } else if (bpm > 177 && bpm <= 500) {
            tempoName = "Prestissimo";
        } else {
            tempoName = "Grave";
        }
        if (tv_profession_prestissimo != null) {
            tv_profession_prestissimo.setText(tempoName);
        }
    }

    @Override
    public void onServiceConnected() {
    }

    @Override
    public void onStartTicks() {
        iv_profession_play.setImageResource(R.mipmap.icon_home_pause);
        // Any swing still running from startSwing is stopped when ticking starts.
        if (backwardSwing != null) {
            backwardSwing.cancel();
        }
        if (forwardSwing != null) {
            forwardSwing.cancel();
        }
        // Only users who are not pro get the overlay, whose click brings up the pause dialog.
        if (!MediaUtil.isProUser()) {
            cl_click_pause.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopTicks() {
        // This null check makes a stop callback after the bindings are cleared do nothing, rather
        // than fail.
        if (iv_profession_play != null) {
            iv_profession_play.setImageResource(R.mipmap.icon_home_play);
            iv_classic_traditional.setImageResource(R.mipmap.bg_traditional);
            if (!MediaUtil.isProUser()) {
                cl_click_pause.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onTick(boolean accent, int beat) {

    }
}
