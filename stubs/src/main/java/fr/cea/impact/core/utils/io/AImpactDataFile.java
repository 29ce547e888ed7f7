/* Stand-in for the Capture platform (not the real product): a data file, a folder holding root.xml. */
package fr.cea.impact.core.utils.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public abstract class AImpactDataFile<T extends AImpactDataFile<T>> {
	private final File rootFolder;

	protected AImpactDataFile(File rootFolder) {
		this.rootFolder = rootFolder;
	}

	public File getRootFolder() {
		return rootFolder;
	}

	public File getRootFile() {
		return new File(rootFolder, "root.xml");
	}

	/** The data file of the same kind in that folder. */
	public abstract T createImpactDataFile(File folder);

	/** Every folder under dir, at any depth, whose name ends with the extension; not searched inside. */
	static <T> List<T> findAll(File dir, String extension, Function<File, T> kind) {
		List<T> found = new ArrayList<>();
		File[] children = dir.listFiles(File::isDirectory);
		if (children != null) {
			Arrays.sort(children);
			for (File child : children) {
				if (child.getName().endsWith(extension)) {
					found.add(kind.apply(child));
				} else {
					found.addAll(findAll(child, extension, kind));
				}
			}
		}
		return found;
	}
}
