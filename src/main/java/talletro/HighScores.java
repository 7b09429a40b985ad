/*
 * Loads and saves the score table and unlocked level through the MIDP record store, all in static
 * state. load opens or creates the store, then either reads the record or restores the defaults.
 * save serializes with writeRecords, replaces the store's contents and reads the record back.
 * addScore and findRank keep the five entries sorted.
 */
package talletro;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Score table held in static fields and stored as one record: a boolean, the highest unlocked
 * level, then five score and name pairs, highest first.
 */
public class HighScores {
    public static int unlockedLevel = 0;
    public static int[] scores = {5, 4, 3, 2, 1};
    public static String[] names = {"Jim", "Jack", "Jones", "Julius", "Joseph"};
    static byte[] bytes;
    /**
     * Id of the record readRecords reads; save updates it from addRecord.
     */
    static int recordId = 1;
    static RecordStore recordStore = null;


    public static void load() {
        try {
            try {
                recordStore = RecordStore.openRecordStore("talletro.records", true);
                if (recordStore.getNumRecords() > 0) {
                    readRecords();
                    recordStore.closeRecordStore();
                } else {
                    // An empty store restores the defaults, replacing the arrays with new ones.
                    names = new String[] { "Jim", "Jack", "Jones", "Julius", "Joseph" };
                    scores = new int[] { 5, 4, 3, 2, 1 };
                    unlockedLevel = 0;
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void readRecords() throws RecordStoreException, IOException {
        // Overwrites the existing scores and names arrays in place; the leading boolean is read
        // and discarded.
        bytes = recordStore.getRecord(recordId);
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
        dis.readBoolean();
        unlockedLevel = dis.readInt();
        for (int i = 0; i < 5; i++) {
            scores[i] = dis.readInt();
            names[i] = dis.readUTF();
        }
    }

    public static void save() {
        try {
            try {
                // Opened without create, so if the store does not exist the exception is printed
                // and nothing is saved; load is what creates it.
                recordStore = RecordStore.openRecordStore("talletro.records", false);
                try {
                    writeRecords();
                    if (recordStore.getNumRecords() == 0) {
                        recordId = recordStore.addRecord(bytes, 0, bytes.length);
                    } else {
                        // A store that already has records is deleted and recreated, so it holds
                        // just the new record and recordId takes its new id.
                        recordStore.closeRecordStore();
                        RecordStore.deleteRecordStore("talletro.records");
                        recordStore = RecordStore.openRecordStore("talletro.records", true);
                        recordId = recordStore.addRecord(bytes, 0, bytes.length);
                    }
                    // Reading the record back leaves the static fields matching what was stored.
                    readRecords();
                    recordStore.closeRecordStore();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (RecordStoreNotFoundException e) {
                e.printStackTrace();
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    private static void writeRecords() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeBoolean(true);
        dos.writeInt(unlockedLevel);
        for (int i = 0; i < 5; i++) {
            dos.writeInt(scores[i]);
            dos.writeUTF(names[i]);
        }
        bytes = bos.toByteArray();
    }

    public static int getUnlockedLevel() {
        return unlockedLevel;
    }

    public static void setUnlockedLevel(int i) {
        unlockedLevel = i;
    }

    public static void addScore(int score, String name) {
        // findRank must return less than 5, meaning the score beats the lowest entry, or the
        // writes below index past the five-entry arrays.
        int rank = HighScores.findRank(score);

        // Shifts entries from rank down one place, dropping the last. With 5, 4, 3, 2, 1 a score
        // of 3 gets rank 3, and the old 2 moves to index 4.
        for (int i = 4; i > rank; i--) {
            scores[i] = scores[i - 1];
            names[i] = names[i - 1];
        }

        scores[rank] = score;
        names[rank] = name;
    }

    public static int findRank(int score) {
        int i = 0;
        // Equal scores are passed over, so a tie ranks below the existing entry.
        while (i < 5 && score <= scores[i]) {
            i++;
        }
        return i;
    }
}
