/*
 * Mutable holder for a package name, a version string and a file. Its fields are public and start
 * unset.
 */
package unnamed;

import java.io.File;

public final class FileEntry {
	public String packageName;
	public String version;
	public File file;

	public FileEntry() {
	}
}
