/*
 * finishCreateView builds the SoundPool, the tone adapter and the dial listener, then
 * refreshLayout draws the stored state. startPlayback posts beatRunnable on tickHandler. Each run
 * reposts itself a beat later, plays the current row's tone, queues softClick for the remaining
 * clicks and may fire the torch, until stopPlayback clears the handler. Settings are stored
 * through PrefsUtil and read again where they are used, so the dial, the BPM keypad and the beat
 * and note controls change a running loop without a restart. drawBeats keeps the LitePal rows in
 * step with rhythmMode, and ToneAdapter mirrors them into historyList and the beat images.
 */
package com.zalretec.metronome.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.zalretec.metronome.MainActivity;
import com.zalretec.metronome.R;
import com.zalretec.metronome.base.BaseFragment;
import com.zalretec.metronome.bean.HistoryInfo;
import com.zalretec.metronome.wighet.ProcessView;
import com.zalretec.metronome.wighet.RotationImageView;

import app.history.click.HistoryToneClickListener;
import app.history.click.OrientationRestartTask;
import app.listener.OffsetListener;
import app.ui.noteselect.NoteSelectAdapter;
import app.util.MediaUtil;
import app.util.MusicSoundConfig;
import app.util.PrefsUtil;
import core.metronome.app.util.DisplayUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * The professional metronome (tab two). Each beat of the bar has a tone 1–4 kept as a HistoryInfo
 * row, and each beat is split into notePosition + 1 clicks. It runs its own tick loop, because
 * MetronomeService's one listener belongs to the classic tab.
 */
public class HistoryFragment extends BaseFragment {
    @BindView(R.id.csl_profession_center)
    public ConstraintLayout csl_profession_center;
    @BindView(R.id.ll_horizontal_top)
    public ConstraintLayout ll_horizontal_top;
    @BindView(R.id.ll_profession_beat)
    public LinearLayout ll_profession_beat;
    @BindView(R.id.iv_profession)
    public ImageView iv_profession;
    @BindView(R.id.ll_profession_top)
    public LinearLayout ll_profession_top;
    @BindView(R.id.rotationview)
    public RotationImageView rotationview;
    @BindView(R.id.tv_profession_bpm)
    public TextView tv_profession_bpm;
    @BindView(R.id.iv_profession_play)
    public ImageView iv_profession_play;
    @BindView(R.id.tv_profession_beats)
    public TextView tv_profession_beats;
    @BindView(R.id.tv_beats_top)
    public TextView tv_beats_top;
    @BindView(R.id.tv_horizontal_bpm)
    public TextView tv_horizontal_bpm;
    @BindView(R.id.tv_profession_music)
    public TextView tv_profession_music;
    @BindView(R.id.tv_note)
    public TextView tv_note;
    @BindView(R.id.tv_note_top)
    public TextView tv_note_top;
    @BindView(R.id.iv_flash)
    public ImageView iv_flash;
    @BindView(R.id.processview)
    public ProcessView processview;
    @BindView(R.id.iv_profession_music_mode)
    public ImageView iv_profession_music_mode;
    @BindView(R.id.cl_click_pause)
    public ConstraintLayout cl_click_pause;
    @BindView(R.id.tv_times)
    public TextView tv_times;
    @BindView(R.id.iv_get_times)
    public ImageView iv_get_times;
    @BindView(R.id.ll_vip_two)
    public LinearLayout ll_vip_two;
    @BindView(R.id.line)
    public View line;

    /**
     * The flash code reads this array by index 0, so CAMERA must stay first.
     */
    public String[] permissions = new String[]{
            Manifest.permission.CAMERA,
    };

    /**
     * Indexed by tone - 1: loud, medium, soft, silent.
     */
    public static final int[] TONE_ICONS = {R.mipmap.icon_tone_1, R.mipmap.icon_tone_2,
            R.mipmap.icon_tone_3, R.mipmap.icon_tone_4};
    /**
     * Same index as TONE_ICONS: tone 2 plays at 0.6 on both channels and tone 4 at 0, though
     * beatRunnable skips tone 4 entirely.
     */
    public static final float[] TONE_VOLUMES = {1.0F, 0.6F, 0.3F, 0F};
    /**
     * Volume of the clicks after the first one of a beat.
     */
    public static final float SOFT_VOLUME = 0.3F;

