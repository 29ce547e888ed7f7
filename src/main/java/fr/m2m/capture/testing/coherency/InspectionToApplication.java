/*
 * Converts inspection data files into application data files, mirroring the source's subfolders
 * under the destination. Each entry of source is read as a folder of inspections loaded through
 * the shared controller singleton, and each inspection is written to destination/<folder
 * name>/<name plus application extension>.
 */
package fr.m2m.capture.testing.coherency;

import fr.cea.impact.core.LogSettings;
import fr.cea.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.cea.impact.core.utils.io.InspectionImpactDataFile;
import fr.cea.impact.core.utils.io.InspectionImpactDataFileController;

import java.io.File;
import java.util.List;

public class InspectionToApplication {

    File source;
    File destination;

    public InspectionToApplication(File source, File destination) {
        this.source = source;
        this.destination = destination;
    }
    
    public void convert(File source, File destination) {

        // The entry's name becomes the output subfolder, so the source layout is kept in the
        // destination.
        for(File acqsByVersion : source.listFiles()) {
        
            List<InspectionImpactDataFile> inspections = InspectionImpactDataFileController.getSingleton().getInspectionImpactDataFiles(acqsByVersion);

            for (InspectionImpactDataFile inspection : inspections) {
                String name = inspection.getNameWithoutDecoration();
                try {
                    LogSettings.printLn("Convert from <" + name + ">");
                    inspection.convertToApplication(new File(destination+"/"+acqsByVersion.getName(), getNameWithApplicationDecoration(name)));
                } catch (Throwable t) {
                    t.printStackTrace();
                    LogSettings.printLn("Conversion failed ! (" + t.getMessage() + ")");
                }
            }
        }
        LogSettings.printLn("Conversion done.");
    }

    /**
     * The undecorated name gains the application controller's extension to form the output file
     * name.
     */
    private String getNameWithApplicationDecoration(String s) {
        return s + ApplicationImpactDataFileController.EXTENSION;
    }
}
