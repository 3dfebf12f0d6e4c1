/*
 * Drives a rotary metronome dial screen inside a parent CreateCodeFragment: dial rotation maps to
 * BPM at 9 degrees per BPM starting from 30. Each change updates the BPM text, the tempo name, the
 * saved "degree" preference and the parent. The parent is given this fragment as its secondary
 * TickListener and calls back on tick start and stop and on BPM changes, while EventBus delivers
 * beat-count integers that pick the oval background. Per-beat visuals go through updateUI, which
 * chains UiUpdateTask, ColorResetTask and HighlightResetTask across a worker thread and the UI
 * thread. Many callbacks first check for unbound views or a detached fragment, since they can
 * arrive late.
 */
package com.zalretec.metronome.fragment;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalretec.metronome.MainActivity;
import com.zalretec.metronome.R;
import com.zalretec.metronome.base.BaseFragment;
import com.zalretec.metronome.service.MetronomeService;
import com.zalretec.metronome.wighet.RotationImageView;

import app.listener.OffsetListener;
import app.util.MediaUtil;
import app.util.PrefsUtil;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassicElectronFragment extends BaseFragment implements MetronomeService.TickListener {
    @BindView(R.id.iv_rotationview)
    public RotationImageView iv_rotationview;
    @BindView(R.id.iv_classic_play)
    public ImageView iv_classic_play;
    @BindView(R.id.iv_classic_highlight)
    public ImageView iv_classic_highlight;

    @BindView(R.id.tv_classic_prestissimo)
    public TextView tv_classic_prestissimo;

    @BindView(R.id.tv_bpm)
    public TextView tv_bpm;
    @BindView(R.id.cl_click_pause)
    public ConstraintLayout cl_click_pause;
    @BindView(R.id.csl_bg_oval)
    public ConstraintLayout csl_bg_oval;

    /**
     * Created and prepared from the raw button resource in finishCreateView, and released in
     * onDestroyView.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Latest BPM computed by onOffsetChanged; the UI-thread runnable reads this field when it
     * runs, so rapid changes display the newest value rather than the one current at posting.
     */
    public int realDegree = 0;
    /**
     * Set only through setIsPlaying; for non-pro users it decides whether taps on the BPM text or
     * the pause overlay open the pause dialog.
     */
    public boolean isPlaying = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classic_electron;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mediaPlayer = new MediaPlayer();
        // Try-with-resources closes the asset descriptor once the player is prepared; if
        // setDataSource or prepare throws IOException, the trace is printed and the player is left
        // unprepared.
        try (AssetFileDescriptor assetFileDescriptor = getResources().openRawResourceFd(R.raw.button)) {
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A saved true "classic_play" flag shows the pause icon at startup; otherwise the layout's
        // own icon stays.
        if (PrefsUtil.getBoolean("classic_play", false)) {
            iv_classic_play.setImageResource(R.mipmap.icon_home_pause);
        }

        // The "degree" key holds the BPM written by onOffsetChanged, defaulting to 30, so the text
        // and tempo name reflect the last dial position.
        tv_bpm.setText(PrefsUtil.getInt("degree", 30) + "");
        tv_classic_prestissimo.setText(getTextOfBpm(PrefsUtil.getInt("degree", 30)));
        iv_rotationview.setRotationListener(new OffsetListener() {
            @Override
            public void onOffsetSettled(float value) {
                // 9 degrees of rotation per BPM, starting at 30 BPM
                int realVal = (int) (value / 9F) + 30;
                ((CreateCodeFragment) getParentFragment()).setBpm(realVal);
            }

            @Override
            public void onOffsetChanged(float value) {
                // Same mapping as on release, truncated: 810 and 818 degrees both give 120 BPM.
                realDegree = (int) (value / 9F) + 30;
                // A change can arrive after the views are unbound or the fragment is detached.
                // requireContext throws when detached, so the catch is the detach check.
                if (iv_rotationview == null) {
                    return;
                }
                try {
                    requireContext();
                } catch (Exception e) {
                    return;
                }
                // Posting keeps the view and prefs updates on the UI thread, whichever thread
                // reports the change.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_bpm.setText(realDegree + "");
                        PrefsUtil.putInt("degree", realDegree);
                        tv_classic_prestissimo.setText(getTextOfBpm(realDegree));
                        if (getParentFragment() != null) {
                            ((CreateCodeFragment) getParentFragment()).setBeatIndex(realDegree);
                            ((CreateCodeFragment) getParentFragment()).setTraditionalBpm(realDegree);
                        }
                    }
                });
            }
        });
        // Inverse of the dial mapping: 30 BPM gives 0 degrees and 60 gives 270. The same restore
        // from the saved value runs at 50 ms and again at 600 ms, each skipping if the views are
        // unbound by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iv_rotationview != null) {
                    iv_rotationview.setCurDegree((PrefsUtil.getInt("degree", 30) - 30) * 9);
                }
            }
        }, 50);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iv_rotationview != null) {
                    iv_rotationview.setCurDegree((PrefsUtil.getInt("degree", 30) - 30) * 9);
                }
            }
        }, 600);
        ((CreateCodeFragment) getParentFragment()).setSecondaryListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released after super.onDestroyView; the field keeps referring to the released instance.
        mediaPlayer.release();
    }

    /**
     * Maps a BPM to an Italian tempo name by ranges with inclusive upper bounds: 120 falls in 110
     * to 132 and returns Animato, 40 returns Grave and 41 returns Largo. Values above 500 fall to
     * the final else and also return Grave.
     */
    private String getTextOfBpm(int bpm) {
        if (bpm <= 40) {
            return "Grave";
        }
        if (bpm > 40 && bpm <= 45) { // Largo
            return "Largo";
        } else if (bpm > 45 && bpm <= 50) { // Lento
            return "Lento";
        } else if (bpm > 50 && bpm <= 55) { // Larghetto
            return "Larghetto";
        } else if (bpm > 55 && bpm <= 65) { // Adagio
            return "Adagio";
        } else if (bpm > 65 && bpm <= 69) { // Adagietto
            return "Adagietto";
        } else if ((bpm > 69 && bpm <= 72) || (bpm > 72 && bpm <= 77)) { // Andante
            return "Andante";
        } else if (bpm > 77 && bpm <= 83) { // Andantino
            return "Andantino";
        } else if (bpm > 83 && bpm <= 85) { // Marcia moderato
            return "Marcia moderato";
        } else if (bpm > 85 && bpm <= 97) { // Moderato
            return "Moderato";
        } else if (bpm > 97 && bpm <= 109) { // Allegretto
            return "Allegretto";
        } else if (bpm > 109 && bpm <= 132) { // Animato
            return "Animato";
        } else if (bpm > 132 && bpm <= 140) { // Allegro
            return "Allegro";
        } else if (bpm > 140 && bpm <= 150) { // Allegro vivace
            return "Allegro vivace";
        } else if (bpm > 150 && bpm <= 167) { // Vivace
            return "Vivace";
        } else if (bpm > 167 && bpm <= 177) { // Presto
            return "Presto";
        } else if (bpm > 177 && bpm <= 500) { // Prestissimo
            return "Prestissimo";
        } else {
            return "Grave";
        }
    }

    @OnClick({R.id.iv_classic_play, R.id.tv_bpm,R.id.cl_click_pause})
    public void onViewClicked(View view) {
        // Pause-overlay taps act only for non-pro users while playing. BPM-text taps open the edit
        // dialog for pro users, and for non-pro users only when stopped; while playing, non-pro
        // users get the pause dialog instead. Play taps defer to the parent's togglePlay.
        switch (view.getId()) {
            case R.id.cl_click_pause:
                if (!MediaUtil.isProUser() && isPlaying) {
                    ((MainActivity) requireContext()).showPauseDialog(0);
                }
                break;
            case R.id.iv_classic_play:
                ((CreateCodeFragment) getParentFragment()).togglePlay();
                break;
            case R.id.tv_bpm:
                if (MediaUtil.isProUser()) {
                    ((CreateCodeFragment) getParentFragment()).showBpmEditDialog();
                } else if (isPlaying) {
                    ((MainActivity) requireContext()).showPauseDialog(0);
                } else {
                    ((CreateCodeFragment) getParentFragment()).showBpmEditDialog();
                }
                break;
        }
    }

    @Override
    public void onBpmChanged(int bpm) {
        // Each view is checked on its own, since this can be called after the views are unbound;
        // the dial uses the same (bpm - 30) * 9 degrees, so 100 BPM sets 630.
        if (tv_bpm != null) {
            tv_bpm.setText(bpm + "");
        }
        if (tv_classic_prestissimo != null) {
            tv_classic_prestissimo.setText(getTextOfBpm(bpm));
        }
        if (iv_rotationview != null) {
            iv_rotationview.setCurDegree((bpm - 30) * 9);
        }
    }

    @Override
    public void onServiceConnected() {
        // Picks the oval background from the saved "beats" count; only 0, 2, 3, 4 and 6 have
        // images, and any other value leaves the current background in place.
        if (PrefsUtil.getInt("beats", 0) == 0) {
            csl_bg_oval.setBackgroundResource(R.mipmap.icon_zero_nomal);
        } else if (PrefsUtil.getInt("beats", 0) == 2) {
            csl_bg_oval.setBackgroundResource(R.mipmap.bg_beats_two);
        } else if (PrefsUtil.getInt("beats", 0) == 3) {
            csl_bg_oval.setBackgroundResource(R.mipmap.bg_beats_three);
        } else if (PrefsUtil.getInt("beats", 0) == 4) {
            csl_bg_oval.setBackgroundResource(R.mipmap.bg_beats_four);
        } else if (PrefsUtil.getInt("beats", 0) == 6) {
            csl_bg_oval.setBackgroundResource(R.mipmap.bg_beats_six);
        }
    }

    //参数为拍数，更新对应背景
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer event) {
        Log.e("1908", "event: " + event);
        // Same count-to-image mapping as onServiceConnected, but taken from the posted value;
        // delivery is on the main thread, so the view is set directly.
        if (event == 0) {
            csl_bg_oval.setBackgroundResource(R.mipmap.icon_zero_nomal);
        } else if (event == 2) {
            csl_bg_oval.setBackgroundResource(R.mipmap.bg_beats_two);
        } else if (event == 3) {
            csl_bg_oval.setBackgroundResource(R.mipmap.bg_beats_three);
        } else if (event == 4) {
            csl_bg_oval.setBackgroundResource(R.mipmap.bg_beats_four);
        } else if (event == 6) {
            csl_bg_oval.setBackgroundResource(R.mipmap.bg_beats_six);
        }
    }

    @Override
    public void onStart() {
        // Registered from onStart to onStop, so beat-count events reach this fragment only while
        // it is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStartTicks() {
        // Playing state: pause icon, red dial and visible highlight. The pause overlay is shown
        // only to non-pro users, matching onStopTicks, which hides it only for them.
        iv_classic_play.setImageResource(R.mipmap.icon_home_pause);
        iv_rotationview.setImageResource(R.mipmap.icon_electronic_red);
        iv_classic_highlight.setVisibility(View.VISIBLE);
        if (!MediaUtil.isProUser()) {
            cl_click_pause.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopTicks() {
        // requireContext throws when detached, so the catch ends the call before any view or
        // resource access.
        try {
            requireContext();
        } catch (Exception e) {
            return;
        }
        Log.e("1908", "onStopTicks");
        if (iv_classic_play != null) {
            if (iv_rotationview != null) {
                iv_classic_play.setImageResource(R.mipmap.icon_home_play);
                if (!MediaUtil.isProUser()) {
                    cl_click_pause.setVisibility(View.INVISIBLE);
                }
                // The worker thread only checks isAdded and hands the reset to the UI thread. The
                // reset runs at once and again 500 ms later; the delayed pass skips if the views
                // are unbound by then.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_rotationview.setImageResource(R.mipmap.icon_electronic_normal);
                                iv_classic_highlight.setVisibility(View.GONE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (iv_rotationview != null) {
                                            iv_rotationview.setImageResource(R.mipmap.icon_electronic_normal);
                                            iv_classic_highlight.setVisibility(View.GONE);
                                        }
                                    }
                                }, 500);
                            }
                        });
                    }
                }).start();
            }
        }
        if (tv_classic_prestissimo != null) {
            // The tempo-name color returns to the default here even when the dial views are
            // already gone.
            tv_classic_prestissimo.setTextColor(requireActivity().getResources().getColor(R.color.dialog_text_color));
        }
    }

    /**
     * Starts the per-beat visual chain: UiUpdateTask checks state on a new thread, ColorResetTask
     * clears the dial and sets the text color on the UI thread, and HighlightResetTask draws the
     * beat's highlight 20 ms later. isYellow picks the yellow text color and, for two beats, the
     * yellow dial.
     */
    public void updateUI(boolean isYellow, int beatIndex) {
        new Thread(new UiUpdateTask(this, isYellow, beatIndex)).start();
    }

    @Override
    public void onTick(boolean isBeats, final int beatIndex) {

    }

    /**
     * Unlike onBpmChanged, this does not null-check the two text views, so it expects the views to
     * be bound.
     */
    public void updateClassicBpm(int value) {
        tv_bpm.setText(value + "");
        tv_classic_prestissimo.setText(getTextOfBpm(value));
        if (iv_rotationview != null) {
            iv_rotationview.setCurDegree((value - 30) * 9);
        }
    }

    public void playFinish() {
        Log.e("1908", "111111");
    }

    public void setIsPlaying(boolean play) {
        isPlaying = play;
    }

    public void hidePro() {
        // The null check lets this be called after the views are unbound.
        if(cl_click_pause!=null){
            cl_click_pause.setVisibility(View.INVISIBLE);
        }
    }
}