    /**
     * Indexed by the stored "professionMusic", the same icons as the classic tab's sound row.
     */
    public static final int[] MUSIC_ICONS = {R.mipmap.icon_effect_default_s, R.mipmap.icon_effect_default_s2,
            R.mipmap.icon_effect_piano_s, R.mipmap.icon_effect_drum_kit_s, R.mipmap.icon_effect_jazz_drum_s,
            R.mipmap.icon_effect_mabarin_s, R.mipmap.icon_effect_xylophone_s, R.mipmap.icon_effect_bass_s,
            R.mipmap.icon_effect_qkb_s, R.mipmap.icon_effect_zkb_s, R.mipmap.icon_effect_people_s};

    /**
     * This tab's dialogs slide in from the bottom and out again.
     */
    public LayerManager.IAnim bottomAnim = new LayerManager.IAnim() {
        @Override
        public Animator inAnim(View target) {
            return AnimHelper.createBottomInAnim(target);
        }

        @Override
        public Animator outAnim(View target) {
            return AnimHelper.createBottomOutAnim(target);
        }
    };

    /**
     * Rows in beat order. ToneAdapter.setItems sets them from drawBeats, and beatRunnable reads
     * them by beatIndex, so the list must hold at least rhythmMode rows before playback starts.
     */
    public List<HistoryInfo> historyList;
    public ToneAdapter adapter;
    public Animator hintAnimator;
    /**
     * Kept so selectHistoryItem can close the open note dialog after a pick; each showNoteDialog
     * replaces it.
     */
    public AnyLayer noteDialog;
    /**
     * Time the BPM dialog last opened; kept apart from BaseActivity's static click time.
     */
    public long lastClickTime = 0;

    public boolean isPlaying = false;
    /**
     * Zero-based index of the next beat to play; reset to 0 on start and whenever it reaches
     * rhythmMode.
     */
    public int beatIndex = 0;
    public SoundPool soundPool;
    /**
     * The SoundPool id of the loaded sample. loadedResId records which raw resource it came from,
     * so loadSound can skip reloading the same one.
     */
    public int soundId;
    public int loadedResId;
    /**
     * Only the tick loop posts on this handler, so stopping may clear all of it.
     */
    public Handler tickHandler = new Handler(Looper.getMainLooper());

    /**
     * One shared Runnable serves every extra click. Posting it several times queues several runs,
     * and removeCallbacksAndMessages cancels all of them at once.
     */
    public Runnable softClick = new Runnable() {
        @Override
        public void run() {
            // This also plays on a silent tone-4 beat, since only the beat's first click checks
            // the tone.
            soundPool.play(soundId, SOFT_VOLUME, SOFT_VOLUME, 1, 0, 1F);
        }
    };

