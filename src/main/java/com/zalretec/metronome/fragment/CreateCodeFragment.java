/*
 * Runs the classic metronome screen. In onStart the fragment binds to MetronomeService and
 * registers itself as the service's tick listener. It passes each bpm change, start, stop and tick
 * on to two listeners set from outside, and also updates the electronic and traditional pages held
 * in a two-page ViewPager. Settings are kept under PrefsUtil keys such as "beats", "degree",
 * "classicFlash" and "playCount", and the stored beat count decides which pattern list goes to the
 * service. togglePlay asks checkPlayAllowed to gate and count free plays, then starts or stops
 * both the service and a Handler loop that repaints the pages once per stored interval.
 */
package com.zalretec.metronome.fragment;

import android.Manifest;
import android.animation.Animator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.ToastUtils;
import com.zalretec.metronome.MainActivity;
import com.zalretec.metronome.R;
import com.zalretec.metronome.base.BaseFragment;
import com.zalretec.metronome.service.MetronomeService;
import com.zalretec.metronome.wighet.HorizontalCanScrollViewPager;

import app.ui.noteselect.FragmentAdapter;
import app.util.MediaUtil;
import app.util.PrefsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Acts as the ServiceConnection for its own binding and as the service's TickListener, so the
 * service reaches the pages and outside listeners only through this class.
 */
public class CreateCodeFragment extends BaseFragment implements ServiceConnection, MetronomeService.TickListener {
    /**
     * Set in onServiceConnected and null until then; onServiceDisconnected leaves the reference in
     * place and only clears serviceBound.
     */
    public MetronomeService metronomeService;
    /**
     * Together with a non-null metronomeService, this flag makes up isServiceReady, which most
     * service calls here check first.
     */
    public boolean serviceBound;
    /**
     * onTick, onStartTicks and onBpmChanged call both listeners without a null check, so
     * setPrimaryListener and setSecondaryListener must be called before the service starts
     * delivering callbacks.
     */
    public MetronomeService.TickListener primaryListener;
    public MetronomeService.TickListener secondaryListener;

    /**
     * Only index 0 is read, both for the permission check and as the single entry of the request.
     */
    public String[] permissions = new String[]{
            Manifest.permission.CAMERA,
    };


    @BindView(R.id.tv_times)
    public TextView tv_times;
    @BindView(R.id.iv_get_times)
    public ImageView iv_get_times;
    @BindView(R.id.iv_music_mode)
    public ImageView iv_music_mode;
    @BindView(R.id.tv_music_mode)
    public TextView tv_music_mode;
    @BindView(R.id.iv_flash)
    public ImageView iv_flash;
    /**
     * Page 0 holds electronFragment and page 1 holds traditionalFragment, as added in
     * finishCreateView.
     */
    @BindView(R.id.viewpager)
    public HorizontalCanScrollViewPager viewpager;
    /**
     * Holds one dot view per page; the enabled dot marks the current page.
     */
    @BindView(R.id.ll_point_group)
    public LinearLayout ll_point_group;
    @BindView(R.id.tv_classic_beats)
    public TextView tv_classic_beats;
    @BindView(R.id.ll_vip)
    public LinearLayout ll_vip;
    @BindView(R.id.line)
    public View line;


    /**
     * Both pages are built in the constructor, so they are non-null from the start and are the
     * same instances that the pager shows and that the tick callbacks update.
     */
    public ClassicElectronFragment electronFragment;
    public ClassicTraditionalFragment traditionalFragment;
    public List<Fragment> fragments;
    public FragmentAdapter pagerAdapter;
    /**
     * Index of the dot that is enabled now; onPageSelected disables it before enabling the new
     * one.
     */
    public int currentPage = 0;
    /**
     * Mirrors the selected page as 0 or 1.
     */
    public int selectedPage;
    /**
     * Each list is as long as its bar and only its last entry is true, e.g. fourBeatFlags is
     * [false, false, false, true]; stored beats value 0 selects this one-entry list.
     */
    public List<Boolean> oneBeatFlags = new ArrayList<>(Arrays.asList(false));
    public List<Boolean> twoBeatFlags = new ArrayList<>(Arrays.asList(false, true));
    public List<Boolean> threeBeatFlags = new ArrayList<>(Arrays.asList(false, false, true));
    public List<Boolean> fourBeatFlags = new ArrayList<>(Arrays.asList(false, false, false, true));
    public List<Boolean> sixBeatFlags = new ArrayList<>(Arrays.asList(false, false, false, false, false, true));

