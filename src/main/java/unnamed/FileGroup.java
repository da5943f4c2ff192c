/*
 * Mutable holder pairing a name with a list of files; both fields start null.
 */
package unnamed;

import java.io.File;
import java.util.List;

public final class FileGroup {
	public String name;
	public List<File> files;

	public FileGroup() {
	}
}
