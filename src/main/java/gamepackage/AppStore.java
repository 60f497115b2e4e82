package gamepackage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Settings and progress, saved together in the one record of a RecordStore. Days count 1..18, six
 * to a week.
 */
public class AppStore {
    private static final String STORE_NAME = "store";
    private static final int DAY_COUNT = 18;

    // 0 while no week is in progress
    public static int currentWeek = 0;
    public static int currentDay = 1;
    public static int currentLevel = 1;
    public static int currentStage = 1;
    public static int unlockedDay = 1;
    public static int totalScore = 0;
    public static int[] dayScores = new int[DAY_COUNT];
    public static int[] bestScores = new int[DAY_COUNT];
    public static int[] galleryFlags = new int[DAY_COUNT];
    // 1 on, 0 off
    public int soundOn;
    public int lastMenuItem;

    public AppStore() {
        soundOn = 1;
        // Новая Игра
        lastMenuItem = 1;
    }

    /**
     * The week is in progress from its first day, then everything is saved.
     */
    public void startWeek(int week) {
        currentWeek = week;
        currentDay = (week - 1) * 6 + 1;
        currentLevel = 1;
        currentStage = 1;
        save();
    }

    public void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(soundOn);
            out.writeInt(lastMenuItem);
            out.writeInt(currentWeek);
            out.writeInt(currentDay);
            out.writeInt(currentLevel);
            out.writeInt(currentStage);
            out.writeInt(unlockedDay);
            out.writeInt(totalScore);
            for (int i = 0; i < DAY_COUNT; i++) {
                out.writeInt(dayScores[i]);
                out.writeInt(bestScores[i]);
                out.writeInt(galleryFlags[i]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore records = RecordStore.openRecordStore(STORE_NAME, true);
            if (records.getNumRecords() == 0) {
                records.addRecord(data, 0, data.length);
            } else {
                records.setRecord(1, data, 0, data.length);
            }
            records.closeRecordStore();
        } catch (Exception e) {
            // Nothing is lost in this run: the values stay in memory.
        }
    }

    /**
     * With no record yet, the starting values stay.
     */
    public void load() {
        try {
            RecordStore records = RecordStore.openRecordStore(STORE_NAME, true);
            if (records.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.getRecord(1)));
                soundOn = in.readInt();
                lastMenuItem = in.readInt();
                currentWeek = in.readInt();
                currentDay = in.readInt();
                currentLevel = in.readInt();
                currentStage = in.readInt();
                unlockedDay = in.readInt();
                totalScore = in.readInt();
                for (int i = 0; i < DAY_COUNT; i++) {
                    dayScores[i] = in.readInt();
                    bestScores[i] = in.readInt();
                    galleryFlags[i] = in.readInt();
                }
            }
            records.closeRecordStore();
        } catch (Exception e) {
            // Whatever could not be read keeps its value.
        }
    }
}
