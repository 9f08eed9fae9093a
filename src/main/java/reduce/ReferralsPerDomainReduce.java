/*
 * Reducer that adds up all the IntWritable counts received for one Text key and writes the key
 * once with their total.
 */
package reduce;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapred.MapReduceBase;
import org.apache.hadoop.mapred.OutputCollector;
import org.apache.hadoop.mapred.Reducer;
import org.apache.hadoop.mapred.Reporter;

/**
 * Sums the counts emitted for each referring domain.
 */
public class ReferralsPerDomainReduce extends MapReduceBase implements
        Reducer<Text, IntWritable, Text, IntWritable> {

    @Override
    public void reduce(Text key, Iterator<IntWritable> values,
                       OutputCollector<Text, IntWritable> output, Reporter reporter)
            throws IOException {
        // The sum is an int, so it only holds totals up to Integer.MAX_VALUE. For example, the
        // values 1 and 1 for example.com give 2.
        int sum = 0;
        while (values.hasNext()) {
            sum += values.next().get();
        }
        // Each key produces exactly one output record, including when its total is zero.
        output.collect(key, new IntWritable(sum));
    }
}
