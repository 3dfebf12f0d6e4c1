/*
 * initView runs once, after BaseActivity has set activity_splash. It records a notification's url
 * under notifyUrl, flags App.launchType, then waits on MediaUtil.fetchParams. The fetch callback
 * is the only path onward: it starts MainActivity and finishes the splash.
 */
package com.zalretec.metronome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.zalretec.metronome.MainActivity;
import com.zalretec.metronome.R;
import com.zalretec.metronome.application.App;
import com.zalretec.metronome.base.BaseActivity;

import app.util.MediaUtil;

/**
 * Launcher: keeps a notification's url for MainActivity, fetches the remote params, then opens
 * MainActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A notification starts this with its url; MainActivity opens it when launchType is 1.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            PreferenceUtil.put("notifyUrl", url);
            App.launchType = 1;
        }
        // MainActivity opens whether or not the params came back.
        MediaUtil.fetchParams(flag -> {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish();
        });
    }
}
