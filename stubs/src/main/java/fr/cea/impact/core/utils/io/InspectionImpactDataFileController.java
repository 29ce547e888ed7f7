/* Stand-in for the Capture platform (not the real product): finds the inspections. */
package fr.cea.impact.core.utils.io;

import java.io.File;
import java.util.List;

public class InspectionImpactDataFileController {
	public static final String EXTENSION = ".capture_acq";
	private static final InspectionImpactDataFileController SINGLETON = new InspectionImpactDataFileController();

	public static InspectionImpactDataFileController getSingleton() {
		return SINGLETON;
	}

	public List<InspectionImpactDataFile> getInspectionImpactDataFiles(File dir) {
		return AImpactDataFile.findAll(dir, EXTENSION, InspectionImpactDataFile::new);
	}

	public InspectionImpactDataFile getImpactDataFileFrom(File folder) {
		return new InspectionImpactDataFile(folder);
	}
}
