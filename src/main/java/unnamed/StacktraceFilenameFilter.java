/*
 * Accepts only file names ending in ".stacktrace"; the directory argument is not read.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class StacktraceFilenameFilter implements FilenameFilter {
    @Override
    public boolean accept(File file, String s) {
        return s.endsWith(".stacktrace");
    }
}
