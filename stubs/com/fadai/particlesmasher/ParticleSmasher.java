// Stand-in for a particle-explosion effect library: it keeps the activity whose views it would
// shatter; nothing else is asked of it.
package com.fadai.particlesmasher;

import android.app.Activity;

public class ParticleSmasher {
    public final Activity activity;

    public ParticleSmasher(Activity activity) {
        this.activity = activity;
    }
}
