package fr.m2m.capture.testing.coherency;

import fr.cea.impact.core.AppPropertiesManager;
import fr.cea.impact.core.IAppProperties;
import fr.cea.impact.core.ImpactModelFacade;
import fr.cea.impact.core.LogSettings;
import fr.cea.impact.core.utils.io.AImpactDataFile;
import fr.cea.impact.core.utils.io.ApplicationImpactDataFile;
import fr.cea.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.cea.impact.core.utils.io.InspectionImpactDataFile;
import fr.cea.impact.core.utils.io.InspectionImpactDataFileController;
import fr.cea.impact.presenter.tools.HALHelper;
import fr.m2m.capture.properties.IAutoProperty;
import fr.m2m.capture.testing.common.ReportGenerator;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.LangManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Rebuilds each application and inspection found under the source by loading and saving it through
 * the model facade. It can write the results as new reference files, or compare them with a
 * reference set and report matching, added, removed and corrupted entries.
 */
public class CoherencyTesting {
    
    private final File source;
    private ReportGenerator reportGenerator;
    private final File reference;
    private ImpactModelFacade impactModelFacade_Gekko;
    private final String[] tagToSkip;
    private final File destination;
    private long testDateTime;
    private final String applicationsFolder = "Applications";
    private final String inspectionsFolder = "Acquisitions";
    private String majorVersionIndex;
    private String minorVersionIndex;
    
    /** 
     * Constructor used for the creation of reference files; uses the source and destination folder path.
     */
    public CoherencyTesting(File source, File destination) {
        // Reference creation only: the report, reference and version indices stay null, so
        // runComparison cannot run on this instance.
        this(source, destination, null, null, null, null);
    }
    
    /** 
     * Constructor used for the comparison of files; uses all the folders path.
     */
    public CoherencyTesting(File source, File destination, File reference, File report, String majorVersionIndex, String minorVersionIndex) {
        this.source = source;
        // The report generator leaves these tags out when it compares XML files.
        this.tagToSkip = new String[]{"softwareDate", "softwareVersion"};
        if(report != null) {
            // Set only when a report is requested; runComparison writes it in the report header.
            this.testDateTime = System.currentTimeMillis();
            this.reportGenerator = new ReportGenerator(report, getTagToSkip());
        }
        this.reference = reference;
        this.destination = destination;
        this.majorVersionIndex = majorVersionIndex;
        this.minorVersionIndex = minorVersionIndex;
                
        // Returning here skips the destination folder and the facade; getFacade still builds the
        // facade lazily on first use.
        if(!source.exists()) {
            System.err.println("Source doesn't exist");
            return;
        }
        
        if(!destination.exists()) {
            // mkdir creates only the last folder level, so the parent of the destination must
            // already exist.
            destination.mkdir();
        }
                
        // Built now, so the HAL is initialised when the object is created rather than during the
        // first load.
        getFacade();
    }
    
    public void createReference() {
        List<ApplicationImpactDataFile> apps = ApplicationImpactDataFileController.getSingleton().getApplicationImpactDataFiles(getSource());
        createApplicationsReference(apps);
        List<InspectionImpactDataFile> acqs = InspectionImpactDataFileController.getSingleton().getInspectionImpactDataFiles(getSource());
        createInspectionsReference(acqs);
        System.out.println("Creation done.");
    }
    
    public void runComparison() {
        reportGenerator.writeHeader(this.testDateTime);
        reportGenerator.writeStartScenario("Applications");
        LogSettings.Chrono chronoTotal = new LogSettings.Chrono();
        chronoTotal.start();
        // Both version indices must be numeric strings; null or other text throws
        // NumberFormatException here.
        List<File> appsRef = getApplicationImpactDataFiles(getApplicationsReference(), Integer.parseInt(this.majorVersionIndex), Integer.parseInt(this.minorVersionIndex));
        List<File> appsToCheck = getApplicationImpactDataFiles(getApplicationsSource(), Integer.parseInt(this.majorVersionIndex), Integer.parseInt(this.minorVersionIndex));
        runApplicationsComparison(appsRef, appsToCheck);
        reportGenerator.writeStopScenario();
        reportGenerator.writeStartScenario("Inspections");
        List<File> acqsRef = getInspectionImpactDataFiles(getInspectionsReference(), Integer.parseInt(this.majorVersionIndex), Integer.parseInt(this.minorVersionIndex));
        List<File> acqsToCheck = getInspectionImpactDataFiles(getInspectionsSource(), Integer.parseInt(this.majorVersionIndex), Integer.parseInt(this.minorVersionIndex));
        runInspectionsComparison(acqsRef, acqsToCheck);
        chronoTotal.stop();
        reportGenerator.writeFooter(chronoTotal.getDeltaMs());
        System.out.println("Comparison done.");
    }

