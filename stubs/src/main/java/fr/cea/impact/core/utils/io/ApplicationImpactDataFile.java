/* Stand-in for the Capture platform (not the real product): an application, a folder NAME.capture_app holding root.xml. */
package fr.cea.impact.core.utils.io;

import java.io.File;

public class ApplicationImpactDataFile extends AImpactDataFile<ApplicationImpactDataFile> {

	public ApplicationImpactDataFile(File rootFolder) {
		super(rootFolder);
	}

	@Override
	public ApplicationImpactDataFile createImpactDataFile(File folder) {
		return new ApplicationImpactDataFile(folder);
	}
}
