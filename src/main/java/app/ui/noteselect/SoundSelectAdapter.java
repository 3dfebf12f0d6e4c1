/*
 * Keeps one selected position and one MediaPlayer. The constructor reads the tab's stored choice
 * and reports it at once. Each tap moves the highlight by rebinding the old and the new row, plays
 * the sound and reports the new position. Icon and sound are both looked up through
 * findSoundIndex(1, position), so a row's icon and its sound come from the same index.
 */
package app.ui.noteselect;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalretec.metronome.R;

import app.util.MusicSoundConfig;
import app.util.PrefsUtil;

/**
 * The sound picker's items, in MusicSoundConfig.instrumentNamesAlt order, the stored sound of the
 * tab marked. A tap marks the item, plays its sound once and reports its position.
 */
public class SoundSelectAdapter extends RecyclerView.Adapter<SoundSelectAdapter.ViewHolder> {
    public Context context;
    public OnSoundSelectedListener listener;
    /**
     * Index into instrumentNamesAlt; only the row at this index gets the bg_white_6_2 background.
     */
    public int selectedPosition;
    // Only one sound plays at a time; the previous one is released first.
    public MediaPlayer player;

    /**
     * @param who 0 the classic tab ("classicMusic"), 1 the professional tab ("professionMusic")
     */
    public SoundSelectAdapter(Context context, int who, OnSoundSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        // For example, who 1 with a stored professionMusic of 3 starts with row 3 highlighted. Any
        // who other than 0 reads professionMusic, and a key never written gives 0.
        selectedPosition = PrefsUtil.get(who == 0 ? "classicMusic" : "professionMusic", 0);
        // The caller saves the last reported position, so it starts at the marked one.
        listener.onSoundSelected(selectedPosition);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sound_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The name comes from instrumentNamesAlt by raw position, while the icon goes through the
        // mapped index.
        holder.tv_sound_name.setText(MusicSoundConfig.instrumentNamesAlt[position]);
        holder.iv_sound_icon.setImageResource(MusicSoundConfig.getIconIds(1)[MusicSoundConfig.findSoundIndex(1, position)]);
        holder.itemView.setBackgroundResource(position == selectedPosition ? R.drawable.bg_white_6_2 : R.drawable.bg_white_none);
        holder.itemView.setOnClickListener(v -> {
            // Read from the holder at click time rather than captured at bind time, since the row
            // may have moved since it was bound.
            int clicked = holder.getAdapterPosition();
            int old = selectedPosition;
            selectedPosition = clicked;
            // Both rows are rebound so the old one loses the highlight and the new one gains it;
            // tapping the marked row again just rebinds it twice.
            notifyItemChanged(old);
            notifyItemChanged(clicked);
            play(clicked);
            listener.onSoundSelected(clicked);
        });
    }

    @Override
    public int getItemCount() {
        return MusicSoundConfig.instrumentNamesAlt.length;
    }

    private void play(int position) {
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(context, MusicSoundConfig.getSoundResIds(1)[MusicSoundConfig.findSoundIndex(1, position)]);
        // create returns null when the sound cannot be prepared.
        if (player != null) {
            player.start();
        }
    }

    public interface OnSoundSelectedListener {
        void onSoundSelected(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_sound_icon;
        public TextView tv_sound_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_sound_icon = itemView.findViewById(R.id.iv_sound_icon);
            tv_sound_name = itemView.findViewById(R.id.tv_sound_name);
        }
    }
}
