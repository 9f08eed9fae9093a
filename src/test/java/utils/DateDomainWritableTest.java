/*
 * Checks that DateDomainWritable serializes and reads back to an equal key. It also checks that
 * the comparator Hadoop finds for the class orders the serialized bytes by date first and domain
 * second.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.hadoop.io.DataInputBuffer;
import org.apache.hadoop.io.DataOutputBuffer;
import org.apache.hadoop.io.WritableComparator;
import org.junit.Test;

public class DateDomainWritableTest {

    @Test
    public void readsBackWhatItWritesAndSortsByDateThenDomain() throws Exception {
        DateDomainWritable[] keys = {
                new DateDomainWritable(1L, "zeta.org"),
                new DateDomainWritable(2L, "alpha.org"),
                new DateDomainWritable(2L, "beta.org")};
        // Each key's bytes are kept so the comparator can later compare serialized forms instead
        // of objects.
        DataOutputBuffer[] bytes = new DataOutputBuffer[keys.length];
        for (int i = 0; i < keys.length; i++) {
            bytes[i] = new DataOutputBuffer();
            keys[i].write(bytes[i]);
            DataInputBuffer input = new DataInputBuffer();
            // getLength is used because the backing array returned by getData can be longer than
            // the written data.
            input.reset(bytes[i].getData(), bytes[i].getLength());
            DateDomainWritable read = new DateDomainWritable();
            read.readFields(input);
            // Equality goes through DateDomainWritable.equals on the freshly read copy.
            assertEquals(keys[i], read);
        }
        WritableComparator comparator = WritableComparator.get(DateDomainWritable.class);
        // Adjacent pairs are compared. (1, zeta.org) before (2, alpha.org) shows the date outranks
        // the domain, and (2, alpha.org) before (2, beta.org) shows the domain breaks ties.
        for (int i = 0; i + 1 < keys.length; i++) {
            assertTrue(comparator.compare(bytes[i].getData(), 0, bytes[i].getLength(),
                    bytes[i + 1].getData(), 0, bytes[i + 1].getLength()) < 0);
        }
    }
}
