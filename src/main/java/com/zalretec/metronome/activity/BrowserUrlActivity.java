/*
 * onCreate does all the work: the "url" extra becomes an ACTION_VIEW intent, which the system
 * routes to an app that handles that link, and finish follows straight away.
 */
package com.zalretec.metronome.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens a notification's url in the system browser and closes at once.
 */
public class BrowserUrlActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("url"))));
        finish();
    }
}
