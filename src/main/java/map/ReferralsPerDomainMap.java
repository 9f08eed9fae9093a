/*
 * Filters web access log lines and emits a count of one for each line's referring domain, as a
 * Hadoop mapper whose counts can be summed per key. Each line is split on whitespace, and a
 * running token index picks the field to check: the timestamp must fall in the inclusive range set
 * by the two bounds, the request field must contain GET, and the referrer field gives the domain.
 * A failed check returns early, so a line emits at most one pair, and lines with fewer than eleven
 * tokens emit nothing.
 */
package map;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapred.MapReduceBase;
import org.apache.hadoop.mapred.Mapper;
import org.apache.hadoop.mapred.OutputCollector;
import org.apache.hadoop.mapred.Reporter;

public class ReferralsPerDomainMap extends MapReduceBase implements
        Mapper<LongWritable, Text, Text, IntWritable> {

    /**
     * Parses the day part of the timestamp, such as 22/Apr/2003; the English locale keeps month
     * abbreviations matching whatever the machine's default locale is.
     */
    private final DateFormat dateFormat = new SimpleDateFormat(
            "dd/MMM/yyyy", Locale.ENGLISH);
    private final static String lower = "22/Apr/2003";
    private final static String upper = "30/May/2003";

    @Override
    public void map(LongWritable key, Text value,
                    OutputCollector<Text, IntWritable> output, Reporter reporter)
            throws IOException {
        StringTokenizer tokens = new StringTokenizer(value.toString());
        String date = "";
        int i = 0;
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            switch (i) {
                case 3:
                    StringTokenizer littleTokens = new StringTokenizer(token, ":");
                    // The field starts with '[' and holds the date before its first colon, so
                    // [25/Apr/2003:10:00:00 becomes 25/Apr/2003.
                    date = littleTokens.nextToken().replace("[", "");
                    try {
                        Date lowerDate = dateFormat.parse(lower);
                        Date upperDate = dateFormat.parse(upper);
                        Date dateCheck = dateFormat.parse(date);
                        // Returns only when the date is neither strictly between the bounds nor
                        // equal to either, so both bound days are kept; an unparsable date prints
                        // the trace and the line is still processed.
                        if (!(dateCheck.before(upperDate) && dateCheck.after(lowerDate)) && !dateCheck.equals(upperDate) && !dateCheck.equals(lowerDate)) {
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    if (!token.contains("GET")) return;
                    break;
                case 10:
                    // A quoted dash means no referrer was sent, so nothing is counted.
                    if (token.equals("\"-\"")) return;
                    String domain = "";
                    String finalDomain = "";
                    boolean withHttp = false;
                    littleTokens = new StringTokenizer(token, "/");
                    int j = 0;
                    while (littleTokens.hasMoreTokens()) {
                        domain = littleTokens.nextToken();
                        if (j == 0) {
                            // With no scheme, the first piece is the host itself, for example a
                            // quoted google.com.
                            if (!domain.equals("\"http:") && !domain.equals("\"https:")) {
                                StringTokenizer littleTokensDot = new StringTokenizer(domain, ".\"");
                                boolean domainOk = false;
                                int k = 0;
                                while (littleTokensDot.hasMoreTokens()) {
                                    String lineDot = littleTokensDot.nextToken();
                                    if (k == 0 && lineDot.length() > 0 && !lineDot.equals("www"))
                                        finalDomain = lineDot;
                                    else if (k > 0) {
                                        if (!finalDomain.equals("")) {
                                            finalDomain += "." + lineDot;
                                        } else {
                                            finalDomain = lineDot;
                                        }
                                        domainOk = true;
                                    }
                                    k++;
                                }
                                // A host with no dot leaves domainOk false, so nothing is emitted,
                                // and later pieces are not examined because withHttp stays false.
                                if (domainOk) {
                                    output.collect(new Text(finalDomain), new IntWritable(1));
                                    return;
                                }
                            } else {
                                withHttp = true;
                            }
                        } else if (j == 1 && withHttp) {
                            // The piece right after an http or https scheme is the host, reduced
                            // the same way as in the scheme-less case.
                            StringTokenizer littleTokensDot = new StringTokenizer(domain, ".\"");
                            boolean domainOk = false;
                            int k = 0;
                            while (littleTokensDot.hasMoreTokens()) {
                                String lineDot = littleTokensDot.nextToken();
                                if (k == 0 && lineDot.length() > 0 && !lineDot.equals("www"))
                                    finalDomain = lineDot;
                                else if (k > 0) {
                                    if (!finalDomain.equals("")) {
                                        finalDomain += "." + lineDot;
                                    } else {
                                        finalDomain = lineDot;
                                    }
                                    domainOk = true;
                                }
                                k++;
                            }
                            if (domainOk) {
                                output.collect(new Text(finalDomain), new IntWritable(1));
                                return;
                            }
                        }
                        j++;
                    }
                    break;
            }
            i++;
        }
    }
}