    public Runnable beatRunnable = new Runnable() {
        @Override
        public void run() {
            // The next beat is scheduled first from the tempo stored now, so a new tempo applies
            // from the next beat.
            long interval = 60000 / PrefsUtil.getInt("professionDegree", 60);
            // At 60 BPM the next beat comes 1000 ms later; at 250 BPM it comes 60000 / 250 = 240
            // ms later.
            tickHandler.postDelayed(this, interval);
            // Checked before the row is read rather than after the increment, so lowering
            // rhythmMode mid-bar wraps at once. For example, at index 5 with rhythmMode now 4, the
            // next beat played is index 0.
            if (beatIndex >= PrefsUtil.getInt("rhythmMode", 4)) {
                beatIndex = 0;
            }
            // tone is 1 to 4, matching TONE_VOLUMES[tone - 1]; tone 1 also triggers the flash
            // below.
            int tone = historyList.get(beatIndex).getTone();
            // Tone 4 is a silent beat.
            if (tone != 4) {
                soundPool.play(soundId, TONE_VOLUMES[tone - 1], TONE_VOLUMES[tone - 1], 1, 0, 1F);
            }
            // The other clicks of the beat are spread evenly over it.
            int clicks = PrefsUtil.getInt("notePosition", 0) + 1;
            // With notePosition 2 at 60 BPM, clicks is 3 and the soft clicks fall 333 ms and 666
            // ms after the beat. notePosition 0 adds none.
            for (int k = 1; k < clicks; k++) {
                tickHandler.postDelayed(softClick, interval * k / clicks);
            }
            if (tone == 1 && PrefsUtil.getBoolean("professionFlash", false)) {
                flash();
            }
            // Advanced last, so the wrap check at the top of the next run sees the new index.
            beatIndex++;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The image only scales while pressed; its click still reaches onViewClicked.
        addScaleTouch(iv_get_times);
        // Pro users do not see the get-times button.
        if (MediaUtil.isProUser()) {
            iv_get_times.setVisibility(View.GONE);
        }
        // Pro and free users do not see the VIP row or its divider line.
        if (MediaUtil.isProOrFree()) {
            ll_vip_two.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // The pool survives view recreation and only onDestroy releases it, so a new view reuses
        // the same pool.
        if (soundPool == null) {
            // At most four sounds overlap; to start a fifth, SoundPool ends one that is already
            // playing.
            soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        }
        // loadedResId also survives view recreation, so this reloads only when the stored sound
        // has changed.
        loadSound();
        // Must exist before refreshLayout at the end, because its drawBeats calls
        // adapter.setItems.
        adapter = new ToneAdapter(this);
        // A short pulse of the beat row, started on every tap of a beat image.
        hintAnimator = ObjectAnimator.ofPropertyValuesHolder(ll_profession_beat,
                PropertyValuesHolder.ofFloat("scaleX", 1F, 1.06F, 1F),
                PropertyValuesHolder.ofFloat("scaleY", 1F, 1.06F, 1F));
        // 200 ms covers the whole 1 → 1.06 → 1 scale.
        hintAnimator.setDuration(200);

        rotationview.setRotationListener(new OffsetListener() {
            @Override
            public void onOffsetChanged(float value) {
                // 9 degrees of rotation per BPM, starting at 30 BPM
                setProfessionBpm((int) (value / 9F) + 30);
            }

            @Override
            public void onOffsetSettled(float value) {
                // Same mapping when the dial settles: 180 degrees gives 180 / 9 + 30 = 50 BPM. The
                // cast truncates, so 188 degrees also gives 50.
                setProfessionBpm((int) (value / 9F) + 30);
            }
        });

        updateTimesText();
        updateMusicModeIcon();
        iv_flash.setImageResource(PrefsUtil.getBoolean("professionFlash", false) ? R.mipmap.icon_flash_on : R.mipmap.icon_flash_off);
        // isPlaying outlives the view, so a view rebuilt during playback shows the pause icon.
        iv_profession_play.setImageResource(isPlaying ? R.mipmap.icon_home_pause : R.mipmap.icon_home_play);
        refreshLayout();
    }

    @OnClick({R.id.tv_profession_bpm, R.id.iv_profession_play, R.id.iv_flash, R.id.cl_click_pause, R.id.iv_get_times,
            R.id.iv_vip_two, R.id.cls_beats, R.id.csl_notes, R.id.iv_profession_change, R.id.cls_beats_top,
            R.id.ll_profession_music, R.id.csl_bpm_top, R.id.cls_note_top})
    public void onViewClicked(View view) {
        // Every id in the @OnClick list has a case here, and an id added there needs one too.
        switch (view.getId()) {
            case R.id.iv_profession_play:
                togglePlay();
                break;
            case R.id.tv_profession_bpm:
            case R.id.csl_bpm_top:
                // Same rule as the classic dial page: non-pro users get the pause dialog while
                // playing.
                if (!MediaUtil.isProUser() && isPlaying) {
                    ((MainActivity) requireContext()).showPauseDialog(1);
                } else {
                    showBpmEditDialog();
                }
                break;
            case R.id.cls_beats:
            case R.id.cls_beats_top:
                // Non-pro users cannot change the beat count while playing, and the return also
                // skips the redraw.
                if (!MediaUtil.isProUser() && isPlaying) {
                    ((MainActivity) requireContext()).showPauseDialog(1);
                    return;
                }
                // 1→2→…→8→1
                PrefsUtil.putInt("rhythmMode", PrefsUtil.getInt("rhythmMode", 4) % 8 + 1);
                // Both redraws read the stored value back, and drawBeats also saves rows for any
                // new beats.
                showBeatsText();
                drawBeats();
                break;
            case R.id.csl_notes:
            case R.id.cls_note_top:
                // Not blocked while playing, because the loop reads notePosition again on every
                // beat.
                showNoteDialog();
                break;
            case R.id.ll_profession_music:
                ((MainActivity) requireActivity()).showEffectDialog(1);
                break;
            case R.id.iv_flash:
                // The flash can be toggled only when the camera permission is granted and
                // MainActivity does not report the camera as broken.
                if (ContextCompat.checkSelfPermission(requireActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    if (!((MainActivity) requireActivity()).isCameraBroken()) {
                        toggleFlash();
                    } else {
                        ToastUtils.showShort("请到应用-设置-权限管理中开启相机权限");
                    }
                } else {
                    // The system request is shown only once, tracked by "camera". Request code
                    // 102 makes MainActivity forward the result here.
                    if (!PrefsUtil.getBoolean("camera", false)) {
                        ActivityCompat.requestPermissions(requireActivity(), permissions, 102);
                        // Set right after asking, whatever the answer, so later taps without the
                        // permission only show the toast.
                        PrefsUtil.putBoolean("camera", true);
                    } else {
                        ToastUtils.showShort("请到应用-设置-权限管理中开启相机权限");
                    }
                }
                break;
            case R.id.iv_get_times:
                ((MainActivity) requireActivity()).checkDailyTimes(true, false);
                break;
            case R.id.iv_vip_two:
                // From landscape the screen goes back to portrait before the dialog shows.
                if (PrefsUtil.getBoolean("isLandscape", false)) {
                    new RestartTask().run();
                } else {
                    ((MainActivity) requireActivity()).showProDialog(27);
                }
                break;
            case R.id.cl_click_pause:
                // The overlay is visible only for non-pro users while playing.
                if (!MediaUtil.isProUser() && isPlaying) {
                    ((MainActivity) requireContext()).showPauseDialog(1);
                }
                break;
            case R.id.iv_profession_change:
                // Flips the stored orientation and applies it; refreshLayout then shows the
                // matching set of views right away.
                boolean landscape = !PrefsUtil.getBoolean("isLandscape", false);
                PrefsUtil.putBoolean("isLandscape", landscape);
                requireActivity().setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                refreshLayout();
                break;
        }
    }

    /**
     * Landscape shows the top bar only; portrait shows the top row and the dial. The values are
     * drawn again either way.
     */
    public void refreshLayout() {
        if (PrefsUtil.getBoolean("isLandscape", false)) {
            ll_horizontal_top.setVisibility(View.VISIBLE);
            ll_profession_top.setVisibility(View.GONE);
            csl_profession_center.setVisibility(View.GONE);
        } else {
            ll_horizontal_top.setVisibility(View.GONE);
            ll_profession_top.setVisibility(View.VISIBLE);
            csl_profession_center.setVisibility(View.VISIBLE);
        }
        showBpm(PrefsUtil.getInt("professionDegree", 60));
        // The dial turns round the centre found in onMeasure, so its angle is set again after the
        // first layout passes, as the classic dial page does.
        Runnable dialTask = new Runnable() {
            @Override
            public void run() {
                // The view may be gone by the time a delayed task runs.
                if (rotationview != null) {
                    // Inverse of the dial listener: 60 BPM gives (60 - 30) * 9 = 270 degrees.
                    rotationview.setCurDegree((PrefsUtil.getInt("professionDegree", 60) - 30) * 9);
                }
            }
        };
        // Two tries, 50 ms and 600 ms later. The task reads professionDegree when it runs, so both
        // set the latest tempo.
        new Handler(Looper.getMainLooper()).postDelayed(dialTask, 50);
        new Handler(Looper.getMainLooper()).postDelayed(dialTask, 600);
        showBeatsText();
        showNoteText();
        drawBeats();
    }

    /**
     * Called by NoteSelectAdapter with the note index across both grids (0..14).
     */
    public void selectHistoryItem(int note) {
        // Stored at once, so a running loop uses the new click count from its next beat. For
        // example, note 2 is shown as 音符 3 and makes each beat three clicks.
        PrefsUtil.putInt("notePosition", note);
        showNoteText();
        if (noteDialog != null) {
            noteDialog.dismiss();
        }
    }

    /**
     * True while this tab is playing; the tone listeners then block non-pro users.
     */
    public boolean isEditable() {
        return isPlaying;
    }

    public void togglePlay() {
        // A press while playing is a stop, so it is allowed and not counted.
        if (isPlaying) {
            stopPlayback();
            return;
        }
        ((MainActivity) requireActivity()).stopCodeFragment();
        // Asks MainActivity to stop the classic tab first. The play allowance is checked in the
        // classic tab's fragment, found through findCodeFragment; if it refuses, the pro dialog
        // opens with code 20 and nothing plays.
        if (findCodeFragment().checkPlayAllowed()) {
            startPlayback();
        } else {
            ((MainActivity) requireActivity()).showProDialog(20);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // Returns early when already stopped, so onDestroy and pauseIfNotBackstage can call it
        // whatever the state.
        if (!isPlaying) {
            return;
        }
        isPlaying = false;
        // Cancels the next beatRunnable and every pending softClick in one call.
        tickHandler.removeCallbacksAndMessages(null);
        // The views are gone once the fragment's view is destroyed.
        if (iv_profession_play != null) {
            iv_profession_play.setImageResource(R.mipmap.icon_home_play);
            cl_click_pause.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 是否在非后台播放的情况下停止播放
     */
    public void pauseIfNotBackstage() {
        // With backstage_play off playback stops; with it on, the loop keeps running.
        if (!PrefsUtil.getBoolean("backstage_play", false)) {
            stopPlayback();
        }
    }

    public void updateTimesText() {
        // Does nothing when no view is bound, since tv_times is null then.
        if (tv_times != null) {
            if (MediaUtil.isProUser()) {
                tv_times.setText("无限使用");
            } else {
                // Remaining plays are the remote limit minus the stored count.
                int times = Integer.parseInt(BFYConfig.getOtherParamsForKey("playCount", "10")) - PrefsUtil.getInt("playCount", 0);
                // With a remote playCount of 10 and 3 stored plays the label reads 次数：7; "10" is
                // the default passed to getOtherParamsForKey.
                tv_times.setText("次数：" + times);
            }
        }
    }

    public void updateMusicModeIcon() {
        // Only sound values 0–10 have an icon and a name.
        int music = PrefsUtil.getInt("professionMusic", 0);
        if (music < 0 || music >= MUSIC_ICONS.length) {
            return;
        }
        iv_profession_music_mode.setImageResource(MUSIC_ICONS[music]);
        // instrumentNamesAlt is indexed by the same stored value, in the order of the sound
        // picker's rows.
        tv_profession_music.setText(MusicSoundConfig.instrumentNamesAlt[music]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the flash request (code 102) is handled here. A grant toggles "professionFlash" the
        // same way a tap on the flash icon does.
        if (permissions.length != 0 && requestCode == 102) {
            // Only the first result is read, because the request asks for CAMERA alone.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toggleFlash();
            } else {
                ToastUtils.showShort("请到应用-设置-权限管理中开启相机权限");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loop belongs to this fragment and must not outlive it.
        stopPlayback();
        if (soundPool != null) {
            // Released after the loop has stopped, so no queued click plays on a released pool.
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * 展示BPM编辑弹窗
     */
    public void showBpmEditDialog() {
        // Taps within 1 second of the last opened dialog are ignored.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // The dialog rises from the bottom over a dimmed background. It closes only through its
        // top strip, its close icon or a valid Done, and it stores nothing until Done passes the
        // range check.
        AnyLayer.with(requireActivity())
                .contentView(R.layout.dialog_bpm_edit)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.black_33))
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss(R.id.rl_bpm_edit_top, R.id.iv_bpm_edit_close)
                .contentAnim(bottomAnim)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView tv_bpm_edit = anyLayer.getView(R.id.tv_bpm_edit);
                        // Starts from the stored tempo; the digit and delete keys edit this text
                        // through the MediaUtil helpers.
                        tv_bpm_edit.setText(PrefsUtil.getInt("professionDegree", 60) + "");
                        // Keys in digit order, 0 to 9.
                        int[] keys = {R.id.tv_edit_zero, R.id.tv_edit_one, R.id.tv_edit_two, R.id.tv_edit_three,
                                R.id.tv_edit_four, R.id.tv_edit_five, R.id.tv_edit_six, R.id.tv_edit_seven,
                                R.id.tv_edit_eight, R.id.tv_edit_nine};
                        for (int i = 0; i < keys.length; i++) {
                            // Copied into a final local per key, so each listener appends its own
                            // digit.
                            final String digit = "" + i;
                            anyLayer.getView(keys[i]).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tv_bpm_edit.setText(MediaUtil.appendSuffixIfNeeded(tv_bpm_edit, digit));
                                }
                            });
                        }
                        anyLayer.getView(R.id.csl_edit_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_bpm_edit.setText(MediaUtil.getLeadingChars(tv_bpm_edit));
                            }
                        });
                        anyLayer.getView(R.id.tv_edit_done).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An empty entry and values outside 30–250 keep the dialog open.
                                if ("".equals(tv_bpm_edit.getText().toString())) {
                                    ToastUtils.showShort(getString(R.string.limited_bpm));
                                    return;
                                }
                                int bpm = Integer.parseInt(tv_bpm_edit.getText().toString());
                                // For example, 300 shows the toast and the dialog stays open. 120
                                // is stored, the dial turns to (120 - 30) * 9 = 810 degrees and
                                // the dialog closes.
                                if (bpm < 30 || bpm > 250) {
                                    ToastUtils.showShort(getString(R.string.limited_bpm));
                                } else {
                                    setProfessionBpm(bpm);
                                    // setProfessionBpm updates the text and the progress but not
                                    // the dial, so the dial angle is set here.
                                    rotationview.setCurDegree((bpm - 30) * 9);
                                    anyLayer.dismiss();
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Two grids of notes: 0..2 in the normal one, 3..14 in the special one. A tap reaches
     * selectHistoryItem through NoteSelectAdapter.
     */
    public void showNoteDialog() {
        // A new layer is built each time; the field is overwritten so that selectHistoryItem
        // dismisses the latest one.
        noteDialog = AnyLayer.with(requireActivity());
        noteDialog.contentView(R.layout.dialog_select_note)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.black_33))
                .cancelableOnTouchOutside(true)
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss(R.id.tv_note_close)
                .contentAnim(bottomAnim)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        int note = PrefsUtil.getInt("notePosition", 0);
                        GridView gv_note_normal = anyLayer.getView(R.id.gv_note_normal);
                        // Both grids receive the stored note along with their set, 0 for normal
                        // and 1 for special.
                        gv_note_normal.setAdapter(new NoteSelectAdapter(requireActivity(), 0, note));
                        GridView gv_note_speciality = anyLayer.getView(R.id.gv_note_speciality);
                        gv_note_speciality.setAdapter(new NoteSelectAdapter(requireActivity(), 1, note));
                    }
                })
                .show();
    }

