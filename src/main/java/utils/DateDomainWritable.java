/*
 * Composite key holding a numeric date and a domain, ordered by date and then by domain so that
 * records sort by date. It serializes itself for Hadoop through write and readFields.
 */
package utils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

import org.apache.hadoop.io.WritableComparable;

/* Classe necessaria para ordenar pela data */
public class DateDomainWritable implements WritableComparable {
    private Long date;
    private String domain;

    public DateDomainWritable(long date, String domain) {
        this.date = date;
        this.domain = domain;
    }

    public DateDomainWritable() {
    }

    public void write(DataOutput dataOutput) throws IOException {
        dataOutput.writeLong(date);
        // writeChars writes two bytes per character with no length prefix, so readFields can find
        // the end only by running out of input.
        dataOutput.writeChars(domain);
    }

    public void readFields(DataInput dataInput) throws IOException {
        date = dataInput.readLong();
        StringBuilder string = new StringBuilder();
        try {
            // Reads characters until the stream ends, so the domain must be the last thing in the
            // input being read.
            while (true) {
                string.append(dataInput.readChar());
            }
        } catch (EOFException e) {
            domain = string.toString();
        }
    }

    public long getDate() {
        return date;
    }

    public String getDomain() {
        return domain;
    }

    public boolean equals(Object obj) {
        DateDomainWritable dateDomainWritable = (DateDomainWritable) obj;
        return date.equals(dateDomainWritable.date) && domain.equals(dateDomainWritable.domain);
    }

    public String toString() {
        return date.toString() + ", " + domain;
    }

    public int compareTo(Object o) {
        DateDomainWritable dateDomainWritable = (DateDomainWritable) o;
        int byDate = date.compareTo(dateDomainWritable.date);
        int byDomain = domain.compareTo(dateDomainWritable.domain);
        // Domain decides only when dates tie: date 5 sorts before date 7 whatever the domains,
        // while two records dated 5 compare by String ordering of their domains.
        if (byDate != 0)
            return byDate;
        return byDomain;
    }
}
