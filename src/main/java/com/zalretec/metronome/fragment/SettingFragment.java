/*
 * Drives the settings screen. It prepares a click sound from a raw resource and ties a switch to
 * the stored backstage_play preference. Taps on the settings rows are routed to BFYMethod helpers,
 * an about screen or a bottom layer. All taps arrive through onViewClicked, where most rows share
 * one 500 ms guard kept in lastClickTime. The MediaPlayer is created in finishCreateView and
 * released in onDestroyView, so the click handlers rely on running between those two calls.
 */
package com.zalretec.metronome.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.ms.banner.Banner;
import com.sd.lib.switchbutton.FSwitchButton;
import com.sd.lib.switchbutton.SwitchButton;
import com.zalretec.metronome.MainActivity;
import com.zalretec.metronome.R;
import com.zalretec.metronome.activity.AboutActivity;
import com.zalretec.metronome.base.BaseFragment;
import com.zalretec.metronome.view.SettingProView;

import app.util.PrefsUtil;

import java.io.IOException;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 设置
 */
public class SettingFragment extends BaseFragment {

    @BindView(R.id.srv_pro)
    public SettingProView srv_pro;

    @BindView(R.id.banner_more)
    public Banner banner_more;
    @BindView(R.id.banner_more_close)
    public ImageView banner_more_close;
    @BindView(R.id.red_point)
    public TextView red_point;
    @BindView(R.id.banner_more_tip)
    public ImageView banner_more_tip;

    @BindView(R.id.rl_setting_more)
    public ConstraintLayout rl_setting_more;


    @BindView(R.id.sb_rect)
    public FSwitchButton sb_rect;

    /**
     * Created for each view in finishCreateView and released in onDestroyView. Every row handler
     * plays it except the close button and the knowledge row.
     */
    public MediaPlayer clickSound;
    /**
     * Time of the last accepted tap, shared by all guarded rows. For example, a tap on About at
     * 1000 ms followed by Score at 1300 ms drops Score, since 300 < 500. Score at 1600 ms goes
     * through and sets this to 1600.
     */
    public long lastClickTime = 0;

    /**
     * Hides the banner, its tip and its close button together. Nothing in this class makes them
     * visible again.
     */
    public void hideMoreBanner() {
        banner_more_tip.setVisibility(View.GONE);
        banner_more_close.setVisibility(View.GONE);
        banner_more.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // prepare() is synchronous, so the sound is ready before any click handler can run. If it
        // fails, the IOException is only printed. The player is released with the view.
        clickSound = new MediaPlayer();
        try (AssetFileDescriptor descriptor = getResources().openRawResourceFd(R.raw.button)) {
            clickSound.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            clickSound.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The callback writes each later change of the switch to backstage_play. The read below
        // falls back to false when the key has never been stored.
        sb_rect.setOnCheckedChangeCallback(new SwitchButton.OnCheckedChangeCallback() {
            @Override
            public void onCheckedChanged(boolean isChecked, SwitchButton from) {
                PrefsUtil.put("backstage_play", isChecked);
            }
        });
        sb_rect.setChecked(PrefsUtil.get("backstage_play", false), false, false);
        // Hidden here, so the rl_setting_more case in onViewClicked gets no taps while this row
        // stays gone.
        rl_setting_more.setVisibility(View.GONE);
        srv_pro.setData(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clickSound.release();
    }

    public void refreshPro() {
        // Does nothing while the fragment is not attached or after unbinding has cleared srv_pro.
        if (!isAdded()) return;
        if (srv_pro != null)
            srv_pro.refreshProState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The red dot is hidden once the stored PrivacyPolicy value equals the one from BFYConfig.
        // Both reads use the same default, so two missing values also match. Nothing here shows
        // the dot again.
        if (PrefsUtil.get("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""))) {
            red_point.setVisibility(View.GONE);
        }
    }

    //设置页点击事件
    @OnClick({R.id.rl_setting_feedback, R.id.rl_setting_score, R.id.rl_setting_share, R.id.rl_setting_more, R.id.rl_setting_about, R.id.rl_setting_knowledge, R.id.banner_more_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.banner_more_close:
                PrefsUtil.put("is_show_more_app", false);
                hideMoreBanner();
                break;
            case R.id.rl_setting_more:
                //更多应用
                if (System.currentTimeMillis() - lastClickTime < 500L) {
                    break;
                }
                lastClickTime = System.currentTimeMillis();
                clickSound.start();
                // The cast requires the host activity to be a BFYBaseActivity. Any other host
                // throws ClassCastException here.
                BFYMethod.openUrl((com.raldator.zh.bafenyilib.base.BFYBaseActivity) requireActivity(), com.raldator.zh.bafenyilib.util.Enum.UrlType.UrlTypeMoreApp);
                break;
            case R.id.rl_setting_about:
                //关于我们
                if (System.currentTimeMillis() - lastClickTime < 500L) {
                    break;
                }
                lastClickTime = System.currentTimeMillis();
                PrefsUtil.put("allowPlay", true);
                clickSound.start();
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.rl_setting_score:
                //评分
                if (System.currentTimeMillis() - lastClickTime < 500L) {
                    break;
                }
                lastClickTime = System.currentTimeMillis();
                clickSound.start();
                BFYMethod.score(requireActivity());
                break;
            case R.id.rl_setting_share:
                //分享
                if (System.currentTimeMillis() - lastClickTime < 500L) {
                    break;
                }
                lastClickTime = System.currentTimeMillis();
                clickSound.start();
                BFYMethod.share(requireActivity());
                break;
            case R.id.rl_setting_feedback:
                //反馈
                clickSound.start();
                PrefsUtil.put("allowPlay", true);
                BFYMethod.openUrl((com.raldator.zh.bafenyilib.base.BFYBaseActivity) requireActivity(), com.raldator.zh.bafenyilib.util.Enum.UrlType.UrlTypeFeedBack);
                break;
            case R.id.rl_setting_knowledge:
                if (System.currentTimeMillis() - lastClickTime < 500L) {
                    break;
                }
                lastClickTime = System.currentTimeMillis();

                // This row is guarded, but unlike the others it plays no click sound.
                showKnowledge();
                break;
            default:
                break;

        }
    }

    public final void showKnowledge() {
        // Shows a layer anchored to the bottom that slides in and out from below. Touching outside
        // does not close it; it closes through its iv_about_back view.
        AnyLayer.with(requireActivity())
                .contentView(R.layout.layout_setting_knowledge2)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.black_33))
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)//对齐方式
                .onClickToDismiss(R.id.iv_about_back)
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
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {


                        ScrollView svParent = anyLayer.getView(R.id.sv_parent);
                        ScrollView svBpm = anyLayer.getView(R.id.sv_bpm);
                        // sv_bpm sits inside sv_parent. While a finger is down on it, the parent
                        // is told not to intercept, so drags scroll the inner view and not the
                        // outer one. The lock is lifted on ACTION_UP.
                        svBpm.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    //手指松开.
                                    svParent.requestDisallowInterceptTouchEvent(false);
                                } else {
                                    //手指按住
                                    Log.e("zvcv", "zv");
                                    svParent.requestDisallowInterceptTouchEvent(true);
                                }
                                // Returning false leaves the event to sv_bpm's own scrolling.
                                return false;
                            }
                        });



                    }
                })
                .show();
    }

    /**
     * Requires the host to be MainActivity, otherwise the cast throws. The sound plays after the
     * dialog is requested.
     */
    public void onProClicked() {
        youMAnalyze("016_.2.0.0_paid1");
        ((MainActivity) requireActivity()).showProDialog(2);
        clickSound.start();
    }
}
