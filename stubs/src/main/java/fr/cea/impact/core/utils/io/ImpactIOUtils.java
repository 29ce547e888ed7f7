/* Stand-in for the Capture platform (not the real product): file utilities, handing on to commons-io. */
package fr.cea.impact.core.utils.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;

public class ImpactIOUtils {

	/** Copies a file or a whole folder; a destination folder that is not empty is refused. */
	public static void copyDir(File src, File dst) throws IOException {
		String[] content = dst.list();
		if (content != null && content.length > 0) {
			throw new DirectoryNotEmptyException(dst.getPath());
		}
		if (src.isDirectory()) {
			FileUtils.copyDirectory(src, dst);
		} else {
			FileUtils.copyFile(src, dst);
		}
	}

	/** Deletes a file or a folder tree; nothing when absent. */
	public static void deleteDirectory(File f) throws IOException {
		if (f.isDirectory()) {
			FileUtils.deleteDirectory(f);
		} else {
			Files.deleteIfExists(f.toPath());
		}
	}
}
