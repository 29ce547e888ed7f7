/* Stand-in for the Capture platform (not the real product): an inspection, a folder NAME.capture_acq holding root.xml. */
package fr.cea.impact.core.utils.io;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class InspectionImpactDataFile extends AImpactDataFile<InspectionImpactDataFile> {

	public InspectionImpactDataFile(File rootFolder) {
		super(rootFolder);
	}

	@Override
	public InspectionImpactDataFile createImpactDataFile(File folder) {
		return new InspectionImpactDataFile(folder);
	}

	public String getNameWithoutDecoration() {
		String name = getRootFolder().getName();
		return name.substring(0, name.length() - InspectionImpactDataFileController.EXTENSION.length());
	}

	/** Creates the application folder, parents too, holding the inspection's root.xml. */
	public void convertToApplication(File appFolder) throws IOException {
		FileUtils.copyFile(getRootFile(), new ApplicationImpactDataFile(appFolder).getRootFile());
	}
}
