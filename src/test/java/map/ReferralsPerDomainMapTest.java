package map;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapred.Reporter;
import org.junit.Test;

public class ReferralsPerDomainMapTest {

    /**
     * date is given as dd/MMM/yyyy, and a fixed time and zone are appended. referrer is passed
     * with its surrounding quotes, as it appears in the log.
     */
    private static List<String> map(String date, String method, String referrer) throws Exception {
        String line = "10.0.0.1 - - [" + date + ":10:00:00 -0700] \"" + method
                + " /index.html HTTP/1.1\" 200 512 " + referrer + " \"Mozilla/4.0\"";
        List<String> emitted = new ArrayList<>();
        // The lambda serves as the OutputCollector and records each emission as "domain=count".
        // The key offset 0 and Reporter.NULL do not change what is emitted.
        new ReferralsPerDomainMap().map(new LongWritable(0), new Text(line),
                (domain, count) -> emitted.add(domain + "=" + count), Reporter.NULL);
        return emitted;
    }

    @Test
    public void countsOnlyDatesInsideTheWindowBothDaysIncluded() throws Exception {
        String referrer = "\"http://example.com/\"";
        assertEquals(Arrays.asList("example.com=1"), map("22/Apr/2003", "GET", referrer));
        assertEquals(Arrays.asList("example.com=1"), map("30/May/2003", "GET", referrer));
        // The day before the window's start and the day after its end both yield nothing, which
        // fixes the two boundaries.
        assertEquals(Collections.emptyList(), map("21/Apr/2003", "GET", referrer));
        assertEquals(Collections.emptyList(), map("31/May/2003", "GET", referrer));
    }

    @Test
    public void skipsOtherMethodsAndLinesWithoutReferrer() throws Exception {
        assertEquals(Collections.emptyList(), map("01/May/2003", "POST", "\"http://example.com/\""));
        assertEquals(Collections.emptyList(), map("01/May/2003", "GET", "\"-\""));
    }

    @Test
    public void takesTheHostWithoutWwwAndSkipsHostsWithoutDot() throws Exception {
        assertEquals(Arrays.asList("example.com=1"), map("01/May/2003", "GET", "\"http://www.example.com/a\""));
        assertEquals(Arrays.asList("news.example.org=1"), map("01/May/2003", "GET", "\"https://news.example.org/\""));
        // The host is still found when the URL has no path after it.
        assertEquals(Arrays.asList("example.com=1"), map("01/May/2003", "GET", "\"http://www.example.com\""));
        // The host is also taken when the referrer has no scheme.
        assertEquals(Arrays.asList("example.com=1"), map("01/May/2003", "GET", "\"www.example.com/a\""));
        // localhost has no dot, so the line is dropped even though everything else qualifies.
        assertEquals(Collections.emptyList(), map("01/May/2003", "GET", "\"http://localhost/\""));
    }
}
