/*
 * Runs the app's main screen: four fragments switched by bottom radio buttons and kept alive by
 * hiding and showing, plus a camera preview surface and torch on/off methods over that camera.
 * initView seeds first-run preferences, opens the camera, builds the fragments, prepares a click
 * sound and, until the guide is dismissed, shows a four-page intro that leads to a guide overlay
 * and then the sound-selection dialog. Playback in the first two fragments stops on a ringing
 * call, on screen-off, on the home key, and on pause unless background play is allowed. The camera
 * is released in onPause and reopened in onResume. Choosing a non-free sound leads to a membership
 * sheet whose plan prices come from a JSON setting read through BFYConfig.
 */
package com.zalretec.metronome;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.fadai.particlesmasher.ParticleSmasher;
import com.zalretec.metronome.activity.UrlActivity;
import com.zalretec.metronome.application.App;
import com.zalretec.metronome.base.BaseActivity;
import com.zalretec.metronome.fragment.CreateCodeFragment;
import com.zalretec.metronome.fragment.HistoryFragment;
import com.zalretec.metronome.fragment.SettingFragment;
import com.zalretec.metronome.only_watch.OnlyWatchFragment;
import com.zalretec.metronome.view.AutoPollRecyclerView;
import com.zalretec.metronome.wighet.MyViewPager;

