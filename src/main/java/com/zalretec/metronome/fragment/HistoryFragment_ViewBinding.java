/*
 * Connects a HistoryFragment to the views of its inflated layout, and later disconnects it. The
 * constructor looks up each required id under the given root and stores most of the views in the
 * fragment's fields. It also attaches a debouncing click listener to thirteen views. All of these
 * listeners forward to the fragment's single onViewClicked(View), which must tell the views apart
 * by id. Each clickable view is also kept in this binding's own viewXxx fields, so that unbind()
 * can later remove its listener and clear both sets of references, once.
 */
package com.zalretec.metronome.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalretec.metronome.R;
import com.zalretec.metronome.wighet.ProcessView;
import com.zalretec.metronome.wighet.RotationImageView;

public class HistoryFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(). unbind() uses null here to detect a second call
     * and throw.
     */
    public HistoryFragment target;

    @UiThread
    public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
        this.target = target;

        // Reused for each view that needs a click listener. Its value matters only until it is
        // copied into the matching viewXxx field.
        View view;
        target.csl_profession_center = Utils.findRequiredViewAsType(source, R.id.csl_profession_center, "field 'csl_profession_center'", ConstraintLayout.class);
        target.ll_horizontal_top = Utils.findRequiredViewAsType(source, R.id.ll_horizontal_top, "field 'll_horizontal_top'", ConstraintLayout.class);
        target.ll_profession_beat = Utils.findRequiredViewAsType(source, R.id.ll_profession_beat, "field 'll_profession_beat'", LinearLayout.class);
        target.iv_profession = Utils.findRequiredViewAsType(source, R.id.iv_profession, "field 'iv_profession'", ImageView.class);
        target.ll_profession_top = Utils.findRequiredViewAsType(source, R.id.ll_profession_top, "field 'll_profession_top'", LinearLayout.class);
        target.rotationview = Utils.findRequiredViewAsType(source, R.id.rotationview, "field 'rotationview'", RotationImageView.class);
        // Views that need both a field and a listener are found as a plain View first and then
        // cast. This way the same object is stored in the fragment and also kept here for
        // unbind().
        view = Utils.findRequiredView(source, R.id.tv_profession_bpm, "field 'tv_profession_bpm' and method 'onViewClicked'");
        target.tv_profession_bpm = Utils.castView(view, R.id.tv_profession_bpm, "field 'tv_profession_bpm'", TextView.class);
        viewTvProfessionBpm = view;
        // After it handles a click, DebouncingOnClickListener drops further clicks on any
        // debounced view until a re-enable it posts to the main thread has run. Rapid taps across
        // these views therefore reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target here is the captured constructor parameter, not the field. The listener
                // keeps calling the fragment even after this.target is cleared, which is why
                // unbind() removes every listener.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_profession_play, "field 'iv_profession_play' and method 'onViewClicked'");
        target.iv_profession_play = Utils.castView(view, R.id.iv_profession_play, "field 'iv_profession_play'", ImageView.class);
        viewIvProfessionPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_profession_beats = Utils.findRequiredViewAsType(source, R.id.tv_profession_beats, "field 'tv_profession_beats'", TextView.class);
        target.tv_beats_top = Utils.findRequiredViewAsType(source, R.id.tv_beats_top, "field 'tv_beats_top'", TextView.class);
        target.tv_horizontal_bpm = Utils.findRequiredViewAsType(source, R.id.tv_horizontal_bpm, "field 'tv_horizontal_bpm'", TextView.class);
        target.tv_profession_music = Utils.findRequiredViewAsType(source, R.id.tv_profession_music, "field 'tv_profession_music'", TextView.class);
        target.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tv_note'", TextView.class);
        target.tv_note_top = Utils.findRequiredViewAsType(source, R.id.tv_note_top, "field 'tv_note_top'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_flash, "field 'iv_flash' and method 'onViewClicked'");
        target.iv_flash = Utils.castView(view, R.id.iv_flash, "field 'iv_flash'", ImageView.class);
        viewIvFlash = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.processview = Utils.findRequiredViewAsType(source, R.id.processview, "field 'processview'", ProcessView.class);
        target.iv_profession_music_mode = Utils.findRequiredViewAsType(source, R.id.iv_profession_music_mode, "field 'iv_profession_music_mode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cl_click_pause, "field 'cl_click_pause' and method 'onViewClicked'");
        target.cl_click_pause = Utils.castView(view, R.id.cl_click_pause, "field 'cl_click_pause'", ConstraintLayout.class);
        viewClClickPause = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_times = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tv_times'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_get_times, "field 'iv_get_times' and method 'onViewClicked'");
        target.iv_get_times = Utils.castView(view, R.id.iv_get_times, "field 'iv_get_times'", ImageView.class);
        viewIvGetTimes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ll_vip_two = Utils.findRequiredViewAsType(source, R.id.ll_vip_two, "field 'll_vip_two'", LinearLayout.class);
        // Kept as a plain View with no cast, so any view class under this id is accepted.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        // From here on the views are wired for clicks only. The fragment gets no field for them,
        // so the viewXxx field is the only reference this binding holds for removing the listener
        // later.
        view = Utils.findRequiredView(source, R.id.iv_vip_two, "method 'onViewClicked'");
        viewIvVipTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cls_beats, "method 'onViewClicked'");
        viewClsBeats = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.csl_notes, "method 'onViewClicked'");
        viewCslNotes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_profession_change, "method 'onViewClicked'");
        viewIvProfessionChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cls_beats_top, "method 'onViewClicked'");
        viewClsBeatsTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_profession_music, "method 'onViewClicked'");
        viewLlProfessionMusic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.csl_bpm_top, "method 'onViewClicked'");
        viewCslBpmTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cls_note_top, "method 'onViewClicked'");
        viewClsNoteTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point, any fragment code that reads these fields sees null. The fragment
        // object itself no longer references the old view hierarchy.
        target.csl_profession_center = null;
        target.ll_horizontal_top = null;
        target.ll_profession_beat = null;
        target.iv_profession = null;
        target.ll_profession_top = null;
        target.rotationview = null;
        target.tv_profession_bpm = null;
        target.iv_profession_play = null;
        target.tv_profession_beats = null;
        target.tv_beats_top = null;
        target.tv_horizontal_bpm = null;
        target.tv_profession_music = null;
        target.tv_note = null;
        target.tv_note_top = null;
        target.iv_flash = null;
        target.processview = null;
        target.iv_profession_music_mode = null;
        target.cl_click_pause = null;
        target.tv_times = null;
        target.iv_get_times = null;
        target.ll_vip_two = null;
        target.line = null;

        // Each listener is removed before its reference is dropped. The anonymous listeners hold
        // the fragment, so otherwise they would keep it reachable from views that may outlive this
        // call.
        viewTvProfessionBpm.setOnClickListener(null);
        viewTvProfessionBpm = null;
        viewIvProfessionPlay.setOnClickListener(null);
        viewIvProfessionPlay = null;
        viewIvFlash.setOnClickListener(null);
        viewIvFlash = null;
        viewClClickPause.setOnClickListener(null);
        viewClClickPause = null;
        viewIvGetTimes.setOnClickListener(null);
        viewIvGetTimes = null;
        viewIvVipTwo.setOnClickListener(null);
        viewIvVipTwo = null;
        viewClsBeats.setOnClickListener(null);
        viewClsBeats = null;
        viewCslNotes.setOnClickListener(null);
        viewCslNotes = null;
        viewIvProfessionChange.setOnClickListener(null);
        viewIvProfessionChange = null;
        viewClsBeatsTop.setOnClickListener(null);
        viewClsBeatsTop = null;
        viewLlProfessionMusic.setOnClickListener(null);
        viewLlProfessionMusic = null;
        viewCslBpmTop.setOnClickListener(null);
        viewCslBpmTop = null;
        viewClsNoteTop.setOnClickListener(null);
        viewClsNoteTop = null;
    }

    /**
     * There is one field per clickable view. Each is written in the constructor and read only by
     * unbind().
     */
    public View viewTvProfessionBpm;

    public View viewIvProfessionPlay;

    public View viewIvFlash;

    public View viewClClickPause;

    public View viewIvGetTimes;

    public View viewIvVipTwo;

    public View viewClsBeats;

    public View viewCslNotes;

    public View viewIvProfessionChange;

    public View viewClsBeatsTop;

    public View viewLlProfessionMusic;

    public View viewCslBpmTop;

    public View viewClsNoteTop;
}
