/*
 * Supplies the cells for picking a note value: mode 0 shows three cells, mode 1 twelve, and each
 * cell's icon depends on the current noteNum and the mode. Selection lives in a list of flags with
 * at most one set; a tap highlights its cell and reports it to the listener and to MainActivity's
 * history fragment, adding 3 in mode 1 so both modes share one numbering (0 to 2, then 3 to 14).
 * In mode 1, taps by non-pro users open a pro dialog instead. The context must be a MainActivity,
 * since the click handler casts it.
 */
package app.ui.noteselect;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalretec.metronome.MainActivity;
import com.zalretec.metronome.base.BaseActivity;
import com.sxy.xq3mp.t2kc.R;

import app.util.MediaUtil;
import app.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class NoteSelectAdapter extends BaseAdapter {
    public int mode = 0;        // 0 normal 1 speciality
    public LayoutInflater inflater;
    public Context context;    // 上下文对象
    public OnNoteSelectedListener listener;
    /**
     * -1 means no tap has chosen a cell yet; the constructor's preselection leaves it at -1, so
     * tapping the preselected cell still reports.
     */
    public int selectedPosition = -1;
    /**
     * Sixteen flags for at most twelve cells; slot 14 is never shown, so setting it marks nothing
     * on screen.
     */
    public List<Boolean> selected = new ArrayList<Boolean>() {
        {
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
        }
    };
    /**
     * Mode 0 icons, three per note value, indexed by cell position.
     */
    public int[] noteIconsOne = {R.mipmap.icon_note_1_1, R.mipmap.icon_note_1_2, R.mipmap.icon_note_1_3};
    public int[] noteIconsTwo = {R.mipmap.icon_note_2_1, R.mipmap.icon_note_2_2, R.mipmap.icon_note_2_3};
    public int[] noteIconsFour = {R.mipmap.icon_note_4_1, R.mipmap.icon_note_4_2, R.mipmap.icon_note_4_3};
    public int[] noteIconsEight = {R.mipmap.icon_note_8_1, R.mipmap.icon_note_8_2, R.mipmap.icon_note_8_3};

    /**
     * Mode 1 icons, twelve per note value, indexed by positions 0 to 11.
     */
    public int[] noteIconsOneFull = {R.mipmap.icon_note_1_4, R.mipmap.icon_note_1_5, R.mipmap.icon_note_1_6,
            R.mipmap.icon_note_1_7, R.mipmap.icon_note_1_8, R.mipmap.icon_note_1_9,
            R.mipmap.icon_note_1_10, R.mipmap.icon_note_1_11, R.mipmap.icon_note_1_12,
            R.mipmap.icon_note_1_13, R.mipmap.icon_note_1_14, R.mipmap.icon_note_1_15};
    public int[] noteIconsTwoFull = {R.mipmap.icon_note_2_4, R.mipmap.icon_note_2_5, R.mipmap.icon_note_2_6,
            R.mipmap.icon_note_2_7, R.mipmap.icon_note_2_8, R.mipmap.icon_note_2_9,
            R.mipmap.icon_note_2_10, R.mipmap.icon_note_2_11, R.mipmap.icon_note_2_12,
            R.mipmap.icon_note_2_13, R.mipmap.icon_note_2_14, R.mipmap.icon_note_2_15};
    public int[] noteIconsFourFull = {R.mipmap.icon_note_4_4, R.mipmap.icon_note_4_5, R.mipmap.icon_note_4_6,
            R.mipmap.icon_note_4_7, R.mipmap.icon_note_4_8, R.mipmap.icon_note_4_9,
            R.mipmap.icon_note_4_10, R.mipmap.icon_note_4_11, R.mipmap.icon_note_4_12,
            R.mipmap.icon_note_4_13, R.mipmap.icon_note_4_14, R.mipmap.icon_note_4_15};
    public int[] noteIconsEightFull = {R.mipmap.icon_note_8_4, R.mipmap.icon_note_8_5, R.mipmap.icon_note_8_6,
            R.mipmap.icon_note_8_7, R.mipmap.icon_note_8_8, R.mipmap.icon_note_8_9,
            R.mipmap.icon_note_8_10, R.mipmap.icon_note_8_11, R.mipmap.icon_note_8_12,
            R.mipmap.icon_note_8_13, R.mipmap.icon_note_8_14, R.mipmap.icon_note_8_15};
    /**
     * Note value choosing the icon row; starts from the noteNum preference, default 4.
     */
    public int noteNum;

    /**
     * 作用：构造，初始化上下文背景
     * <p>传入实例时的参数：</p><p>
     * context<输入：上下文><返回：无><p>
     * </p>
     */
    public NoteSelectAdapter(Context context, int mode, int previousNote) {
        this.context = context;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        // previousNote uses the shared numbering: in mode 0, 0 to 2 mark that cell and 3 or more
        // fall back to slot 14; in mode 1, 5 marks cell 2 and anything below 3 falls back to slot
        // 14.
        if (mode == 0) {
            if (previousNote >= 3) {
                selected.set(14, true);
            } else {
                selected.set(previousNote, true);
            }
        } else {
            if (previousNote < 3) {
                selected.set(14, true);
            } else {
                selected.set(previousNote - 3, true);
            }
        }
        noteNum = PrefsUtil.getInt("noteNum", 4);
    }

    /**
     * 作用：设置监听器
     * <p>传入实例时的参数：</p><p>
     * listener<输入：OnNoteSelectedListener><返回：无><p>
     * </p>
     */
    public void setListener(OnNoteSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 作用：设置选中位置
     * <p>传入实例时的参数：</p><p>
     * position<输入：要选中的位置><返回：无><p>
     * </p>
     */
    public void selectNote(int position) {
        // The flags are cleared before one is set, keeping at most one cell highlighted; a
        // position of 16 or more makes set throw.
        selectedPosition = position;  // 记录选中的位置
        clearSelection();  // 清空选中项

        // 设置选中位置
        selected.set(position, true);
        notifyDataSetChanged();  // 更新视图
    }

    /**
     * 作用：设置播放音符个数
     * <p>传入实例时的参数：</p><p>
     * noteNum<输入：音符个数><返回：无><p>
     * </p>
     */
    public void setNoteNum(int noteNum) {
        this.noteNum = noteNum;
        notifyDataSetChanged();
    }

    /**
     * Example: noteNum 8 in mode 1 at position 4 gives noteIconsEightFull[4]; a noteNum other than
     * 1, 2, 4 or 8 returns early and leaves the image as it was, which on a recycled view is the
     * old icon.
     */
    public final void setNoteIcon(int noteNum, ImageView icon, int position) {
        int res_id = 0;
        switch (noteNum) {
            //半拍
            case 2:
                if (mode == 0) {
                    res_id = noteIconsTwo[position];
                } else {
                    res_id = noteIconsTwoFull[position];
                }
                break;
            //单拍
            case 4:
                if (mode == 0) {
                    res_id = noteIconsFour[position];
                } else {
                    res_id = noteIconsFourFull[position];
                }
                break;
            //八分音符
            case 8:
                if (mode == 0) {
                    res_id = noteIconsEight[position];
                } else {
                    res_id = noteIconsEightFull[position];
                }
                break;
            //全拍
            case 1:
                if (mode == 0) {
                    res_id = noteIconsOne[position];
                } else {
                    res_id = noteIconsOneFull[position];
                }
                break;
            default:
                return;
        }
        icon.setImageResource(res_id);
    }

    @Override
    public int getCount() {
        // Matches the icon array length for each mode, so setNoteIcon never indexes past it.
        return mode == 0 ? 3 : 12;
    }  // 总数为图标的数量

    @Override
    public Object getItem(int i) {
        return null;
    }  // 这里不使用该方法

    @Override
    public long getItemId(int i) {
        return 0;
    }  // 这里不使用该方法

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Only a freshly inflated view fills this new holder; recycled views replace it with their
        // tagged holder.
        ViewHolder holder = new ViewHolder();
        // 加载布局及设置tag
        if (view == null) {
            // 获取自定义布局文件item_select_note.xml的视图
            view = inflater.inflate(R.layout.item_select_note, null);
            holder.container = view.findViewById(R.id.cl_select_note);
            holder.icon = view.findViewById(R.id.iv_note_bg);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 设置资源
        setNoteIcon(noteNum, holder.icon, position);

        if (selected.get(position)) {
            // 如果被选中，设置不同的背景颜色
            holder.container.setBackgroundResource(mode == 0 ? R.drawable.bg_white_6_2
                    : R.drawable.bg_white_6_2_speciality);
        } else {
            // 否则，设置默认的背景颜色
            holder.container.setBackgroundResource(R.drawable.bg_white_none);
        }
        // 给组件设置监听
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 pro gate: fast repeat taps are dropped, then the tapped cell is saved in
                // shared numbering (cell 0 as 3) before the dialog opens.
                if (mode == 1 && !MediaUtil.isProUser()) {
                    if (BaseActivity.isFastClick()) {
                        return;
                    }
                    PrefsUtil.putInt("SelectNoteAdapter_position", position + 3);
                    // With the landscape flag set, it is cleared and portrait requested; 500 ms
                    // later the history fragment's layout is refreshed and the pro dialog shown,
                    // unless the fragment has lost its context, when requireContext throws and the
                    // task stops.
                    if (PrefsUtil.getBoolean("isLandscape", false)) {
                        PrefsUtil.putBoolean("isLandscape", false);
                        ((MainActivity) context).historyFragment.requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((MainActivity) context).historyFragment.requireContext();
                                } catch (Exception e) {
                                    return;
                                }
                                ((MainActivity) context).historyFragment.refreshLayout();
                                ((MainActivity) context).showProDialog(26);
                            }
                        }, 500);
                    } else {
                        ((MainActivity) context).showProDialog(26);
                    }
                    // A blocked tap leaves the selection unchanged.
                    return;
                }
                // A second tap on the cell last chosen by a tap reports nothing again.
                if (selectedPosition == position) {
                    return;
                }
                selectNote(position);  // 设置选中位置
                // The listener is optional, but the history fragment is told of every new
                // selection, with the same shifted position.
                if (listener != null) {
                    listener.onNoteSelected(mode == 0 ? position : position + 3);  // 调用监听器的方法
                }
                ((MainActivity) context).historyFragment.selectHistoryItem(mode == 0 ? position : position + 3);
            }
        });
        return view;
    }

    // 定义监听器接口
    public interface OnNoteSelectedListener {
        void onNoteSelected(int position);
    }

    // 清空选中状态的方法
    public void clearSelection() {
        // Covers all sixteen flags, so the hidden slot 14 is cleared as well.
        for (int i = 0; i < selected.size(); i++) {
            selected.set(i, false);
        }
    }

    // 定义ViewHolder类用于缓存视图
    public static class ViewHolder {
        public ImageView icon;  // 图标
        public ConstraintLayout container;  // 容器
    }
}