    public MediaPlayer mediaPlayer;
    /**
     * Time of the last accepted BPM dialog open, used to ignore reopen requests within 1000 ms.
     */
    public long lastClickTime = 0;
    /**
     * isDownbeat and tickCount hold the values of the latest onTick, which tickRunnable reads when
     * it repaints.
     */
    public boolean isDownbeat = false;
    public int tickCount = 0;

    public CreateCodeFragment() {
        this.electronFragment = new ClassicElectronFragment();
        this.traditionalFragment = new ClassicTraditionalFragment();
    }


    /**
     * The no-argument Handler is tied to the Looper of the thread that builds the fragment, so
     * tickRunnable runs on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Reschedules itself before doing any work, so the loop keeps going until removeCallbacks is
     * called. The "interval" key is read on every run, so a new value takes effect from the next
     * step; with 500 stored it repaints twice a second.
     */
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, PrefsUtil.getLong("interval", 1000L));
            Log.e("2004", "11111111111: " + PrefsUtil.getLong("interval", 1000L));
            if (electronFragment != null) {
                electronFragment.updateUI(isDownbeat, tickCount);
            }
            if (traditionalFragment != null) {
                traditionalFragment.startSwing(isDownbeat);
            }
        }

    };


    /**
     * Sets up the view after binding: hides pro-only controls, loads the click sound, builds the
     * pager and its dots, and restores the beats label and flash icon from preferences.
     */
    @Override
    public void finishCreateView(Bundle state) {
        // One player is prepared with R.raw.button and reused as the click sound for every button.
        // A failed prepare is only logged. The player is released with the view.
        mediaPlayer = new MediaPlayer();
        addScaleTouch(iv_get_times);
        // Pro users do not get the control that fetches extra play counts.
        if (MediaUtil.isProUser()) {
            iv_get_times.setVisibility(View.GONE);
        }
        // The VIP row and the divider under it are hidden together.
        if (MediaUtil.isProOrFree()) {
            ll_vip.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        updateTimesText();
        Resources resources = getResources();
        // try-with-resources closes the descriptor once setDataSource has read it, and prepare
        // runs synchronously here.
        try (AssetFileDescriptor afd = resources.openRawResourceFd(R.raw.button)) {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        updateMusicModeIcon();

        fragments = new ArrayList<>();

        // The order of adding sets the page indexes that onPageSelected maps to tab 0 and tab 1.
        fragments.add(electronFragment);
        fragments.add(traditionalFragment);

        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);

        //指示器小圆点
        for (int i = 0; i < fragments.size(); i++) {
            ImageView imageView = new ImageView(requireActivity());
            imageView.setBackgroundResource(R.drawable.point_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);

            if (i == 0) {
                imageView.setEnabled(true);
            } else {
                imageView.setEnabled(false);
                params.leftMargin = 30;
            }
            params.bottomMargin = 10;
            imageView.setLayoutParams(params);
            ll_point_group.addView(imageView);
        }
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 改变指示器的状态
                ll_point_group.getChildAt(currentPage).setEnabled(false);
                ll_point_group.getChildAt(position).setEnabled(true);
                currentPage = position;
                // Page 0 asks the activity for tab mode 0 and any other page for mode 1.
                if (position == 0) {
                    ((MainActivity) requireActivity()).setTabVisibility(0);
                    selectedPage = 0;
                } else {
                    ((MainActivity) requireActivity()).setTabVisibility(1);
                    selectedPage = 1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A stored beats value of 0 means one beat, so the label reads 1; a stored 4 reads "beats
        // 4".
        if (PrefsUtil.getInt("beats", 0) == 0) {
            tv_classic_beats.setText("beats   1");
        } else {
            tv_classic_beats.setText("beats   " + PrefsUtil.getInt("beats", 0));
        }

        // The icon shows the stored preference only; it does not check whether the camera
        // permission is still granted.
        if (PrefsUtil.getBoolean("classicFlash", false)) {
            iv_flash.setImageResource(R.mipmap.icon_flash_on);
        } else {
            iv_flash.setImageResource(R.mipmap.icon_flash_off);
        }
    }


    /**
     * Every branch except iv_get_times plays the shared click sound first.
     */
    @OnClick({R.id.tv_classic_beats, R.id.ll_music_mode, R.id.iv_get_times, R.id.iv_flash, R.id.ll_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_flash:
                mediaPlayer.start();
                // Toggling needs the permission granted and the activity to report a working
                // camera; otherwise a toast is shown and the preference is left as it is.
                if (ContextCompat.checkSelfPermission(requireActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    if (!((MainActivity) requireActivity()).isCameraBroken()) {
                        if (!PrefsUtil.getBoolean("classicFlash", false)) {
                            PrefsUtil.putBoolean("classicFlash", true);
                            iv_flash.setImageResource(R.mipmap.icon_flash_on);
                        } else {
                            PrefsUtil.putBoolean("classicFlash", false);
                            iv_flash.setImageResource(R.mipmap.icon_flash_off);
                        }
                    } else {
                        ToastUtils.showShort("请到应用-设置-权限管理中开启相机权限");
                    }
                } else {
                    // The "camera" flag lets the system request run only once; later taps without
                    // the permission only show the toast.
                    if (!PrefsUtil.getBoolean("camera", false)) {
                        ActivityCompat.requestPermissions(requireActivity(), permissions, 0);
                        PrefsUtil.putBoolean("camera", true);
                    } else {
                        ToastUtils.showShort("请到应用-设置-权限管理中开启相机权限");
                    }
                }
                break;
            case R.id.tv_classic_beats:
                mediaPlayer.start();

                // For non-pro users, changing beats while playing opens the pause dialog instead
                // and leaves the beat count unchanged.
                if ((!MediaUtil.isProUser()) && isServiceReady() && metronomeService.isPlaying()) {
                    ((MainActivity) requireContext()).showPauseDialog(0);
                    return;
                }

                // nextBeats advances and stores the count before the label and flags are set. If
                // the service is not bound yet, the flags are not sent here, but
                // onServiceConnected applies them later from the stored key.
                int beats = nextBeats();
                tv_classic_beats.setText(beats == 0 ? "beats   1" : "beats   " + beats);
                if (beats == 0) {
                    if (metronomeService != null) metronomeService.setBeatFlags(oneBeatFlags);
                } else if (beats == 2) {
                    if (metronomeService != null) metronomeService.setBeatFlags(twoBeatFlags);
                } else if (beats == 3) {
                    if (metronomeService != null) metronomeService.setBeatFlags(threeBeatFlags);
                } else if (beats == 4) {
                    if (metronomeService != null) metronomeService.setBeatFlags(fourBeatFlags);
                } else if (beats == 6) {
                    if (metronomeService != null) metronomeService.setBeatFlags(sixBeatFlags);
                }
                // Posts the new count as an Integer, 0 standing for one beat, to the default
                // EventBus subscribers.
                EventBus.getDefault().post(beats);
                break;
            case R.id.ll_music_mode:
                mediaPlayer.start();
                ((MainActivity) requireActivity()).showEffectDialog(0);
                break;
            case R.id.iv_get_times:
                // This branch plays no click sound; it logs the event and then asks the activity
                // to check the daily play times.
                MediaUtil.reportEvent(requireContext(), "new_921_01");
                ((MainActivity) requireActivity()).checkDailyTimes(true, false);
                break;
            case R.id.ll_vip:
                mediaPlayer.start();
                ((MainActivity) requireActivity()).showProDialog(21);
                break;
        }
    }

    /**
     * 展示BPM编辑弹窗
     */
    public void showBpmEditDialog() {
        // Debounces: a second call within 1000 ms of the last accepted one is ignored.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Opens a dialog anchored to the bottom that an outside touch cannot close; tapping the
        // top area or the close icon dismisses it.
        AnyLayer.with(requireActivity())
                .contentView(R.layout.dialog_bpm_edit)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.black_33))
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss(R.id.rl_bpm_edit_top, R.id.iv_bpm_edit_close)

                //通过 IAnim 动画接口 来自定义弹窗进入和退出动画
                .contentAnim(new LayerManager.IAnim() {

                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }

                })
                //绑定数据到弹窗item
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        //弹窗数据配置
                        TextView tv_bpm_edit = anyLayer.getView(R.id.tv_bpm_edit);
                        // Prefilled with the stored "degree", or 60 when none has been saved.
                        tv_bpm_edit.setText(PrefsUtil.getInt("degree", 60) + "");
                        TextView tv_edit_one = anyLayer.getView(R.id.tv_edit_one);
                        tv_edit_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each digit key replaces the text with whatever
                                // appendSuffixIfNeeded returns for that digit, so any length limit
                                // lives there.
                                tv_bpm_edit.setText(MediaUtil.appendSuffixIfNeeded(tv_bpm_edit, "1"));
                            }
                        });

                        TextView tv_edit_two = anyLayer.getView(R.id.tv_edit_two);
                        tv_edit_two.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_bpm_edit.setText(MediaUtil.appendSuffixIfNeeded(tv_bpm_edit, "2"));
                            }
                        });

                        TextView tv_edit_three = anyLayer.getView(R.id.tv_edit_three);
                        tv_edit_three.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_bpm_edit.setText(MediaUtil.appendSuffixIfNeeded(tv_bpm_edit, "3"));
                            }
                        });

                        TextView tv_edit_four = anyLayer.getView(R.id.tv_edit_four);
                        tv_edit_four.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_bpm_edit.setText(MediaUtil.appendSuffixIfNeeded(tv_bpm_edit, "4"));
                            }
                        });

                        TextView tv_edit_five = anyLayer.getView(R.id.tv_edit_five);
                        tv_edit_five.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_bpm_edit.setText(MediaUtil.appendSuffixIfNeeded(tv_bpm_edit, "5"));
                            }
                        });

                        TextView tv_edit_six = anyLayer.getView(R.id.tv_edit_six);
                        tv_edit_six.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_bpm_edit.setText(MediaUtil.appendSuffixIfNeeded(tv_bpm_edit, "6"));
                            }
                        });

                        TextView tv_edit_seven = anyLayer.getView(R.id.tv_edit_seven);
                        tv_edit_seven.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_bpm_edit.setText(MediaUtil.appendSuffixIfNeeded(tv_bpm_edit, "7"));
                            }
                        });
                        TextView tv_edit_eight = anyLayer.getView(R.id.tv_edit_eight);
                        tv_edit_eight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_bpm_edit.setText(MediaUtil.appendSuffixIfNeeded(tv_bpm_edit, "8"));
                            }
                        });

                        TextView tv_edit_nine = anyLayer.getView(R.id.tv_edit_nine);
                        tv_edit_nine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_bpm_edit.setText(MediaUtil.appendSuffixIfNeeded(tv_bpm_edit, "9"));
                            }
                        });

                        TextView tv_edit_zero = anyLayer.getView(R.id.tv_edit_zero);
                        tv_edit_zero.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_bpm_edit.setText(MediaUtil.appendSuffixIfNeeded(tv_bpm_edit, "0"));
                            }
                        });

                        ConstraintLayout csl_edit_delete = anyLayer.getView(R.id.csl_edit_delete);
                        csl_edit_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The delete key replaces the text with what getLeadingChars
                                // returns.
                                tv_bpm_edit.setText(MediaUtil.getLeadingChars(tv_bpm_edit));
                            }
                        });

                        TextView tv_edit_done = anyLayer.getView(R.id.tv_edit_done);
                        tv_edit_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Empty input is rejected with the same range toast as an
                                // out-of-range value.
                                if ("".equals(tv_bpm_edit.getText().toString())) {
                                    ToastUtils.showShort(requireActivity().getResources().getString(R.string.limited_bpm));
                                    return;
                                }
                                int bpm = Integer.parseInt(tv_bpm_edit.getText().toString());
                                // The range is inclusive: 29 is rejected and 250 accepted. An
                                // accepted value is stored, sent to both pages and the service,
                                // and then the dialog closes; setBpm drops it if the service is
                                // not ready, but the stored "degree" still holds it.
                                if (bpm < 30 || bpm > 250) {
                                    ToastUtils.showShort(requireActivity().getResources().getString(R.string.limited_bpm));
                                } else {
                                    PrefsUtil.putInt("degree", bpm);
                                    CreateCodeFragment.this.setTraditionalBpm(bpm);
                                    CreateCodeFragment.this.updateClassicBpm(bpm);
                                    CreateCodeFragment.this.setBpm(bpm);
                                    anyLayer.dismiss();
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * 是否在非后台播放的情况下停止播放
     */
    public void pauseIfNotBackstage() {

        // Stops only when background playback is turned off and the service is both ready and
        // playing; the tick loop is removed along with the stop.
        if (!PrefsUtil.getBoolean("backstage_play", false)) {
            if (isServiceReady() && metronomeService.isPlaying()) {
                metronomeService.stop();
                if (handler != null) {
                    handler.removeCallbacks(tickRunnable);
                }
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // Unlike pauseIfNotBackstage, this ignores the background setting and checks only for a
        // non-null service.
        if (metronomeService != null && metronomeService.isPlaying()) {
            metronomeService.stop();
            if (handler != null) {
                handler.removeCallbacks(tickRunnable);
            }
        }
    }

    /**
     * Steps the stored count 0 → 2 → 3 → 4 → 6 → 0 and saves it. Any other stored value falls
     * through with result still 0, so it resets to one beat; for example, a stored 4 becomes 6.
     */
    public final int nextBeats() {
        int beats = PrefsUtil.getInt("beats", 0);
        int result = 0;
        switch (beats) {
            case 0:
                result = 2;
                break;
            case 2:
                result = 3;
                break;
            case 3:
                result = 4;
                break;
            case 4:
                result = 6;
                break;
            case 6:
                result = 0;
                break;
        }
        PrefsUtil.putInt("beats", result);
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_code;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("1909", "permissionCallback: " + permissions.length);
        if (permissions.length != 0 && requestCode != 102) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!PrefsUtil.getBoolean("classicFlash", false)) {
                    PrefsUtil.putBoolean("classicFlash", true);
                    iv_flash.setImageResource(R.mipmap.icon_flash_on);
                } else {
                    PrefsUtil.putBoolean("classicFlash", false);
                    iv_flash.setImageResource(R.mipmap.icon_flash_off);
                }
            } else {
                ToastUtils.showShort("请到应用-设置-权限管理中开启相机权限");
            }
        }
    }

    /**
     * Binds with BIND_AUTO_CREATE so the service is created if needed; a failure to bind is only
     * logged.
     */
    @Override
    public void onStart() {
        try {
            Intent intent = new Intent(requireActivity(), MetronomeService.class);
            requireActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onStart();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast directly to MetronomeBinder, so this connection must only be used
        // with MetronomeService.
        metronomeService = ((MetronomeService.MetronomeBinder) service).getService();
        if (metronomeService != null) {
            metronomeService.setTickListener(this);
        }
        Log.e("1909", "isPlaying: " + metronomeService.isPlaying());
        // A stored "classic_play" of true while the service reports it is not playing means the
        // flag is out of date. stop is called and the tick loop removed so that both sides are in
        // the stopped state.
        if (metronomeService != null && !metronomeService.isPlaying() && PrefsUtil.getBoolean("classic_play", false)) {
            metronomeService.stop();
            if (handler != null) {
                handler.removeCallbacks(tickRunnable);
            }
        }
        // Set before the listeners are told, so they already see isServiceReady as true; the
        // secondary listener is notified before the primary.
        serviceBound = true;

        if (secondaryListener != null) {
            secondaryListener.onServiceConnected();
        }
        if (primaryListener != null) {
            primaryListener.onServiceConnected();
        }
        // Sends the pattern for the stored beat count; a value outside 0, 2, 3, 4 and 6 leaves the
        // service's flags unchanged.
        if (PrefsUtil.getInt("beats", 0) == 0) {
            if (metronomeService == null) return;
            metronomeService.setBeatFlags(oneBeatFlags);
        } else if (PrefsUtil.getInt("beats", 0) == 2) {
            if (metronomeService == null) return;
            metronomeService.setBeatFlags(twoBeatFlags);
        } else if (PrefsUtil.getInt("beats", 0) == 3) {
            if (metronomeService == null) return;
            metronomeService.setBeatFlags(threeBeatFlags);
        } else if (PrefsUtil.getInt("beats", 0) == 4) {
            if (metronomeService == null) return;
            metronomeService.setBeatFlags(fourBeatFlags);
        } else if (PrefsUtil.getInt("beats", 0) == 6) {
            if (metronomeService == null) return;
            metronomeService.setBeatFlags(sixBeatFlags);
        }
    }

    /**
     * The TickListener form of this callback does nothing here; only the ServiceConnection form
     * above does work.
     */
    @Override
    public void onServiceConnected() {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clears only the flag; metronomeService keeps its reference, but isServiceReady now
        // returns false.
        serviceBound = false;
    }

    /**
     * 设置BPM
     */
    public void setBpm(int bpm) {
        // Dropped without notice when the service is not ready.
        if (isServiceReady()) {
            metronomeService.setBpm(bpm);
        }
    }

    public void setSecondaryListener(MetronomeService.TickListener listener) {
        this.secondaryListener = listener;
    }

    public void setPrimaryListener(MetronomeService.TickListener listener) {
        this.primaryListener = listener;
    }

    /**
     * Like setBpm, this has no effect until the service is bound.
     */
    public void setBeatIndex(int beatIndex) {
        if (isServiceReady()) {
            metronomeService.setBeatIndex(beatIndex);
        }
    }

    /**
     * 检查服务是否准备就绪
     */
    public final boolean isServiceReady() {
        return serviceBound && metronomeService != null;
    }

    public void setTraditionalBpm(int degree) {
        if (traditionalFragment != null) {
            traditionalFragment.updateBpm(degree);
        }
    }

    public void updateClassicBpm(int bpm) {
        if (electronFragment != null) {
            electronFragment.updateClassicBpm(bpm);
        }
    }

    /**
     * Remaining plays are the remote "playCount" parameter (default "10") minus the locally stored
     * count; with 10 and 3 used, it shows 7. The null check covers calls made before the view is
     * bound.
     */
    public void updateTimesText() {
        if (tv_times != null) {
            if (MediaUtil.isProUser()) {
                tv_times.setText("无限使用");
            } else {
                int times = Integer.parseInt(BFYConfig.getOtherParamsForKey("playCount", "10")) - PrefsUtil.getInt("playCount", 0);
                tv_times.setText("次数：" + times);
            }
        }
    }

    /**
     * Maps "classicMusic" values 0 to 10 to their icons and hides the text label once an icon is
     * set; any other value returns and changes neither view.
     */
    public void updateMusicModeIcon() {
        if (PrefsUtil.getInt("classicMusic", 0) == 0) {
            iv_music_mode.setImageResource(R.mipmap.icon_effect_default_s);
        } else if (PrefsUtil.getInt("classicMusic", 0) == 1) {
            iv_music_mode.setImageResource(R.mipmap.icon_effect_default_s2);
        } else if (PrefsUtil.getInt("classicMusic", 0) == 2) {
            iv_music_mode.setImageResource(R.mipmap.icon_effect_piano_s);
        } else if (PrefsUtil.getInt("classicMusic", 0) == 3) {
            iv_music_mode.setImageResource(R.mipmap.icon_effect_drum_kit_s);
        } else if (PrefsUtil.getInt("classicMusic", 0) == 4) {
            iv_music_mode.setImageResource(R.mipmap.icon_effect_jazz_drum_s);
        } else if (PrefsUtil.getInt("classicMusic", 0) == 5) {
            iv_music_mode.setImageResource(R.mipmap.icon_effect_mabarin_s);
        } else if (PrefsUtil.getInt("classicMusic", 0) == 6) {
            iv_music_mode.setImageResource(R.mipmap.icon_effect_xylophone_s);
        } else if (PrefsUtil.getInt("classicMusic", 0) == 7) {
            iv_music_mode.setImageResource(R.mipmap.icon_effect_bass_s);
        } else if (PrefsUtil.getInt("classicMusic", 0) == 8) {
            iv_music_mode.setImageResource(R.mipmap.icon_effect_qkb_s);
        } else if (PrefsUtil.getInt("classicMusic", 0) == 9) {
            iv_music_mode.setImageResource(R.mipmap.icon_effect_zkb_s);
        } else if (PrefsUtil.getInt("classicMusic", 0) == 10) {
            iv_music_mode.setImageResource(R.mipmap.icon_effect_people_s);
        } else {
            return;
        }
        tv_music_mode.setVisibility(View.GONE);
    }

    /**
     * The click sound plays only when playback is allowed. Starting posts tickRunnable at once, so
     * the first repaint has no delay and each later one follows the stored interval.
     */
    public void togglePlay() {
        if (checkPlayAllowed()) {
            ((MainActivity) requireActivity()).stopHistoryFragment();
            if(isServiceReady()){
                if (metronomeService.isPlaying()) {
                    metronomeService.stop();
                    if (handler != null) {
                        handler.removeCallbacks(tickRunnable);
                    }
                } else {
                    metronomeService.start();
                    handler.post(tickRunnable);
                }
            }
            mediaPlayer.start();
        } else {
            //弹出订阅弹窗的逻辑
            ((MainActivity) requireActivity()).showProDialog(20);
        }
    }

    /**
     * Returns true at once when already playing, so stopping is always allowed and never counted.
     * Otherwise it compares the used count with a limit: "playCount" if "getAd" is set, else
     * "firstPlayCount" (default "0", which refuses a first play). With limit 10 and count 9 the
     * play is allowed and the count becomes 10, and the next attempt is refused.
     */
    public final boolean checkPlayAllowed() {
        if(isServiceReady() && metronomeService.isPlaying()) {
            return true;
        }
        if (!MediaUtil.isProBuildEnabled()) {
            return true;
        }
        if (PrefsUtil.getBoolean("isPro", false) || MediaUtil.isProTimeValid() || !MediaUtil.isProBuildEnabled()) {
            return true;
        }

        if (PrefsUtil.getBoolean("getAd", false)) {
            if (PrefsUtil.getInt("playCount", 0) == Integer.parseInt(BFYConfig.getOtherParamsForKey("playCount", "10"))) {
                return false;
            }
        } else {
            if (PrefsUtil.getInt("playCount", 0) == Integer.parseInt(BFYConfig.getOtherParamsForKey("firstPlayCount", "0"))) {
                return false;
            }
        }
        PrefsUtil.putInt("playCount", PrefsUtil.getInt("playCount", 0) + 1);
        ((MainActivity) requireContext()).refreshFragments();
        return true;
    }


    /**
     * Forwards to the secondary listener first, then the primary.
     */
    @Override
    public void onBpmChanged(int newBpm) {
        secondaryListener.onBpmChanged(newBpm);
        primaryListener.onBpmChanged(newBpm);
    }

    /**
     * Stores "classic_play" as true so onServiceConnected can compare it with the service state
     * later, and tells both pages that playback is running.
     */
    @Override
    public void onStartTicks() {
        secondaryListener.onStartTicks();
        primaryListener.onStartTicks();

        PrefsUtil.putBoolean("classic_play", true);
        electronFragment.setIsPlaying(true);
        traditionalFragment.setIsPlaying(true);
    }

    /**
     * The flag is cleared before the listeners are told; here both listeners are null-checked.
     */
    @Override
    public void onStopTicks() {
        PrefsUtil.putBoolean("classic_play", false);
        if (secondaryListener != null) {
            secondaryListener.onStopTicks();
        }
        if (primaryListener != null) {
            primaryListener.onStopTicks();
        }
        electronFragment.setIsPlaying(false);
        traditionalFragment.setIsPlaying(false);
    }

    /**
     * Stores the tick values for tickRunnable, fires a torch pulse on a downbeat when flash is
     * enabled, and then forwards the tick.
     */
    @Override
    public void onTick(boolean isDownbeat, int tickNumber) {
        this.isDownbeat = isDownbeat;
        this.tickCount = tickNumber;
        Log.e("1909", "classicFlash: " + PrefsUtil.getBoolean("classicFlash", false));

        if (isDownbeat && PrefsUtil.getBoolean("classicFlash", false)) {
            try {
                // The torch work runs on its own thread because the sleep between on and off would
                // otherwise block the calling thread.
                // Taken once, so the torch still goes off if the fragment detaches meanwhile.
                final MainActivity activity = (MainActivity) getActivity();
                if (activity != null) { // 在子线程中开关闪光灯
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            activity.turnTorchOn();
                            try {
                                // The torch stays on for 40 ms on Lollipop and later and 10 ms
                                // before that.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Thread.sleep(40); // 打开时长
                                } else {
                                    Thread.sleep(10);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            activity.turnFlashOff(); // 关闭闪光灯
                        }
                    }).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        secondaryListener.onTick(isDownbeat, tickNumber);
        primaryListener.onTick(isDownbeat, tickNumber);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the click-sound player made in finishCreateView, so mediaPlayer must not be used
        // once the view is gone.
        mediaPlayer.release();
    }

    /**
     * Unbinds first; unbindService does not call onServiceDisconnected, so serviceBound stays true
     * and the stop branch below can still reach the service. The final removeCallbacks always ends
     * the repaint loop, even when background playback keeps the service running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销服务绑定
        if (isServiceReady()) {
            requireActivity().unbindService(this);
        }
        // 仅在非后台播放模式下停止播放
        if (!PrefsUtil.getBoolean("backstage_play", false)) {
            if (isServiceReady()) {
                if (metronomeService.isPlaying()) {
                    metronomeService.stop();
                    if (handler != null) {
                        handler.removeCallbacks(tickRunnable);
                    }
                }
            }
        }
        if (handler != null) {
            handler.removeCallbacks(tickRunnable);
        }
    }
}
