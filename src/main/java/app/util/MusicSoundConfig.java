/*
 * Holds parallel lookup tables for sounds: raw resource ids, display names and icons. There is a
 * ten-entry set and an eleven-entry set that adds a vocal sound at index 2. A hasRealVocal flag
 * picks the set. instrumentNamesAlt gives a separate ordering that parseSoundIndex and
 * findSoundIndex translate to and from.
 */
package app.util;

import com.sxy.xq3mp.t2kc.R;

public class MusicSoundConfig {
    // instrument
    // 铃声
    public static int[] soundResIds = {R.raw.one_zero_three, R.raw.two_zero_three
            , R.raw.kit_stress, R.raw.marbarin_stress
            , R.raw.xylophone_stress_one, R.raw.db3
            , R.raw.piano3, R.raw.bass3
            , R.raw.qkb3, R.raw.zkb3};

    /**
     * Index i in soundResIds, soundNames and iconIds describes the same sound, so the three arrays
     * must keep the same order and length.
     */
    public static String[] soundNames = {
            "牛铃音", "轻琴音"
            ,"架子鼓", "马林巴琴"
            ,"木琴音", "电报音"
            ,"中琴音", "啄木鸟"
            ,"轻快板", "重快板",};

    public static int[] iconIds = {
            R.mipmap.ic_music_1, R.mipmap.ic_music_2
            , R.mipmap.ic_music_4, R.mipmap.ic_music_5
            , R.mipmap.ic_music_6, R.mipmap.ic_music_7
            , R.mipmap.ic_music_8, R.mipmap.ic_music_9
            , R.mipmap.ic_music_10, R.mipmap.ic_music_11
    };

    /**
     * The same tables with the vocal sound inserted at index 2, shifting every later entry up by
     * one.
     */
    public static int[] soundResIdsWithVocal = {R.raw.one_zero_three, R.raw.two_zero_three
            , R.raw.vocal_1,R.raw.kit_stress, R.raw.marbarin_stress
            , R.raw.xylophone_stress_one, R.raw.db3
            , R.raw.piano3, R.raw.bass3
            , R.raw.qkb3, R.raw.zkb3};

    public static String[] soundNamesWithVocal = {
            "牛铃音", "轻琴音"
            ,"真实人声","架子鼓", "马林巴琴"
            ,"木琴音", "电报音"
            ,"中琴音", "啄木鸟"
            ,"轻快板", "重快板",};


    public static int[] iconIdsWithVocal = {
            R.mipmap.ic_music_1, R.mipmap.ic_music_2,R.mipmap.ic_music_3
            , R.mipmap.ic_music_4, R.mipmap.ic_music_5
            , R.mipmap.ic_music_6, R.mipmap.ic_music_7
            , R.mipmap.ic_music_8, R.mipmap.ic_music_9
            , R.mipmap.ic_music_10, R.mipmap.ic_music_11
    };

    /**
     * A different ordering of all eleven names; parseSoundIndex returns positions in this array
     * and findSoundIndex reads from it.
     */
    public static String[] instrumentNamesAlt = {"牛铃音", "轻琴音", "电报音", "架子鼓",
            "中琴音", "马林巴琴", "木琴音", "啄木鸟",
            "轻快板", "重快板", "真实人声"};


    /**
     * Zero selects the ten-entry tables and any other value the vocal ones; the arrays themselves
     * are returned, so a caller's changes affect every user.
     */
    public static int[] getSoundResIds(int hasRealVocal) {
        if(hasRealVocal == 0) {
            return soundResIds;
        }
        return soundResIdsWithVocal;
    }

    public static int[] getIconIds(int hasRealVocal){
        if(hasRealVocal == 0) {
            return iconIds;
        }
        return iconIdsWithVocal;
    }

    public static String[] getSoundNames(int hasRealVocal){
        if(hasRealVocal == 0) {
            return soundNames;
        }
        return soundNamesWithVocal;
    }

    public static int parseSoundIndex(String name){
        int index = 0;
        // Each case yields the name's position in instrumentNamesAlt. An unmatched name falls to
        // the default and gives 9, the same as 重快板, and a null name throws.
        switch (name){
            case"牛铃音":
                index = 0;
                break;
            case"轻琴音":
                index = 1;
                break;
            case "架子鼓":
                index = 3;
                break;
            case "马林巴琴":
                index = 5;
                break;
            case "电报音":
                index = 2;
                break;
            case "中琴音":
                index = 4;
                break;
            case "木琴音":
                index = 6;
                break;

            case "啄木鸟":
                index = 7;
                break;
            case "轻快板":
                index = 8;
                break;
            case"真实人声":
                index = 10;
                break;
            case"重快板":
            default:
                index = 9;
                break;
        }


        return index;
    }

    /**
     * Maps a position in instrumentNamesAlt to the position of the same name in the selected
     * table. Example: index 2 finds its name at 5 in soundNames and at 6 in soundNamesWithVocal. A
     * name missing from the table, such as the vocal one with hasRealVocal 0, leaves 0. An index
     * outside 0 to 10 throws.
     */
    public static int findSoundIndex(int hasRealVocal, int index) {
        int result = 0;
        for (int i = 0; i < getSoundNames(hasRealVocal).length; i++) {
            if (instrumentNamesAlt[index].equals(getSoundNames(hasRealVocal)[i])) {
                result = i;
            }
        }
        return result;
    }

}
