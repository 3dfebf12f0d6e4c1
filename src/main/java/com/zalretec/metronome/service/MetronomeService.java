/*
 * A client gets this instance through MetronomeBinder and must call setTickListener before start,
 * stop or setBpm, because these call the listener without a null check. tickRunnable reposts
 * itself on a main-looper handler, so every tick runs on the main thread until stop or onDestroy
 * removes the pending post. beatFlags gives the bar length and its accents, and beatIndex walks
 * round it.
 */
package com.zalretec.metronome.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.util.MusicSoundConfig;
import app.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ticks the classic metronome: plays the picked sound once a beat on the main looper and tells
 * the bound listener. The tempo is kept in bpm, and the beat length in ms in the "interval" pref.
 */
public class MetronomeService extends Service {
    public MetronomeBinder binder = new MetronomeBinder();
    public TickListener tickListener;
    /**
     * Bound to the main looper, so ticks run on the main thread whichever thread calls start.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public SoundPool soundPool;
    public int soundId;
    // The raw resource that soundId was loaded from, 0 before the first load.
    public int soundResId;

    public int bpm;
    /**
     * Milliseconds per beat, 60000 / bpm by integer division: 120 bpm gives 500, and 70 bpm gives
     * 857.
     */
    public long interval;
    public boolean playing;
    // One entry a beat, true on the accented beat. The one-beat bar until a caller sets one.
    public List<Boolean> beatFlags = new ArrayList<>(Arrays.asList(false));
    /**
     * Index in beatFlags of the next tick to play. The modulo in tickRunnable keeps it in range,
     * and stop and setBeatFlags reset it to 0.
     */
    public int beatIndex;

    public class MetronomeBinder extends Binder {
        public MetronomeService getService() {
            return MetronomeService.this;
        }
    }

    public interface TickListener {
        void onBpmChanged(int bpm);

        void onStartTicks();

        void onStopTicks();

        void onTick(boolean isDownbeat, int tickNumber);

        void onServiceConnected();
    }

    /**
     * Plays the current beat, tells the listener, moves round the bar, then schedules itself after
     * the current interval, so a new tempo applies from the next tick.
     */
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // beatFlags must not be empty, and beatIndex must be below its size. setBeatFlags
            // resets the index so that a shorter list cannot be overrun.
            boolean isDownbeat = beatFlags.get(beatIndex);
            float volume = isDownbeat ? 1.0F : 0.6F;
            soundPool.play(soundId, volume, volume, 1, 0, 1.0F);
            tickListener.onTick(isDownbeat, beatIndex);
            // With flags [true, false, false, false] the indices run 0, 1, 2, 3, 0, so every
            // fourth tick is accented.
            beatIndex = (beatIndex + 1) % beatFlags.size();
            // interval is read on each run, so a tempo change applies from the next tick.
            handler.postDelayed(this, interval);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Start from the stored tempo and store its beat length to match.
        bpm = PrefsUtil.getInt("degree", 60);
        interval = 60000 / bpm;
        PrefsUtil.putLong("interval", interval);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setTickListener(TickListener listener) {
        this.tickListener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Loads the sound picked for the classic tab ("classicMusic", a position in
     * instrumentNamesAlt), then ticks from now on.
     */
    public void start() {
        // The pick is read on every start, so a sound chosen while stopped is used from the next
        // start.
        int resId = MusicSoundConfig.getSoundResIds(1)[MusicSoundConfig.findSoundIndex(1, PrefsUtil.getInt("classicMusic", 0))];
        // The pool is built once and reused across starts until onDestroy releases it.
        if (soundPool == null) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(2)
                    .setAudioAttributes(attributes)
                    .build();
        }
        // A changed pick replaces the loaded sound; the pool stays.
        if (resId != soundResId) {
            // soundResId is 0 only before the first load, when there is nothing to unload.
            if (soundResId != 0) {
                soundPool.unload(soundId);
            }
            soundId = soundPool.load(this, resId, 1);
            soundResId = resId;
        }
        playing = true;
        tickListener.onStartTicks();
        // The first tick is posted with no delay, so it sounds straight away, after the listener
        // has been told.
        handler.post(tickRunnable);
    }

    /**
     * Ends the ticks and puts the bar back to its first beat.
     */
    public void stop() {
        handler.removeCallbacks(tickRunnable);
        beatIndex = 0;
        playing = false;
        tickListener.onStopTicks();
    }

    /**
     * The callers store "degree" themselves before calling this.
     */
    public void setBpm(int bpm) {
        this.bpm = bpm;
        // Same integer division as in onCreate, so bpm must be nonzero.
        interval = 60000 / bpm;
        PrefsUtil.putLong("interval", interval);
        tickListener.onBpmChanged(bpm);
    }

    public void setBeatFlags(List<Boolean> beatFlags) {
        // The caller's list is kept as given, and resetting the index starts the new bar on its
        // first beat.
        this.beatFlags = beatFlags;
        beatIndex = 0;
    }

    /**
     * Takes the tempo the dial is at while it is dragged. Like setBpm, but the listener is not
     * told, so the dial does not move under the finger.
     */
    public void setBeatIndex(int bpm) {
        this.bpm = bpm;
        interval = 60000 / bpm;
        PrefsUtil.putLong("interval", interval);
    }

    @Override
    public void onDestroy() {
        // The pending tick is removed before the pool is released, so no tick runs after this.
        handler.removeCallbacks(tickRunnable);
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }
}