    private List<File> getApplicationImpactDataFiles(File source, int majorNb, int minorNb) {
        ArrayList<File> appFiles = new ArrayList<>();
        // Every child must be a folder named "major.minor". A name without a dot, or with
        // non-numeric parts, throws here, and a source that is not a directory makes listFiles
        // return null.
        for(File appsByVersion : source.listFiles()) {
            String versionStr = appsByVersion.getName();
            String[] versionNb = versionStr.split("\\.");
            // With major 3 and minor 2, folders 2.9, 3.0 and 3.2 are kept, and 3.3 and 4.0 are
            // skipped. Any part after the minor number is ignored.
            if(Integer.parseInt(versionNb[0]) < majorNb || (Integer.parseInt(versionNb[0]) == majorNb && Integer.parseInt(versionNb[1]) <= minorNb)) {
                // We treat only {majorNb}.{minorNb} versions and below
                for (ApplicationImpactDataFile aidf : ApplicationImpactDataFileController.getSingleton().getApplicationImpactDataFiles(appsByVersion)) {
                    try {
                        // The parent of this file is its version folder, which the report labels
                        // use. An IOException propagates out of runComparison unhandled.
                        appFiles.add(new File(aidf.getRootFolder().getCanonicalPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return appFiles;
    }

    private List<File> getInspectionImpactDataFiles(File source, int majorNb, int minorNb) {
        ArrayList<File> acqFiles = new ArrayList<>();
        for(File acqsByVersion : source.listFiles()) {
            String versionStr = acqsByVersion.getName();
            String[] versionNb = versionStr.split("\\.");
            if(Integer.parseInt(versionNb[0]) < majorNb || (Integer.parseInt(versionNb[0]) == majorNb && Integer.parseInt(versionNb[1]) <= minorNb)) {
                // We treat only {majorNb}.{minorNb} versions and below
                for (InspectionImpactDataFile iidf : InspectionImpactDataFileController.getSingleton().getInspectionImpactDataFiles(acqsByVersion)) {
                    try {
                        acqFiles.add(new File(iidf.getRootFolder().getCanonicalPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return acqFiles;
    }

    private void createApplicationsReference(List<ApplicationImpactDataFile> apps) {
        for(ApplicationImpactDataFile app : apps) {
            System.out.println("creating reference app < "+app.getRootFolder().getName()+" >");
            // Saved under Applications in the destination, at the same path relative to the
            // source.
            loadAndSaveFromDbRef(app, getApplicationsDestination());
            System.out.println("----");
        }
    }

    private ApplicationImpactDataFile getApplicationImpactDataFileFrom(final File file) {
        return ApplicationImpactDataFileController.getSingleton().getImpactDataFileFrom(file);
    }
    
    private String getApplicationNameFrom(final File file) {
        return getApplicationImpactDataFileFrom(file).getRootFolder().getName();
    }
    
    private void runApplicationsComparison(List<File> appsRef, List<File> appsToCheck) {
        LogSettings.Chrono chronoTotal = new LogSettings.Chrono();
        LogSettings.Chrono chrono = new LogSettings.Chrono();
        Iterator<File> appsRefIterator = null;
        Iterator<File> appsToCheckIterator = appsToCheck.iterator();
        chronoTotal.start();
        while(appsToCheckIterator.hasNext()) {
            File app = appsToCheckIterator.next();
            String rootFolderToCheckName = getApplicationNameFrom(app); 
            System.out.println("creating new model app < "+rootFolderToCheckName+" >");
            chrono.start();
            try {
                // The rebuilt model goes under the destination at the path it had relative to the
                // source, then is compared with the reference.
                ApplicationImpactDataFile impactDataFileToCheck = new ApplicationImpactDataFile(loadAndSaveFromDbRef(getApplicationImpactDataFileFrom(app), getDestination()));
                // A fresh iterator is needed because matched references are removed from appsRef
                // between candidates.
                appsRefIterator = appsRef.iterator();
                while(appsRefIterator.hasNext()) {
                    File impactDataFileRef = appsRefIterator.next();
                    String rootFolderRefName = getApplicationNameFrom(impactDataFileRef);
                    // Matched by root folder name only, across all version folders; if several
                    // references share a name, the first in list order is used.
                    if(rootFolderRefName.equals(rootFolderToCheckName)) {
                        System.out.println("comparing with reference new model app < "+rootFolderToCheckName+" >");
                        reportGenerator.compareXmlAndWriteStatus(getApplicationImpactDataFileFrom(impactDataFileRef).getRootFile(), impactDataFileToCheck.getRootFile(), chrono, impactDataFileRef.getParentFile().getName()+File.separator+impactDataFileRef.getName());
                        System.out.println("----");
                        // Remove from the lists so that the leftovers are reported as added or removed
                        appsToCheckIterator.remove();
                        appsRef.remove(impactDataFileRef);
                        break;
                    }
                }
            } catch (RuntimeException e) {
                chrono.stop();
                reportGenerator.writeCorruptedFile(e, rootFolderToCheckName, chrono);
                appsToCheckIterator.remove();
                // Every reference with this name goes, not just one, so none of them shows up as
                // removed.
                appsRef.removeIf(ref -> getApplicationNameFrom(ref).equals(rootFolderToCheckName));
            }
        }
        chronoTotal.stop();
        // Leftover candidates had no reference of the same name. They are reported as added with a
        // time of 0.0, even though they were rebuilt.
        for(File app : appsToCheck) {
            reportGenerator.writeAddedFile(app.getParentFile().getName()+File.separator+app.getName(), 0.0);
        }
        // Leftover references had no candidate of the same name.
        for(File app : appsRef) {
            reportGenerator.writeRemovedFile(app.getParentFile().getName()+File.separator+app.getName());
        }
    }
    
    private void createInspectionsReference(List<InspectionImpactDataFile> acqs) {
        for(InspectionImpactDataFile acq : acqs) {
            System.out.println("creating reference acq < "+acq.getRootFolder().getName()+" >");
            loadAndSaveFromDbRef(acq, getInspectionsDestination());
            System.out.println("----");
        }
    }
    
    private InspectionImpactDataFile getInspectionImpactDataFileFrom(final File file) {
        return InspectionImpactDataFileController.getSingleton().getImpactDataFileFrom(file);
    }
    
    private String getInspectionNameFrom(final File file) {
        return getInspectionImpactDataFileFrom(file).getRootFolder().getName();
    }
    
    private void runInspectionsComparison(List<File> acqsRef, List<File> acqsToCheck) {
        LogSettings.Chrono chronoTotal = new LogSettings.Chrono();
        LogSettings.Chrono chrono = new LogSettings.Chrono();
        Iterator<File> acqsRefIterator = null;
        Iterator<File> acqsToCheckIterator = acqsToCheck.iterator();
        chronoTotal.start();
        while(acqsToCheckIterator.hasNext()) {
            File acq = acqsToCheckIterator.next();
            String rootFolderToCheckName = getInspectionNameFrom(acq);
            System.out.println("creating new model acq < "+rootFolderToCheckName+" >");
            chrono.start();
            try {
                InspectionImpactDataFile impactDataFileToCheck = new InspectionImpactDataFile(loadAndSaveFromDbRef(getInspectionImpactDataFileFrom(acq), getDestination()));
                acqsRefIterator = acqsRef.iterator();
                while(acqsRefIterator.hasNext()) {
                    File impactDataFileRef = acqsRefIterator.next();
                    String rootFolderRefName = getInspectionNameFrom(impactDataFileRef);
                    if(rootFolderRefName.equals(rootFolderToCheckName)) {
                        System.out.println("comparing with reference new model acq < "+rootFolderToCheckName+" >");
                        reportGenerator.compareXmlAndWriteStatus(getInspectionImpactDataFileFrom(impactDataFileRef).getRootFile(), impactDataFileToCheck.getRootFile(), chrono, impactDataFileRef.getParentFile().getName()+File.separator+impactDataFileRef.getName());
                        System.out.println("----");
                        // Remove from the lists so that the leftovers are reported as added or removed
                        acqsRef.remove(impactDataFileRef);
                        acqsToCheckIterator.remove();
                        break;
                    }
                }
            } catch (RuntimeException e) {
                chrono.stop();
                reportGenerator.writeCorruptedFile(e, rootFolderToCheckName, chrono);
                acqsRef.removeIf(ref -> getInspectionNameFrom(ref).equals(rootFolderToCheckName));
                acqsToCheckIterator.remove();
            }
        }
        chronoTotal.stop();
        for(File acq : acqsToCheck) {
            reportGenerator.writeAddedFile(acq.getParentFile().getName()+File.separator+acq.getName(), 0.0);
        }
        for(File acq : acqsRef) {
            reportGenerator.writeRemovedFile(acq.getParentFile().getName()+File.separator+acq.getName());
        }
    }
    
    
    private File loadAndSaveFromDbRef(final AImpactDataFile<?> file, final File destination) {
        String name = getDbRefTestNameFor(file);
        // Example: source /data and root folder /data/Applications/3.2/foo give the name
        // Applications/3.2/foo under the destination.
        return loadAndSave(file, new File(destination, name));
    }

    private File loadAndSave(final AImpactDataFile<?> file, final File destination) {
        final File parentDir = destination.getParentFile();
        if (!parentDir.exists())
            parentDir.mkdirs();
        // The facade keeps the loaded model, and saveRootFile writes that model, so loading must
        // come first.
        getFacade().loadModel(file, null);
        saveRootFile(file, destination);

        return destination;
    }
    
    private boolean isApplicationFile(AImpactDataFile<?> source) {
        return source instanceof ApplicationImpactDataFile;
    }
    
    private boolean isInspectionFile(AImpactDataFile<?> source) {
        return source instanceof InspectionImpactDataFile;
    }

    private void saveRootFile(AImpactDataFile<?> source, File destination) {

        AImpactDataFile<?> impactDataFileDst;
        if (isApplicationFile(source)) {
            impactDataFileDst = ((ApplicationImpactDataFile) source).createImpactDataFile(destination);
        } else if (isInspectionFile(source)) {
            impactDataFileDst = ((InspectionImpactDataFile) source).createImpactDataFile(destination);
        } else {
            // Only application and inspection files can be rebuilt.
            throw new RuntimeException("ImpactDataFile : unknown type");
        }

        try {
            // Deleting first leaves no files from an earlier run beside the new root file.
            if (impactDataFileDst.getRootFolder().exists()) {
                FileUtils.deleteDirectory(impactDataFileDst.getRootFolder());
            }
            if (!impactDataFileDst.getRootFolder().exists()) {
                impactDataFileDst.getRootFolder().mkdir();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        try {
            getFacade().saveRootFile(impactDataFileDst.getRootFile().getAbsoluteFile());
        } catch (Throwable t) {
            t.printStackTrace();
            LogSettings.printLn("Conversion failed ! (" + t.getMessage() + ")");
        }
    }

    /**
     * Created once and reused for every load and save. The platform and multiplexer values are the
     * same for the properties and the HAL. Requires GEK_APP_HOME to hold
     * cfg/application.properties and a HAL folder.
     */
    private ImpactModelFacade getFacade() {
        if (impactModelFacade_Gekko == null) {
            EnumPlatform enumPlatform = EnumPlatform.SALAMANDER_EMU;
            EnumMuxUS enumMuxUS = EnumMuxUS.MUX_64x128;
            IAppProperties appPropertiesManager_Gekko = new AppPropertiesManager(new File(System.getenv("GEK_APP_HOME") + "\\cfg\\application.properties"), false, enumPlatform, enumMuxUS) {
                // Both display properties are forced off and never in auto mode.
                private final IAutoProperty<Boolean> autoPropertyFalse = new IAutoProperty<Boolean>() {
                    public boolean isAutoMode() {
                        return false;
                    }

                    @Override
                    public Boolean getValue() {
                        return false;
                    }
                };

                public final IAutoProperty<Boolean> showFwFPS() {
                    return autoPropertyFalse;
                }

                public final IAutoProperty<Boolean> showMemoryInfo() {
                    return autoPropertyFalse;
                }
            };
            File halRootFile = new File(System.getenv("GEK_APP_HOME"), "HAL");
            IHAL hal = CaptureHalApiProvider.getHAL();
            // The HAL must be initialised before the facade is given it. The same root folder
            // serves all three paths.
            hal.initialize(halRootFile, halRootFile, halRootFile, enumPlatform, enumMuxUS);
            impactModelFacade_Gekko = new ImpactModelFacade(appPropertiesManager_Gekko, new LangManager(appPropertiesManager_Gekko), new HALHelper(hal), hal);
        }
        return impactModelFacade_Gekko;
    }
    
    private String getDbRefTestNameFor(AImpactDataFile<?> impactDataFile) {
        String absolutePath = impactDataFile.getRootFolder().getAbsolutePath();
        // The root folder must lie under the source; the +1 strips the separator after the source
        // path.
        return absolutePath.substring(getSource().getAbsolutePath().length() + 1);
    }

    private File getSource() {
        return source;
    }
    
    private File getApplicationsSource() {
        return new File(getSource(), this.applicationsFolder);
    }
    
    private File getInspectionsSource() {
        return new File(getSource(), this.inspectionsFolder);
    }
    
    private File getReference() {
        return reference;
    }
    
    private File getApplicationsReference() {
        return new File(getReference(), this.applicationsFolder);
    }
    
    private File getInspectionsReference() {
        return new File(getReference(), this.inspectionsFolder);
    }
    
    private File getDestination() {
        return destination;
    }
    
    private File getApplicationsDestination() {
        return new File(getDestination(), this.applicationsFolder);
    }
    
    private File getInspectionsDestination() {
        return new File(getDestination(), this.inspectionsFolder);
    }

    private String[] getTagToSkip() {
        return tagToSkip;
    }
}
