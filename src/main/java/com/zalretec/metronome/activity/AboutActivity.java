/*
 * BaseActivity inflates activity_about, then initView fills the version text from
 * MediaUtil.getAppVersionName and makes the back image finish the activity.
 */
package com.zalretec.metronome.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zalretec.metronome.R;
import com.zalretec.metronome.base.BaseActivity;

import app.util.MediaUtil;

/**
 * Shows the app name and version; the back control closes it.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TextView tv_about_version = findViewById(R.id.tv_about_version);
        // With a version name of 1.2.0 the text reads V1.2.0.
        tv_about_version.setText("V" + MediaUtil.getAppVersionName(this));
        findViewById(R.id.iv_about_back).setOnClickListener(v -> finish());
    }
}
