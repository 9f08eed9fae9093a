/*
 * Configures and runs a Hadoop job on the older mapred API that counts referrals per referring
 * domain. ReferralsPerDomainMap emits a count for each domain it finds in the log at args[0].
 * ReferralsPerDomainReduce adds those counts up and writes them under the folder at args[1].
 */
package driver;

import java.io.IOException;

import map.ReferralsPerDomainMap;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapred.FileInputFormat;
import org.apache.hadoop.mapred.FileOutputFormat;
import org.apache.hadoop.mapred.JobClient;
import org.apache.hadoop.mapred.JobConf;
import reduce.ReferralsPerDomainReduce;

/**
 * Counts the referrals of each referring domain in an Apache combined access log.
 */
public class ReferralsPerDomainDriver {

    public static void main(String[] args) throws IOException {
        // Exactly two arguments are accepted; any other count prints the usage text and exits with
        // status 1 before a job is built.
        if (args.length != 2) {
            System.err.println("Usage: ReferralsPerDomainDriver <input log> <output folder>");
            System.exit(1);
        }
        JobConf conf = new JobConf(ReferralsPerDomainDriver.class);
        conf.setJobName("referrals per domain");
        conf.setMapperClass(ReferralsPerDomainMap.class);
        conf.setReducerClass(ReferralsPerDomainReduce.class);
        // No separate map output classes are set, so the mapper's output must also be Text keys
        // with IntWritable values.
        conf.setOutputKeyClass(Text.class);
        conf.setOutputValueClass(IntWritable.class);
        FileInputFormat.setInputPaths(conf, new Path(args[0]));
        // The job fails at submission if this output folder already exists.
        FileOutputFormat.setOutputPath(conf, new Path(args[1]));
        // runJob blocks until the job ends and throws IOException if it fails.
        JobClient.runJob(conf);
    }
}