import app.dialog.LoadingDialog;
import app.receiver.ScreenReceiver;
import app.ui.noteselect.ProModuleAdapter;
import app.ui.noteselect.SoundSelectAdapter;
import app.util.MediaUtil;
import app.util.NotificationHelper;
import app.util.PrefsUtil;
import app.util.StoragePaths;
import app.util.event.EventMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {
    /**
     * rbt_main_log and rbt_main_classic both select tab 0; setTabVisibility shows one and hides
     * the other, and setTabChecked checks them together.
     */
    @BindView(R.id.rbt_main_log)
    RadioButton rbt_main_log;
    @BindView(R.id.rbt_main_care)
    RadioButton rbt_main_care;
    @BindView(R.id.rbt_main_three)
    RadioButton rbt_main_three;
    @BindView(R.id.rbt_main_cycle)
    RadioButton rbt_main_cycle;
    @BindView(R.id.rbt_main_classic)
    RadioButton rbt_main_classic;
    /**
     * onResume hides this when an update is flagged or when the stored PrivacyPolicy value matches
     * the configured one; showUpdateBadge makes it invisible as well.
     */
    @BindView(R.id.red_point)
    TextView red_point;

    /**
     * Receives the camera preview; openCamera attaches surfaceCallback to its holder.
     */
    @BindView(R.id.surfaceview)
    SurfaceView surfaceview;

    @BindView(R.id.tv_home_title)
    TextView tv_home_title;
    @BindView(R.id.include_layout)
    LinearLayout include_layout;

    @BindView(R.id.tb)
    FrameLayout tb;

    @BindView(R.id.iv_new_update)
    ImageView iv_new_update;

    /**
     * Index into fragments of the fragment on screen; switchFragment hides this one before showing
     * the next, so it must match what is actually shown.
     */
    private int currentTab = 0;
    /**
     * Set by openCamera and set to null in onPause, so any reader, the torch methods included, may
     * find it null between pause and resume.
     */
    public Camera camera;

    /**
     * Passed to Camera.open; id 0 is the first camera the system lists.
     */
    private int cameraId = 0;

    private ScreenReceiver screenListener;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press show the toast.
     */
    private long lastBackPressTime;
    private CreateCodeFragment createCodeFragment;
    public HistoryFragment historyFragment;
    private OnlyWatchFragment onlyWatchFragment;
    private SettingFragment settingFragment;
    private FragmentManager fragmentManager;
    /**
     * Tab order that switchFragment relies on: 0 CreateCodeFragment, 1 HistoryFragment, 2
     * OnlyWatchFragment, 3 SettingFragment.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Latest membership sheet; the close button of showGiveUpDialog dismisses it.
     */
    private AnyLayer proDialog;

    /**
     * Set by showEffectDialog's binder so onDestroy can dismiss the sound dialog if it is still
     * showing.
     */
    private AnyLayer effectDialog;

    /**
     * Auto-scrolling module list inside the membership sheet; polling starts in bindProDialog and
     * stops from the give-up dialog's close button.
     */
    public AutoPollRecyclerView proModuleView ;

    /**
     * Guards showPauseDialog against stacking a second copy; cleared only once the dialog has
     * finished dismissing.
     */
    private boolean pauseDialogShowing;

    /**
     * Short click sound, prepared once in initView and started on each button tap; released in
     * onDestroy.
     */
    private MediaPlayer clickPlayer;

    private SoundPool soundPool;

    private PhoneCallListener phoneCallListener;

    /**
     * Position last reported by SoundSelectAdapter. It is not reset when a new sound dialog opens,
     * so saving without a new tap stores the previous choice; it starts at 0, the sound anyone may
     * save.
     */
    private int selectedSound;

    private CountDownTimer timer;

    @BindView(R.id.ban_click)
    ConstraintLayout ban_click;
    @BindView(R.id.cl_show_ad_over_tips)
    ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;
    @BindView(R.id.iv_tips)
    ImageView iv_tips;
    @BindView(R.id.cl_guide)
    ConstraintLayout cl_guide;
    @BindView(R.id.iv_guide_hand)
    ImageView iv_guide_hand;
    @BindView(R.id.rl_setting_more)
    RelativeLayout rl_setting_more;
    @BindView(R.id.view_space)
    View view_space;
    private int everydayGetTimes = 0;
    /**
     * Type code passed to the latest showProDialog call.
     */
    private int pendingType;

    //0永久 1月会员 2周会员
    private int priceIndex = 0;



    /**
     * Returns the supported preview size with the smallest area whose width and height both fit
     * within the bounds, or null when none fit. For bounds 1080x1920 and sizes 1920x1080, 640x480
     * and 320x240, the first is skipped because 1920 exceeds 1080, and 320x240 (area 76800) beats
     * 640x480 (area 307200).
     */
    public static Camera.Size findPreviewSize(int width, int height, Camera.Parameters params) {
        Camera.Size result = null;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            if (size.width <= width && size.height <= height) { // check if the size is smaller than our specified width and height.
                if (result == null) {
                    result = size;
                } else {
                    int resultArea = result.width * result.height;
                    int newArea = size.width * size.height;

                    if (newArea < resultArea) // keep the size with the smaller area
                        result = size;
                }
            }
        }
        return result;
    }

    public SurfaceHolder surfaceHolder;
    /**
     * Reacts to the preview surface's lifecycle; each camera call sits in a try because camera is
     * null after onPause, and the resulting exception is caught and dropped.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.e("111", "surfaceChanged");
            try {
                // A fitted size is applied only when one exists; with null the current size stays
                // and the unchanged parameters are written back.
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size optimalSize = findPreviewSize(width, height, parameters);
                if (optimalSize != null) {
                    parameters.setPreviewSize(optimalSize.width, optimalSize.height);
                }
                camera.setParameters(parameters);
            } catch (Exception ignored) {

            }

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.e("111", "surfaceCreated");
            // The Surface has been created, tell the camera where to draw.
            try {
                // Binds the preview to the surface once it exists; openCamera makes the same call
                // from initView, which can run before the surface has been created.
                camera.setPreviewDisplay(surfaceHolder);
                camera.setPreviewCallback(previewCallback);
            } catch (Throwable t) {
                Log.e("111", "Exception in setPreviewDisplay()");
            }
        }


        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e("111", "surfaceDestroyed");
        }
    };
    /**
     * Empty frame callback; registering it makes the camera deliver preview frames that are then
     * dropped.
     */
    public static Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        /*有购买记录但会员已失效时，重置所选节拍音效*/
        if (PrefsUtil.get("buy_pro_time", 0L) != 0 && !MediaUtil.isProTimeValid()) {
            // Runs when a purchase time is stored but membership is no longer valid: both stored
            // sound choices go back to 0 before any fragment reads them.
            PrefsUtil.put("classicMusic",0);
            PrefsUtil.put("professionMusic",0);
        }

        // Both strings are parsed as integers, so a non-numeric value throws out of initView. A
        // higher update version shows the badge; otherwise App.hasUpdate is cleared.
        if (Integer.parseInt(BFYConfig.getUpdateVersion())>Integer.parseInt(BFYConfig.getAppVersionCode())){
            showUpdateBadge();
        }else {
            App.hasUpdate =false;
        }


        // First launch only: seeds tempo, beat and note defaults and turns background play on,
        // then sets isFirst so later launches skip this block.
        if (!PrefsUtil.get("isFirst",false)) {
            PrefsUtil.put("degree",60);
            PrefsUtil.put("beats",2);
            PrefsUtil.put("professionDegree",60);
            PrefsUtil.put("isFirst",true);
            PrefsUtil.put("backstage_play",true);
            PrefsUtil.put("notePosition",0);
            PrefsUtil.put("noteNum",4);
            // After this, playCount is seeded as the configured playCount minus firstPlayCount,
            // defaulting to 10 and 0; settings of 10 and 3 store 7. Integer.valueOf throws if
            // either value is not a number.
            PrefsUtil.put("rhythmMode",4);

            //首次启动减少统计的次数
            PrefsUtil.put("playCount",Integer.valueOf(BFYConfig.getOtherParamsForKey("playCount", "10"))-Integer.valueOf(BFYConfig.getOtherParamsForKey("firstPlayCount", "0")));

        }

        // Whatever was stored before, getAd is true after this block.
        if (!PrefsUtil.get("getAd",false)){
            PrefsUtil.put("getAd",true);
        }
        // Cleared on every start; the screen is locked to portrait a few steps later.
        PrefsUtil.put("isLandscape",false);
        LoadingDialog.show(MainActivity.this, "加载中...");

        new ParticleSmasher(this);

        // 注册来电电话监听器
        phoneCallListener = new PhoneCallListener();
        // Without a telephony service no call handling is registered; onDestroy removes the
        // listener with LISTEN_NONE.
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        initScreenListener();

        // Builds the four fragments, stores them in their fields and shows tab 0; refreshFragments
        // and the permission and result forwarding rely on those fields, while the call and screen
        // handlers check for null.
        initFragments();

        Log.e("saf1a31f", "222");


        // Opens the camera at startup; if that fails, for example without permission, onResume and
        // onRequestPermissionsResult try again.
        openCamera();



        getSwipeBackLayout().setEnableGesture(false);
        // 设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Prepared synchronously from the raw resource so start() plays at once on taps. The asset
        // descriptor may be closed once setDataSource returns, which try-with-resources does. If
        // preparing fails, the stack trace is printed and the player stays unprepared.
        clickPlayer = new MediaPlayer();
        try (AssetFileDescriptor descriptor = MainActivity.this.getResources().openRawResourceFd(R.raw.button)) {
            clickPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            clickPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The intro appears on each start until the guide overlay is dismissed in onViewClicked,
        // which sets this flag.
        if (!PrefsUtil.get("zxv1qz", false)) {
            showKnowledgeDialog();
        }

        // At most one stream plays at once in either branch; the builder is used from Lollipop on
        // and the older constructor before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入最多播放音频数量
            builder.setMaxStreams(1);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频的内容类型
            attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述音频流的常量
             * 第三个参数：int srcQuality：采样率转化质量；当前无效果，使用0作为默认
             * */
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // Both flash preferences are forced to false on each start.
        if (PrefsUtil.get("professionFlash", false)){
            PrefsUtil.put("professionFlash",false);
        }
        if (PrefsUtil.get("classicFlash", false)){
            PrefsUtil.put("classicFlash",false);
        }

        // Checks the launch source once the screen is set up, then subscribes to the events
        // handled in registerEventBus.
        handleLaunchIntent();
        registerEventBus();
    }

    /**
     * 处理从通知栏启动的情况
     * 如果 App.launchType == 1，表示从通知栏启动 App，则调用openUrl方法打开链接
     * 如果 App.launchType == 0，表示正常启动 App，则无需处理
     * 最后将 App.launchType 重置为 0
     */
    private void handleLaunchIntent() {
        if (App.launchType == 0) {
            Log.e("hhc", "用户正常启动进入");
        } else if (App.launchType == 1) {
            Log.e("hhc", "用户点击通知进入");
            // The stored notifyUrl is opened; an empty stored value opens nothing.
            openUrl(PreferenceUtil.getString("notifyUrl",""));
        }

        // Reset whichever branch ran, so a later call acts as a normal start.
        App.launchType = 0;
    }

    private void openUrl(String url) {
        // Does nothing while the activity is finishing; otherwise a non-empty address is stored
        // under myUrl before UrlActivity is started.
        if (isFinishing()) {
            return;
        }
        if (!url.equals("")) {
            PreferenceUtil.put("myUrl", url);
            startActivity(new Intent(this, UrlActivity.class));
        }
    }


    /**
     * Asks both playing fragments to refresh their counters; both fields are set by
     * createFragments during initView, so this must not run before that.
     */
    public void refreshFragments(){
        createCodeFragment.updateTimesText();
        historyFragment.updateTimesText();
    }

    /**
     * Returns false only when the camera exists and getParameters returns a non-null object. A
     * null camera or an exception from getParameters, as after release, logs a marker and returns
     * true; a null parameters object also returns true.
     */
    public boolean isCameraBroken() {
        String s;
        if (camera!=null){
            s="========Exception=========";
            try {
                Camera.Parameters param = camera.getParameters();
                return param == null;
            } catch (Exception e) {
            }
        } else {
            s="==========";
        }
        Log.e("1909", s);
        return true;
    }

    /**
     * Position 0 shows rbt_main_log; any other value shows rbt_main_classic. Either button selects
     * tab 0, so only which button is visible changes.
     */
    public void setTabVisibility(int position) {
        if (position == 0) {
            rbt_main_log.setVisibility(View.VISIBLE);
            rbt_main_classic.setVisibility(View.GONE);
        } else {
            rbt_main_log.setVisibility(View.GONE);
            rbt_main_classic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("1909","requestCode: "+requestCode );
        // Only results for a single permission are handled; results listing any other number of
        // permissions are ignored here.
        if (permissions.length > 0 && permissions.length != 3) {
            if (permissions.length == 1) {
                if (permissions[0].equals(Manifest.permission.CAMERA)) {
                    // The camera is reopened if it is missing whatever the grant result;
                    // openCamera catches the failure when permission was denied.
                    if (camera == null) {
                        openCamera();
                    }
                    // Request code 102 goes to HistoryFragment; a camera result with any other
                    // code goes to CreateCodeFragment.
                    if (requestCode == 102) {
                        historyFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    } else {
                        createCodeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
        }
    }

    private void openCamera() {
        Log.e("1909","======");
        try {
            // Any failure from opening to starting the preview is logged and swallowed; if open
            // succeeds but a later step throws, camera stays non-null without a running preview.
            camera = Camera.open(cameraId);
            surfaceHolder = surfaceview.getHolder();
            surfaceHolder.addCallback(surfaceCallback);
            // The push-buffers surface type is deprecated and ignored on newer platforms.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("1909","Exception");
            e.printStackTrace();
        }
    }

    private void initFragments() {
        fragments = createFragments();
        fragmentManager = getSupportFragmentManager();
        // replace adds tab 0, so switchFragment later finds it added and only hides or shows it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.tb, fragments.get(currentTab));
        transaction.commit();
        setTabChecked(true, false, false, false);
    }

    //需要保活的Fragment
    public ArrayList<Fragment> createFragments() {
        // Each fragment is also kept in its own field so call, screen, permission and dialog
        // handlers can reach it directly; the list order fixes the tab indexes.
        createCodeFragment = new CreateCodeFragment();
        historyFragment = new HistoryFragment();
        onlyWatchFragment = new OnlyWatchFragment();
        settingFragment = new SettingFragment();
        ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.add(createCodeFragment);
        fragments.add(historyFragment);
        fragments.add(onlyWatchFragment);
        fragments.add(settingFragment);
        return fragments;
    }

    /**
     * 切换fragment,保活
     *
     * @param index 跳转的fragment
     */
    private void switchFragment(int index) {

        // Fragments are hidden rather than removed, so their views and playback state survive tab
        // changes. A fragment is added on its first visit: going from tab 0 to tab 2 the first
        // time hides 0 and adds 2, and coming back just swaps hide and show. Choosing the current
        // tab hides and then shows it, leaving it visible.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 切换Fragment
        if (fragments.get(index).isAdded()) {
            transaction.hide(fragments.get(currentTab)).show(fragments.get(index));
        } else {
            transaction.hide(fragments.get(currentTab)).add(R.id.tb, fragments.get(index));
        }
        // Unlike commit(), this does not throw after state has been saved; the change may then be
        // lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        currentTab = index;//改变当前Fragment下标
    }

    /**
     * The classic flag checks both tab-0 buttons, since only one of them is visible at a time.
     */
    private void setTabChecked(boolean classic, boolean cycle, boolean three, boolean care) {
        rbt_main_log.setChecked(classic);
        rbt_main_classic.setChecked(classic);
        rbt_main_cycle.setChecked(cycle);
        rbt_main_three.setChecked(three);
        rbt_main_care.setChecked(care);
    }

    private void initScreenListener() {
        screenListener = new ScreenReceiver(this);
        // Screen-off and the home key both call pauseIfNotBackstage on the two playing fragments;
        // screen-on only logs and unlocking does nothing.
        screenListener.register(new ScreenReceiver.ScreenStateCallback() {
            @Override
            public void onScreenOn() {
                Log.e("1909", "onScreenOn");
            }

            @Override
            public void onScreenOff() {
                Log.e("1909", "onScreenOff");
                if (historyFragment != null){
                    historyFragment.pauseIfNotBackstage();
                }
                if (createCodeFragment != null){
                    createCodeFragment.pauseIfNotBackstage();
                }


            }

            @Override
            public void onUserPresent() {
            }

            @Override
            public void onHomePressed() {
                Log.e("1909", "onHomePressed");
                if (historyFragment != null){
                    historyFragment.pauseIfNotBackstage();
                }
                if (createCodeFragment != null){
                    createCodeFragment.pauseIfNotBackstage();
                }
            }
        });
    }

    /**
     * Stops both players when the phone starts ringing; answering and hanging up are ignored, and
     * this listener never restarts playback after the call.
     */
    public class PhoneCallListener extends PhoneStateListener {

        /**
         * 呼叫状态改变时调用，来电响铃时停止播放
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: //响铃
                    stopCodeFragment();
                    stopHistoryFragment();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: //接听
                    break;
                case TelephonyManager.CALL_STATE_IDLE: //挂机
                    break;
            }
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);


        }
    }

    /**
     * The null checks let call, screen and lifecycle handlers run before createFragments has set
     * the fields.
     */
    public void stopCodeFragment() {
        if (createCodeFragment != null) {
            createCodeFragment.stopPlayback();
        }
    }

    public void stopHistoryFragment() {
        if (historyFragment != null) {
            historyFragment.stopPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("zv13v1x3a", "zz");
        //后台播放
        if(!PrefsUtil.get("backstage_play", false) && !PrefsUtil.get("allowPlay", false)){
            stopCodeFragment();
            stopHistoryFragment();
        }
        PrefsUtil.put("allowPlay", false);
        // Other apps may use the camera meanwhile; onResume opens it again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Nulling the field makes onResume's getParameters call throw, and that exception is
            // what triggers reopening.
            camera = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //已显示更新标记或PrivacyPolicy版本相同时，隐藏小红点
        if (App.hasUpdate || PrefsUtil.get("PrivacyPolicy","").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy",""))) {
            red_point.setVisibility(View.GONE);
        }

        // getParameters on a null or released camera throws; the catch reopens the camera only
        // when permission is already granted, so no permission request is raised here.
        try {

            camera.getParameters();
        } catch (Exception e){
            Log.e("1909","========openSurfaceview=========");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }

        StoragePaths.initialized=false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the screen receiver, open dialogs, timer, notification task and call listener
        // before releasing both sound players.
        if (screenListener != null) {
            screenListener.unregister();
        }

        if (activeLayer!=null&&activeLayer.isShow()){
            activeLayer.dismiss();
        }

        if (effectDialog!=null&&effectDialog.isShow()){
            effectDialog.dismiss();
        }
        if (timer != null){
            timer.cancel();
        }
        if (notifyHandler != null) {
            // Stops the repeating notification task so it does not keep posting after the activity
            // is destroyed.
            notifyHandler.removeCallbacks(notifyTask);
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
        }
        clickPlayer.release();
        soundPool.release();
    }

    /**
     * Needs an open camera; with a null or released camera the exception is printed and nothing
     * changes, as between onPause and onResume.
     */
    public void turnTorchOn() {
        try {
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);//开启

            camera.setParameters(p);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as turnTorchOn: without an open camera the call only prints the exception.
     */
    public void turnFlashOff() {
        try {
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);//关闭
            camera.setParameters(p);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press shows the toast and records time t; a press at t+1500 ms finishes, one
        // at t+2500 ms shows the toast again and resets t. Returning true keeps the default back
        // handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({2131362058, 2131362228, 2131362231, 2131362227, R.id.rbt_main_log, R.id.rbt_main_classic, R.id.rbt_main_three,
            R.id.rbt_main_cycle, R.id.rbt_main_care, R.id.cl_guide, 2131361900, 2131361941, R.id.btn_know})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 经典
            case R.id.rbt_main_log:
            case R.id.rbt_main_classic:
                clickPlayer.start();
                // The event fires only when arriving from another tab, so it is checked before
                // switchFragment changes currentTab.
                if (currentTab!=0){
                    youMAnalyze("019_.2.0.0_function1");
                }
                switchFragment(0);
                setTabChecked(true, false, false, false);
                currentTab = 0;
                tv_home_title.setText(getString(R.string.home_title_code));
                break;
            // 周期
            case R.id.rbt_main_cycle:
                clickPlayer.start();
                setTabChecked(false, true, false, false);
                switchFragment(1);
                currentTab = 1;
                tv_home_title.setText(getString(R.string.home_title_history));
                break;
            // 八音调
            case R.id.rbt_main_three:
                clickPlayer.start();
                setTabChecked(false, false, true, false);
                switchFragment(2);
                // Tab 2 leaves the title text as it was on the previous tab.
                currentTab = 2;
                break;
            // 设置
            case R.id.rbt_main_care:
                clickPlayer.start();
                switchFragment(3);
                setTabChecked(false, false, false, true);
                currentTab = 3;
                tv_home_title.setText(getString(R.string.home_tab_setting));
                // The settings tab refreshes its membership display each time it is opened.
                if (settingFragment != null) {
                    settingFragment.refreshPro();
                }
                break;
            case R.id.cl_guide:
            case R.id.btn_know:
                // Dismissing the guide overlay stops the hand animation, records that the intro is
                // done so later launches skip it, and opens the sound dialog for the classic
                // player.
                cl_guide.setVisibility(View.INVISIBLE);
                iv_guide_hand.clearAnimation();
                PrefsUtil.put("zxv1qz", true);
                showEffectDialog(0);
                break;
        }
    }

    //展示更新的红点
    private void showUpdateBadge() {
        // Setting App.hasUpdate keeps onResume hiding the red point; the update icon takes its
        // place.
        App.hasUpdate = true;
        red_point.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    private AnyLayer activeLayer;

    /**
     * Fills a sound dialog for player who, 0 for classic and 1 for professional. Each tap in the
     * three-column grid stores its position in selectedSound; save writes it under classicMusic or
     * professionMusic, refreshes that fragment's icon and closes the dialog. Only members may save
     * a position other than 0; anyone else gets the membership sheet with type 24 while the sound
     * dialog stays open.
     */
    public void bindSoundDialog(AnyLayer anyLayer, int who) {
        //0:经典 1:专业
        ImageView iv_sound_save = anyLayer.getView(R.id.iv_sound_save);
        setStatusHeight(anyLayer.getView(R.id.iv_screen));

        RecyclerView rc_select = anyLayer.getView(R.id.rc_select);
        // 创建一个适配器
        SoundSelectAdapter adapter = new SoundSelectAdapter(this, who, position -> selectedSound = position);
        // 设置RecyclerView的布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rc_select.setLayoutManager(layoutManager);
        // 设置适配器给RecyclerView
        rc_select.setAdapter(adapter);

        iv_sound_save.setOnClickListener(v -> {
            clickPlayer.start();
            if (MediaUtil.isProUser()||selectedSound==0){
                if (who == 0){
                    PrefsUtil.put("classicMusic",selectedSound);
                    if (createCodeFragment!=null){
                        createCodeFragment.updateMusicModeIcon();
                    }
                }else if (who == 1){
                    PrefsUtil.put("professionMusic",selectedSound);
                    if (historyFragment != null) {
                        historyFragment.updateMusicModeIcon();
                    }
                }
                anyLayer.dismiss();
            }else {
                // isFastClick from the base class drops quick repeat taps so the membership sheet
                // is not opened twice.
                if (isFastClick()) return;
                showProDialog(24);
            }


        });
    }

    /**
     * Stores 2 as the daily count and reads it back, so the comparison holds and the membership
     * sheet opens with type 25 on each call; neither argument changes that.
     */
    public void checkDailyTimes(boolean isHistory, boolean isClick) {
        PrefsUtil.put("everyday_get_times", 2);
        everydayGetTimes = PrefsUtil.get("everyday_get_times", 0);
        if (everydayGetTimes == 2){
            showProDialog(25);
        }
    }

    /**
     * Page counter for the intro dialog; reset to 0 each time the dialog binds.
     */
    private int guidePage=0;

    /**
     * Shows a four-page intro that neither the back key nor an outside touch can close; the start
     * button is the only way out. Each tap moves one page on and sets the label from 2/4 to 4/4.
     * guidePage grows by one only after all the checks, so exactly one branch runs per tap; the
     * fourth tap, with guidePage 3, dismisses the layer and shows the guide overlay with its hand
     * animation.
     */
    private void showKnowledgeDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.layout_setting_knowledge)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.color_cc000000))
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .gravity(Gravity.BOTTOM)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(@NonNull View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(@NonNull View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(@NonNull AnyLayer layer) {
                        Button btn_start = layer.getView(R.id.btn_start);
                        addScaleTouch(btn_start);

                        MyViewPager viewPager = layer.getView(R.id.viewPager);
                        LayoutInflater inflater = getLayoutInflater();
                        View view1 = inflater.inflate(R.layout.item01, null);
                        View view2 = inflater.inflate(R.layout.item02, null);
                        View view3 = inflater.inflate(R.layout.item03, null);
                        View view4 = inflater.inflate(R.layout.item04, null);
                        List<View> pages = new ArrayList<>();
                        pages.add(view1);
                        pages.add(view2);
                        pages.add(view3);
                        pages.add(view4);

                        // Pages are inflated once and reused: instantiateItem adds the stored view
                        // and returns it as the key, and isViewFromObject matches by identity.
                        // These are the older View-container overloads of PagerAdapter.
                        PagerAdapter adapter = new PagerAdapter() {
                            @Override
                            public void destroyItem(View container, int position, Object object) {
                                ((ViewPager) container).removeView(pages.get(position));
                            }

                            @Override
                            public int getCount() {
                                return pages.size();
                            }

                            @Override
                            public Object instantiateItem(View container, int position) {
                                ((ViewPager) container).addView(pages.get(position));
                                return pages.get(position);
                            }

                            @Override
                            public boolean isViewFromObject(View view, Object object) {
                                return view == object;
                            }
                        };
                        guidePage=0;
                        viewPager.setAdapter(adapter);


                        btn_start.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (guidePage==0){
                                    viewPager.setCurrentItem(1);
                                    btn_start.setText("学习到了(2/4)");
                                }
                                if (guidePage==1){
                                    viewPager.setCurrentItem(2);
                                    btn_start.setText("学习到了(3/4)");
                                }
                                if (guidePage==2){
                                    viewPager.setCurrentItem(3);
                                    btn_start.setText("开始使用(4/4)");
                                }
                                if (guidePage==3){
                                    layer.dismiss();
                                    if (MediaUtil.isProOrFree()) {
                                        view_space.setVisibility(View.GONE);
                                    }
                                    cl_guide.setVisibility(View.VISIBLE);
                                    startGuideAnimation();
                                }
                                guidePage++;
                            }
                        });
                    }

                })

                .show();
    }

    /**
     * Bottom sheet for choosing a sound; its close button dismisses it, and the binder keeps the
     * layer in effectDialog before bindSoundDialog wires the grid and the save button.
     */
    public void showEffectDialog(int who) {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_select_effect_new)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.black_33))
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)
                .onClick(R.id.iv_sound_close, (layer, view) -> {
                    clickPlayer.start();
                    layer.dismiss();
                }).contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(@NonNull View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(@NonNull View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                }).bindData(anyLayer -> {
                    effectDialog = anyLayer;
                    bindSoundDialog(anyLayer,who);
                })
                .show();


    }

    /**
     * Opens the membership sheet and keeps it in proDialog so the give-up dialog can close it.
     * Neither the back key nor an outside touch closes it; its own back button opens
     * showGiveUpDialog instead. who is kept in pendingType, and 21 also reports an event.
     */
    public void showProDialog(int who){
        pendingType = who ;
        if (who == 21) reportEvent("task_pro_01");
        proDialog = AnyLayer.with(this);
        proDialog
                .contentView(R.layout.dialog_new_pro_vip)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .gravity(Gravity.BOTTOM)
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
                .bindData(this::bindProDialog)
                .onClick(R.id.iv_back, (layer, view) ->{
                    clickPlayer.start();
                    if (isFastClick()) return;
                    showGiveUpDialog();
        })
                .show();
    }

    /**
     * Reads plan prices from the priceJson setting and fills the three plan cards. With an empty
     * setting it returns before touching any view, so the cards keep their layout text, get no
     * click handlers and no polling starts. Each card sets priceIndex before calling
     * updateProTabs, which reads it; the permanent plan is selected at the end as the default.
     */
    @SuppressLint("SetTextI18n")
    public void bindProDialog(AnyLayer anyLayer) {
        //0永久 1月会员 2周会员
        priceIndex = 0;
        String priceJson = BFYConfig.getOtherParamsForKey("priceJson","");
        Log.e("414141413", "bindProDialogDate: "+priceJson );
        if (priceJson.equals(""))
            return;

        String permanent_origin_price = MediaUtil.getJsonString("permanent_origin_price",priceJson);
        String permanent_price = MediaUtil.getJsonString("permanent_price",priceJson);

        String four_week_price = MediaUtil.getJsonString("four_week_price",priceJson);
        String four_week_origin_price = MediaUtil.getJsonString("four_week_origin_price",priceJson);

        String one_week_price = MediaUtil.getJsonString("one_week_price",priceJson);


        setStatusHeight(anyLayer.getView(R.id.iv_screen));

        ConstraintLayout csl_permanent = anyLayer.getView(R.id.csl_permanent);
        ConstraintLayout csl_four_week = anyLayer.getView(R.id.csl_four_week);
        ConstraintLayout csl_one_week = anyLayer.getView(R.id.csl_one_week);

        TextView tv_permanent_origin_price = anyLayer.getView(R.id.tv_permanent_origin_price);
        TextView tv_permanent_price = anyLayer.getView(R.id.tv_permanent_price);

        TextView tv_four_week_origin_price = anyLayer.getView(R.id.tv_four_week_origin_price);
        TextView tv_four_week_price = anyLayer.getView(R.id.tv_four_week_price);

        TextView tv_one_week_price = anyLayer.getView(R.id.tv_one_week_price);
        TextView tv_four_week_tips = anyLayer.getView(R.id.tv_four_week_tips);


        TextView tv_cheap = anyLayer.getView(R.id.tv_cheap);
        TextView tv_open_tips = anyLayer.getView(R.id.tv_open_tips);

        TextView tv_open_immediately = anyLayer.getView(R.id.tv_open_immediately);
        proModuleView = anyLayer.getView(R.id.aprv_pro_module);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ProModuleAdapter adapter = new ProModuleAdapter(this);
        proModuleView.setLayoutManager(manager);
        proModuleView.setAdapter(adapter);
        // Polling keeps running until the give-up dialog's close button stops it.
        proModuleView.startPolling();

        tv_permanent_origin_price.setText("¥"+permanent_origin_price);
        tv_permanent_price.setText(permanent_price);

        tv_four_week_origin_price.setText("¥"+four_week_origin_price);
        tv_four_week_price.setText(four_week_price);

        tv_one_week_price.setText(one_week_price);

        // Per-day price of the four-week plan, truncated to cents: a price of 30 gives 3000,
        // integer division by 28 gives 107, and 107 / 100.0f shows 1.07.
        tv_four_week_tips.setText(getString(R.string.four_week_tips,(int)(Float.parseFloat(four_week_price) * 100) / 28 / 100.0f));



        csl_permanent.setOnClickListener(v -> {
            clickPlayer.start();
            priceIndex = 0;
            // The saving is the original price minus the current one with two decimals in the
            // default locale; 98 and 68 give 30.00.
            String cheap = String.format("%.2f", (Float.parseFloat(permanent_origin_price)-Float.parseFloat(permanent_price)));
            updateProTabs(csl_permanent,csl_four_week,csl_one_week,tv_cheap,tv_open_tips,""+cheap,permanent_price);
        });
        csl_four_week.setOnClickListener(v -> {
            clickPlayer.start();
            priceIndex = 1;
            String cheap = String.format("%.2f", (Float.parseFloat(four_week_origin_price)-Float.parseFloat(four_week_price)));
            updateProTabs(csl_permanent,csl_four_week,csl_one_week,tv_cheap,tv_open_tips,""+cheap,four_week_price);
        });
        csl_one_week.setOnClickListener(v -> {
            clickPlayer.start();
            priceIndex = 2;
            // The one-week plan has no original price, so an empty saving is passed and
            // updateProTabs hides the label.
            updateProTabs(csl_permanent,csl_four_week,csl_one_week,tv_cheap,tv_open_tips,"",one_week_price);
        });

        //设置默认选项为永久
        priceIndex = 0;
        String cheap = String.format("%.2f", (Float.parseFloat(permanent_origin_price)-Float.parseFloat(permanent_price)));
        updateProTabs(csl_permanent,csl_four_week,csl_one_week,tv_cheap,tv_open_tips,""+cheap,permanent_price);

    }

    /*更新等级状态*/
    private void updateProTabs(ConstraintLayout csl_permanent,ConstraintLayout csl_four_week,ConstraintLayout csl_one_week,
                               TextView tv_cheap,TextView tv_open_tips,String cheap,String price){
        // Highlights the card matching priceIndex (0 permanent, 1 four weeks, 2 one week), hides
        // the saving label for the one-week plan, and uses open_tips_1 for permanent and
        // open_tips_2 for the other two.
        csl_permanent.setBackground(ContextCompat.getDrawable(this,priceIndex==0?R.drawable.bg_pro_center_select:R.drawable.bg_pro_center_not_select));
        csl_four_week.setBackground(ContextCompat.getDrawable(this,priceIndex==1?R.drawable.bg_pro_center_select:R.drawable.bg_pro_center_not_select));
        csl_one_week.setBackground(ContextCompat.getDrawable(this,priceIndex==2?R.drawable.bg_pro_center_select:R.drawable.bg_pro_center_not_select));
        tv_cheap.setText(getString(R.string.cheap,cheap));
        tv_cheap.setVisibility(priceIndex==2?View.INVISIBLE:View.VISIBLE);
        tv_open_tips.setText(priceIndex==0?getString(R.string.open_tips_1,price):getString(R.string.open_tips_2,price));
    }

    /**
     * Confirms leaving the membership sheet. Continue, or a touch outside, closes only this
     * dialog; close stops the module polling and dismisses both this dialog and proDialog.
     */
    public void showGiveUpDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_buy_give_up)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
                .cancelableOnTouchOutside(true)

                .gravity(Gravity.BOTTOM)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(@NonNull View target) {
                        return AnimHelper.createBottomInAnim(target);

                    }

                    @Override
                    public Animator outAnim(@NonNull View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(@NonNull AnyLayer anyLayer) {
                        TextView tv_close = anyLayer.getView(R.id.tv_close);
                        // setFlags replaces every paint flag, so anti-aliasing has to be listed
                        // alongside the underline flag to keep it.
                        tv_close.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    }
                })
                .onClick(R.id.tv_continue, (layer, view) ->{
                    clickPlayer.start();
                    layer.dismiss();
                })
                .onClick(R.id.tv_close, (layer, view) -> {
                    clickPlayer.start();
                    // Closing gives up on purchase: the pro dialog is dismissed along with this
                    // one, and the polling started in bindProDialog stops with it.
                    if (proModuleView != null) {
                        proModuleView.stopPolling();
                    }
                    proDialog.dismiss();
                    layer.dismiss();
                })

                .show();
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so the
     * notification task runs on that thread.
     */
    private Handler notifyHandler = new Handler();
    private Runnable notifyTask = new Runnable() {
        public void run() {
            Log.e("hhc","发送通知");
            NotificationHelper.tryPushNotification(MainActivity.this);
            // Reposts itself every 40 seconds until event 22, a new event 23 or onDestroy removes
            // it.
            notifyHandler.postDelayed(this, 40 * 1000);
        }
    };

    // 播放引导手势动画
    private void startGuideAnimation() {
        // The hand shrinks to 80% around a point at 80% of its width and height and grows back,
        // each half lasting 800 ms, repeating until onViewClicked clears the animation.
        AnimationSet animationSet = new AnimationSet(true);

        // 缩小手势动画
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
        scaleAnimation.setDuration(800); // 设置动画持续时间
        scaleAnimation.setRepeatCount(Animation.INFINITE); // 设置循环次数，INFINITE表示无限循环
        scaleAnimation.setRepeatMode(Animation.REVERSE); // 设置动画运行模式，REVERSE表示反向运行
        scaleAnimation.setInterpolator(this, android.R.anim.decelerate_interpolator); // 设置差值器

        animationSet.addAnimation(scaleAnimation);
        iv_guide_hand.startAnimation(animationSet);
    }

    public void setIncludeVisibility(int visibility){
        include_layout.setVisibility(visibility);
    }

    private void reportEvent(String eventCode) {

    }

    /**
     * 注册事件监听。
     */
    private void registerEventBus() {
        // Code 22 stops the notification task; code 23 restarts it after 5 seconds for
        // non-members. Removing first leaves at most one pending post, so repeated 23 events do
        // not stack tasks.
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(EventMessage event) {
                if (event.getCode() == 22) {
                    if (notifyHandler != null) {
                        notifyHandler.removeCallbacks(notifyTask);
                    }
                } else if (event.getCode() == 23) {
                    if (notifyHandler != null) {
                        notifyHandler.removeCallbacks(notifyTask);
                        if (!MediaUtil.isProUser()) {
                            notifyHandler.postDelayed(notifyTask, 5 * 1000);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 is forwarded, and only to HistoryFragment; the request code is not
        // checked.
        if (101 == resultCode) {
            historyFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Offers membership or continued playback. A call while one is open returns at once; the flag
     * clears only after the dismiss has finished.
     */
    public void showPauseDialog(int who) {
        if (pauseDialogShowing) {
            return;
        }
        pauseDialogShowing = true;
        AnyLayer.with(this)
                .contentView(R.layout.dialog_click_pause)
                .cancelableOnTouchOutside(false)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.color_cc000000))
                .onClickToDismiss(R.id.iv_data_error_close)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(@NonNull AnyLayer anyLayer) {
                        Button btn_get_pro = anyLayer.getView(R.id.btn_get_pro);
                        addScaleTouch(btn_get_pro);
                        ConstraintLayout btn_unlimited_time = anyLayer.getView(R.id.btn_unlimited_time);
                        addScaleTouch(btn_unlimited_time);
                    }
                })
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(@NonNull AnyLayer anyLayer) {

                    }

                    @Override
                    public void onDismissed(@NonNull AnyLayer anyLayer) {
                        pauseDialogShowing = false;
                    }
                })
                .onClick(R.id.btn_get_pro, (layer, view) -> {
                    layer.dismiss();
                    // who 0 or 1 opens the membership sheet as type 6; any other value passes
                    // through, so 24 stays 24.
                    showProDialog(who == 1 || who == 0? 6 : who);
                    reportEvent("pause_dialog_click_pro");
                })
                .onClick(R.id.btn_unlimited_time, (layer, view) -> {
                    // Continuing toggles playback only on tab 0 or 1; on tabs 2 and 3 the dialog
                    // just closes.
                    if (currentTab == 0) {
                        createCodeFragment.togglePlay();
                    }
                    if (currentTab == 1) {
                        historyFragment.togglePlay();
                    }
                    reportEvent("click_pause_times");
                    layer.dismiss();
                }).show();
    }

    /**
     * Seconds left, decremented once per run of countdownTask and never below 0.
     */
    private int countdown;
    Handler countdownHandler = new Handler();
    Runnable countdownTask = new Runnable() {
        public void run() {
            // The repost comes before the check, so once posted the task keeps running every
            // second even after countdown reaches 0, until its callbacks are removed.
            countdownHandler.postDelayed(this, 1000);
            if (countdown>0) {
                countdown--;
            }
            Log.e("af1a3sf1","剩余冷却时间"+countdown);
        }
    };
}
