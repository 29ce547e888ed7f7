/* Stand-in for the Capture platform (not the real product): finds the applications. */
package fr.cea.impact.core.utils.io;

import java.io.File;
import java.util.List;

public class ApplicationImpactDataFileController {
	public static final String EXTENSION = ".capture_app";
	private static final ApplicationImpactDataFileController SINGLETON = new ApplicationImpactDataFileController();

	public static ApplicationImpactDataFileController getSingleton() {
		return SINGLETON;
	}

	public List<ApplicationImpactDataFile> getApplicationImpactDataFiles(File dir) {
		return AImpactDataFile.findAll(dir, EXTENSION, ApplicationImpactDataFile::new);
	}

	public ApplicationImpactDataFile getImpactDataFileFrom(File folder) {
		return new ApplicationImpactDataFile(folder);
	}
}
