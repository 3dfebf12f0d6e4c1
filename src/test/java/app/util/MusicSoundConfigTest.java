/*
 * Checks that MusicSoundConfig's picker names (instrumentNamesAlt) line up with its plain and
 * vocal sound tables. A picker position maps to the sound of the same name, and the vocal flag
 * chooses between a ten-entry and an eleven-entry table whose names, sound ids and icon ids stay
 * the same length. A name also maps back to its picker position. It runs as plain JUnit, without
 * Robolectric.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import com.zalretec.metronome.R;

import org.junit.Test;

import java.util.Arrays;

public class MusicSoundConfigTest {
    /**
     * Picker position 10 is the voice entry, the one name missing from the plain table.
     */
    private static final String[] PICKER = MusicSoundConfig.instrumentNamesAlt;

    @Test
    public void everyPickerPositionFindsTheSoundOfItsName() {
        for (int i = 0; i < PICKER.length; i++) {
            // Looks up picker position i in the vocal table (flag 1) and checks that the name
            // found there matches.
            int sound = MusicSoundConfig.findSoundIndex(1, i);
            assertEquals(PICKER[i], MusicSoundConfig.getSoundNames(1)[sound]);
        }
        assertEquals(R.raw.vocal_1, MusicSoundConfig.getSoundResIds(1)[MusicSoundConfig.findSoundIndex(1, 10)]);
        // the plain list has no voice: that position falls back to the first sound
        assertEquals(0, MusicSoundConfig.findSoundIndex(0, 10));
    }

    @Test
    public void zeroChoosesThePlainListsAndAnyOtherValueTheVocalOnes() {
        for (int vocal : new int[]{0, 1, 2}) {
            String[] names = MusicSoundConfig.getSoundNames(vocal);
            int[] sounds = MusicSoundConfig.getSoundResIds(vocal);
            int[] icons = MusicSoundConfig.getIconIds(vocal);
            // Any nonzero flag, 2 included, gives the eleven-entry vocal table.
            assertEquals(vocal == 0 ? 10 : 11, names.length);
            assertEquals(names.length, sounds.length);
            assertEquals(names.length, icons.length);
            // This is -1 when the voice name is absent, as in the plain table.
            int voice = Arrays.asList(names).indexOf(PICKER[10]);
            if (vocal == 0) {
                assertEquals(-1, voice);
            } else {
                assertEquals(R.raw.vocal_1, sounds[voice]);
                assertEquals(R.mipmap.ic_music_3, icons[voice]);
            }
        }
    }

    @Test
    public void parseSoundIndexGivesThePickerPositionAndNineForUnknownNames() {
        for (int i = 0; i < PICKER.length; i++) {
            assertEquals(i, MusicSoundConfig.parseSoundIndex(PICKER[i]));
        }
        // A name not in the picker maps to 9, not to -1.
        assertEquals(9, MusicSoundConfig.parseSoundIndex("unknown"));
    }
}
