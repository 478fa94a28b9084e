/*
 * Keeps a five-entry table of scores with their levels and names in three parallel arrays, ordered
 * from highest to lowest score. addEntry puts a new score into an empty or lower slot, then sort
 * reorders the table and save writes every entry as one record in the "rssave" record store. load
 * reads that record back into the same arrays. save and load must use the same field order for
 * each entry: level, then score, then name.
 */
package telrafen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class HighScores {

    /**
     * size sets the length of all three arrays and the bounds of every loop, so it also sets how
     * many entries save writes and load expects to read.
     */
    int size = 5;
    int[] scores = new int[size];
    int[] levels = new int[size];
    /**
     * Holds the slot that the last addEntry wrote, or -1 if the score was rejected. It is set
     * before sort runs, so the entry may have moved by the time addEntry returns.
     */
    int indexNew = -1;
    String[] names = new String[size];

    public HighScores(){
        for(int i = 0; i < size; i++) {
            levels[i] = 0;
            scores[i] = 0;
            // The name "--" together with score 0 and level 0 is what addEntry treats as an empty
            // slot.
            names[i] = "--";
        }
    }

    public void addEntry(int score, int level, String name) {
        // A slot with score 0 and level 0 counts as empty and is taken at once. Otherwise the
        // lowest score strictly below the new score is replaced. If no stored score is below the
        // new one, indexNew stays -1 and nothing is stored.
        int minScore = score;
        indexNew = -1;
        for(int i = 0; i < size; i++) {
            if( scores[i] == 0 && levels[i] == 0) {
                indexNew = i;
                break;
            }
            // Example: with scores {50,40,30,20,10} and a new score of 25, minScore goes from 25
            // to 20 at i=3 and then to 10 at i=4, so slot 4 is replaced. A new score of 5 finds
            // nothing lower and is dropped.
            if( minScore > scores[i]) {
                minScore = scores[i];
                indexNew = i;
            }
        }
        if(indexNew!=-1) {
            levels[indexNew] = level;
            scores[indexNew] = score;
            names[indexNew] = name;
            // Sorting before save means the stored record is always in descending order.
            sort();
            save();
        }
    }

    public void save() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream outputStream = new DataOutputStream (bos);
            try {
                for(int i = 0 ; i < size; i++ ) {
                    outputStream.writeInt(levels[i]);
                    outputStream.writeInt(scores[i]);
                    // writeUTF writes a two-byte length before the name, which is how readUTF in
                    // load finds where each name ends.
                    outputStream.writeUTF(names[i]);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            byte[] data = bos.toByteArray();

            RecordStore recordStore = RecordStore.openRecordStore("rssave", true);
            RecordEnumeration records= recordStore.enumerateRecords(null, null, true);

            records.reset();
            // Updating the score table in the first Record of the RecordStore

            try {
                if (records.hasNextElement()) {
                    // Overwriting the first record keeps a single table in the store instead of
                    // adding a record on every save.
                    recordStore.setRecord(records.nextRecordId(), data, 0, data.length);
                } else {
                    // Creating the record for the first time and adding the value to the RecordStore
                    recordStore.addRecord(data, 0, data.length);
                }
            } finally {
                // The finally block releases the enumeration and closes the store even when
                // setRecord or addRecord throws.
                records.destroy();
                recordStore.closeRecordStore();
            }
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
    }
    public void load() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore(
                    "rssave", true );
            RecordEnumeration records= recordStore.enumerateRecords(null, null, true);
            records.reset();
            // If the store holds several records, each one overwrites the arrays in turn, so the
            // last one enumerated wins. If a record ends early, entries already read are kept and
            // the rest keep their previous values.
            while ( records.hasNextElement() ) {
                int id = records.nextRecordId();
                ByteArrayInputStream bis = new ByteArrayInputStream(recordStore.getRecord(id));
                DataInputStream is = new DataInputStream (bis);
                try {
                    for( int i = 0; i < size; i++ ) {
                        levels[i] = is.readInt();
                        scores[i] = is.readInt();
                        names[i] = is.readUTF();
                    }
                } catch (EOFException e) {
                    e.printStackTrace();
                }

            }
            records.destroy();
            recordStore.closeRecordStore();
        } catch (RecordStoreException rse) {
            // Handle the exception
            rse.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void sort() {
        int temp;

        for(int i = 0; i < size; i++) {
            // A descending bubble sort. Each outer pass moves the smallest remaining score to the
            // end, so the inner bound shrinks by i. The strict < leaves equal scores in their
            // order, and each swap moves level and name along with the score.
            for(int j = 0; j < size - 1 - i; j++) {
                if(scores[j] < scores[j + 1]) {
                    temp = scores[j];
                    int tl = levels[j];
                    String tn = names[j];

                    scores[j] = scores[j + 1];
                    levels[j] = levels[j + 1];
                    names[j] = names[j + 1];

                    scores[j + 1] = temp;
                    levels[j + 1] = tl;
                    names[j + 1] = tn;
                }
            }
        }
    }
}
