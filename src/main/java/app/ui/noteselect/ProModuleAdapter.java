/*
 * Each item shows the icon and the name found at the same index of two arrays, both fetched from
 * MusicSoundConfig with argument 1 when the adapter is built. ViewHolder finds both views once, so
 * binding only sets them.
 */
package app.ui.noteselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalretec.metronome.R;

import app.util.MusicSoundConfig;

/**
 * The pro sound effects (the vocal icon and name lists) as a horizontal strip of icon and name.
 */
public class ProModuleAdapter extends RecyclerView.Adapter<ProModuleAdapter.ViewHolder> {
    public Context context;
    /**
     * iconIds and soundNames are parallel arrays. The item count comes from soundNames, so iconIds
     * must be at least as long, or binding the last items throws ArrayIndexOutOfBoundsException.
     */
    public int[] iconIds = MusicSoundConfig.getIconIds(1);
    public String[] soundNames = MusicSoundConfig.getSoundNames(1);

    public ProModuleAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pro_module, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.iv_pro_module_icon.setImageResource(iconIds[position]);
        holder.tv_pro_module_name.setText(soundNames[position]);
    }

    @Override
    public int getItemCount() {
        return soundNames.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_pro_module_icon;
        public TextView tv_pro_module_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_pro_module_icon = itemView.findViewById(R.id.iv_pro_module_icon);
            tv_pro_module_name = itemView.findViewById(R.id.tv_pro_module_name);
        }
    }
}
