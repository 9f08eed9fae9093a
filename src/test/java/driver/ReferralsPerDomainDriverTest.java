/*
 * End-to-end test that runs the driver in-process on a sample log and compares the reducer's
 * single output file line by line.
 */
package driver;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReferralsPerDomainDriverTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void countsTheReferralsOfEachDomainInTheSampleLog() throws Exception {
        // The folder itself is not created here, because the job refuses an existing output path.
        File output = new File(folder.getRoot(), "out");
        ReferralsPerDomainDriver.main(new String[]{"src/test/resources/access.log", output.getPath()});
        // Lines are domain, tab, count, in key order. part-00000 is the file of the default single
        // reducer.
        assertEquals(Arrays.asList("example.com\t2", "news.example.org\t1"),
                Files.readAllLines(new File(output, "part-00000").toPath()));
    }
}
