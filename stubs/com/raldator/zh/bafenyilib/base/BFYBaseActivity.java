// Stand-in for the maker's SDK (remote config, feedback and store service): the base activity,
// which keeps the application context for the SDK's other classes.
package com.raldator.zh.bafenyilib.base;

import android.content.Context;
import android.os.Bundle;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BFYBaseActivity extends SwipeBackActivity {
    public static Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
    }
}