    /**
     * Stores the tempo and shows it; a running loop takes it from its next beat.
     */
    private void setProfessionBpm(int bpm) {
        PrefsUtil.putInt("professionDegree", bpm);
        showBpm(bpm);
    }

    /**
     * Writes both text views, portrait and landscape, so either layout is current. For example,
     * 140 BPM sets the progress to (140 - 30) * 100 / 220 = 50.
     */
    private void showBpm(int bpm) {
        tv_profession_bpm.setText(bpm + "");
        tv_horizontal_bpm.setText(bpm + "");
        // 30..250 onto 0..100
        processview.setProgress((bpm - 30) * 100 / 220F);
    }

    private void showBeatsText() {
        // Shown as beats/noteNum, for example 3/4; noteNum is only displayed here and never
        // written by this fragment.
        String beats = PrefsUtil.getInt("rhythmMode", 4) + "/" + PrefsUtil.getInt("noteNum", 4);
        tv_profession_beats.setText(beats);
        tv_beats_top.setText(beats);
    }

    private void showNoteText() {
        // Shown 1-based: note 0 is "音符 1".
        String note = "音符 " + (PrefsUtil.getInt("notePosition", 0) + 1);
        tv_note.setText(note);
        tv_note_top.setText(note);
    }

    /**
     * Saves the rows the bar lacks (tone 1 on the first beat, 2 on the others), then puts one
     * image a beat into the beat row.
     */
    private void drawBeats() {
        int beats = PrefsUtil.getInt("rhythmMode", 4);
        // This method only adds rows, so lowering rhythmMode keeps the extra rows and their tones
        // for when it is raised again.
        List<HistoryInfo> rows = DataSupport.findAll(HistoryInfo.class);
        // Going from 4 stored rows to 6 beats saves rows "4" and "5" with tone 2; with no rows at
        // all, row "0" gets tone 1.
        for (int i = rows.size(); i < beats; i++) {
            HistoryInfo info = new HistoryInfo();
            info.setNum("" + i);
            info.setTone(i == 0 ? 1 : 2);
            info.save();
        }
        // The images are rebuilt for the current count each time, and setItems below sets their
        // icons.
        ll_profession_beat.removeAllViews();
        int size = (int) DisplayUtil.dpToPx(32F);
        int margin = (int) DisplayUtil.dpToPx(4F);
        for (int i = 0; i < beats; i++) {
            ImageView image = new ImageView(requireActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            image.setLayoutParams(params);
            // Each image's listener gets its beat index and its own image.
            image.setOnClickListener(new HistoryToneClickListener(this, i, image));
            ll_profession_beat.addView(image);
        }
        // Read again after the saves so the new rows are included; this also replaces the
        // historyList the tick loop reads.
        adapter.setItems(DataSupport.findAll(HistoryInfo.class));
    }

    private void startPlayback() {
        // Picks up a sound chosen since the last start.
        loadSound();
        isPlaying = true;
        // Each start begins on the first beat of the bar.
        beatIndex = 0;
        iv_profession_play.setImageResource(R.mipmap.icon_home_pause);
        if (!MediaUtil.isProUser()) {
            cl_click_pause.setVisibility(View.VISIBLE);
        }
        // post runs the first beat right away; after that it keeps rescheduling itself.
        tickHandler.post(beatRunnable);
    }

    /**
     * Loads the sound picked for this tab unless it is the one already loaded.
     */
    private void loadSound() {
        // The stored professionMusic goes through findSoundIndex(1, …) to pick the raw resource,
        // the same mapping the sound picker uses for its preview.
        int resId = MusicSoundConfig.getSoundResIds(1)[MusicSoundConfig.findSoundIndex(1, PrefsUtil.getInt("professionMusic", 0))];
        if (resId != loadedResId) {
            soundId = soundPool.load(requireContext(), resId, 1);
            loadedResId = resId;
        }
    }

    private void toggleFlash() {
        // The stored flag decides: beatRunnable reads it on every tone-1 beat, and the icon only
        // mirrors it.
        if (!PrefsUtil.getBoolean("professionFlash", false)) {
            PrefsUtil.putBoolean("professionFlash", true);
            iv_flash.setImageResource(R.mipmap.icon_flash_on);
        } else {
            PrefsUtil.putBoolean("professionFlash", false);
            iv_flash.setImageResource(R.mipmap.icon_flash_off);
        }
    }

    /**
     * The torch is switched on a thread of its own, because of the 40 ms sleep between on and off.
     */
    private void flash() {
        // Skipped when the fragment is not attached; the thread checks again because it runs
        // later.
        if (getActivity() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity == null) {
                        return;
                    }
                    // turnTorchOn and turnFlashOff both run on this worker thread, not on the main
                    // thread.
                    activity.turnTorchOn();
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    activity.turnFlashOff();
                }
            }).start();
        }
    }

    /**
     * The classic tab counts plays; MainActivity has no getter for it, so it is found among the
     * activity's fragments.
     */
    private CreateCodeFragment findCodeFragment() {
        // Searches the fragments of the manager this fragment belongs to and returns the first
        // CreateCodeFragment, or null when there is none.
        for (Fragment fragment : requireFragmentManager().getFragments()) {
            if (fragment instanceof CreateCodeFragment) {
                return (CreateCodeFragment) fragment;
            }
        }
        return null;
    }

    public static Animator getHintAnimator(HistoryFragment fragment) {
        return fragment.hintAnimator;
    }

    /**
     * Replaces the list the tick loop reads, which the next beat then uses.
     */
    public static void setHistoryList(HistoryFragment fragment, List<HistoryInfo> list) {
        fragment.historyList = list;
    }

    public static List<HistoryInfo> getHistoryList(HistoryFragment fragment) {
        return fragment.historyList;
    }

    public static boolean isAdapterReady(HistoryFragment fragment) {
        return fragment.adapter != null;
    }

    public static ToneAdapter getAdapter(HistoryFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Shows on image the icon of the tone after tone (1→2→3→4→1); callers pass the tone before
     * they advance it. lastIndex is the index of the last row.
     */
    public static void updateToneIcon(HistoryFragment fragment, int lastIndex, int tone, ImageView image) {
        // For example, tone 3 is about to become 4, so TONE_ICONS[3], the silent icon, is shown;
        // tone 4 wraps to TONE_ICONS[0].
        image.setImageResource(TONE_ICONS[tone == 4 ? 0 : tone]);
    }

    /**
     * Draws the beat images from the rows' tones.
     */
    public static class ToneAdapter {
        public final HistoryFragment fragment;

        public ToneAdapter(HistoryFragment fragment) {
            this.fragment = fragment;
        }

        public void setItems(List<HistoryInfo> items) {
            // The fragment's list is set first, so the tick loop and the icons share the same
            // rows.
            fragment.historyList = items;
            // Walks the images, not the list, so items needs at least as many entries as there are
            // images; drawBeats ensures this by saving rows first.
            for (int i = 0; i < fragment.ll_profession_beat.getChildCount(); i++) {
                ((ImageView) fragment.ll_profession_beat.getChildAt(i)).setImageResource(TONE_ICONS[items.get(i).getTone() - 1]);
            }
        }
    }

    /**
     * Goes back to portrait, then OrientationRestartTask redraws the layout and shows the pro
     * dialog 500 ms later.
     */
    public class RestartTask implements Runnable {
        public final HistoryFragment fragment = HistoryFragment.this;

        @Override
        public void run() {
            // Stored before the orientation request, so refreshLayout, when it runs later, chooses
            // the portrait views.
            PrefsUtil.putBoolean("isLandscape", false);
            fragment.requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            new Handler(Looper.getMainLooper()).postDelayed(new OrientationRestartTask(this), 500);
        }
    }
}
