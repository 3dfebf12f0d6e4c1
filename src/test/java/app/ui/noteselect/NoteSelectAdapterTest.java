/*
 * Checks NoteSelectAdapter's two note grids under Robolectric inside a launched MainActivity. The
 * ordinary grid (mode 0) has three rows and the special grid (mode 1) has twelve, and they share
 * one run of stored note positions, with the special rows starting at 3. Rows are inflated fresh
 * through getView and told apart by their background drawable, and icons by the drawable set on an
 * ImageView. A tap is checked through the listener, the notePosition preference and the note text
 * of the history page. Each test launches its own activity and destroys it afterwards.
 */
package app.ui.noteselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalretec.metronome.AppHost;
import com.zalretec.metronome.MainActivity;
import com.zalretec.metronome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class NoteSelectAdapterTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Marks the intro as done, so the launched activity opens without its intro pages.
        PrefsUtil.put("zxv1qz", true);
        controller = AppHost.launch();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Drawables loaded from the same resource share one ConstantState, so comparing these by
     * identity tells which resource a view shows.
     */
    private Drawable.ConstantState state(int res) {
        return activity.getDrawable(res).getConstantState();
    }

    /** The rows whose background is the given drawable. */
    private List<Integer> rowsWith(NoteSelectAdapter adapter, int background) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, new FrameLayout(activity));
            if (row.getBackground().getConstantState() == state(background)) {
                rows.add(i);
            }
        }
        return rows;
    }

    @Test
    public void storedNoteIsMarkedOnlyInTheGridOfItsMode() {
        // Stored position 2 falls in the ordinary grid and marks its row 2. Stored position 5
        // falls in the special grid, whose rows start at 3, so 5 - 3 marks row 2 there with the
        // special background.
        assertEquals(List.of(2), rowsWith(new NoteSelectAdapter(activity, 0, 2), R.drawable.bg_white_6_2));
        assertEquals(List.of(2), rowsWith(new NoteSelectAdapter(activity, 1, 5), R.drawable.bg_white_6_2_speciality));
        // A stored position outside the grid leaves every row plain: all 3 ordinary rows, and all
        // 12 special rows.
        assertEquals(3, rowsWith(new NoteSelectAdapter(activity, 0, 5), R.drawable.bg_white_none).size());
        assertEquals(12, rowsWith(new NoteSelectAdapter(activity, 1, 2), R.drawable.bg_white_none).size());
    }

    @Test
    public void noteIconFollowsTheNoteValueAndModeAndIgnoresOtherValues() {
        // The stored positions don't matter here; only the mode picks the icon set.
        NoteSelectAdapter normal = new NoteSelectAdapter(activity, 0, 0), special = new NoteSelectAdapter(activity, 1, 3);
        ImageView icon = new ImageView(activity);
        // Each row holds a note value, its icon in the ordinary grid and its icon in the special
        // grid.
        int[][] icons = {{1, R.mipmap.icon_note_1_2, R.mipmap.icon_note_1_5},
                {2, R.mipmap.icon_note_2_2, R.mipmap.icon_note_2_5},
                {4, R.mipmap.icon_note_4_2, R.mipmap.icon_note_4_5},
                {8, R.mipmap.icon_note_8_2, R.mipmap.icon_note_8_5}};
        for (int[] note : icons) {
            normal.setNoteIcon(note[0], icon, 1);
            assertSame(state(note[1]), icon.getDrawable().getConstantState());
            special.setNoteIcon(note[0], icon, 1);
            assertSame(state(note[2]), icon.getDrawable().getConstantState());
        }
        // A value outside 1, 2, 4 and 8 sets no icon, so the drawable from the last loop pass
        // stays.
        Drawable before = icon.getDrawable();
        normal.setNoteIcon(3, icon, 1);
        assertSame(before, icon.getDrawable());
    }

    @Test
    public void tapSelectsTheRowOnceAndReportsItsNote() {
        // the grids are opened from the professional tab, whose note text the tap updates
        activity.findViewById(R.id.rbt_main_cycle).performClick();
        // Runs the main looper 300 ms on so that the tab switch settles before the grids are used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        List<Integer> reported = new ArrayList<>();
        NoteSelectAdapter normal = new NoteSelectAdapter(activity, 0, 0);
        normal.setListener(reported::add);
        View row = normal.getView(1, null, new FrameLayout(activity));
        // The first tap marks the row as the selected one and reports position 1.
        row.performClick();
        assertEquals(List.of(1), rowsWith(normal, R.drawable.bg_white_6_2));
        // A second tap on the already selected row reports nothing more, as the list still holding
        // one entry shows.
        row.performClick();
        assertEquals(List.of(1), reported);
        // The selection is also stored under notePosition.
        assertEquals(1, PrefsUtil.getInt("notePosition", -1));

        NoteSelectAdapter special = new NoteSelectAdapter(activity, 1, 1);
        special.setListener(reported::add);
        // Row 2 of the special grid reports 2 + 3 = 5, which is stored as notePosition too.
        special.getView(2, null, new FrameLayout(activity)).performClick();
        assertEquals(List.of(1, 5), reported);
        assertEquals(5, PrefsUtil.getInt("notePosition", -1));
        // The professional tab's note text counts positions from one, so 5 appears as 6.
        assertEquals("\u97f3\u7b26 6", activity.historyFragment.tv_note.getText().toString());
    }
}
