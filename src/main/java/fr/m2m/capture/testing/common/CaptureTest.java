/*
 * Launches one capture test run chosen by a type string. It checks the given folders and report
 * path, then hands them to a coherency, capture API, indication or reference-building component.
 * The public main defers the work to the Swing event thread. There, the private main reads the run
 * settings from system properties and the version indexes from environment variables. The path
 * checks run first and throw UnsupportedOperationException, so a bad path stops the run before any
 * test component is built. The constructor offers the same dispatch to callers that pass the
 * values directly, with fewer test types.
 */
package fr.m2m.capture.testing.common;

import fr.m2m.capture.testing.coherency.CoherencyTesting;
import fr.m2m.capture.testing.coherency.InspectionToApplication;
import fr.m2m.capture.testing.gui.enumcapturetest.EnumTestType;
import fr.m2m.capture.testing.indication.IndicationTesting;
import fr.m2m.capture.testing.review.TestAPICapture;

import java.io.File;

import javax.swing.SwingUtilities;

public class CaptureTest {
	
	/**
	 * The private main stores its components in these static fields, and each run replaces the
	 * ones its type uses.
	 */
	private static EnumTestType enumTestType;
	private static CoherencyTesting coherencyTesting;
	private static InspectionToApplication inspectionToApplication;
	private static TestAPICapture testAPICapture;
	private static IndicationTesting indicationTesting;

	/**
	 * Create test depending on EnumTestType given in parameter:<br/>
	 * <br/>
	 * <u>XML</u>: runs the coherency comparison<br/>
	 * <u>YML</u>: runs the test api capture and compares its output with the reference<br/>
	 * <u>REF</u>: creates reference code for Coherency testing<br/>
	 * <u>other</u>: exits with -1<br/>
	 * @param typ test type given by EnumTestType
	 * @param src source folder
	 * @param rep report destination
	 * @param ref reference folder
	 * @param filter filter passed to the test api capture
	 * @param dst folder destination
	 * @param majorVersionIndex major version index
	 * @param minorVersionIndex minor version index
	 */
	public CaptureTest(String typ, String src, String rep, String ref, String filter, String dst, String majorVersionIndex, String minorVersionIndex){
		// Both folders are checked before the type is read, so a missing source or destination
		// throws even for a type that would end in exit.
		File source = checkDirectory(src);
		File destination = checkDirectory(dst);
		// Only XML, YML and REF are handled here; any other value, TXT and HAL included, reaches
		// the default branch and ends the JVM with status -1.
		switch (EnumTestType.fromValue(typ)) {
			case XML:
				File coherencyReport = checkFileNonExistence(rep);
				File coherencyReference = checkDirectory(ref);
				CoherencyTesting ct = new CoherencyTesting(source, destination, coherencyReference, coherencyReport, majorVersionIndex, minorVersionIndex);
				ct.runComparison();
				break;
			case YML:
				File crapiReport = checkFileNonExistence(rep);
				File crapiReference = checkDirectory(ref);
				TestAPICapture tapic = new TestAPICapture(source, destination, crapiReference, filter, crapiReport, false);	
				tapic.runTest();
				tapic.runComparison();
				break;
			case REF:
				// Reference creation takes no report or reference folder, so rep and ref are not
				// checked on this path.
				CoherencyTesting ct_ref = new CoherencyTesting(source, destination);
				ct_ref.createReference();
				break;
			default:
				System.exit(-1);
				break;
		}		
	}
	
	/**
	 * CaptureTest main method
	 * @param args
	 */
	public static void main(String[] args) {
		// The work is queued on the Swing event dispatch thread; args are ignored, and all
		// settings come from properties and the environment.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				CaptureTest.main();
			}
		});
	}
	
	private static void main(){
		String typ = System.getProperty("CAPTURE_TESTING_TYPE");
		String src = System.getProperty("CAPTURE_TESTING_SRC");
		// Only the filter has a default; the other properties come back null when unset, and a
		// null path passed to the checks makes new File throw NullPointerException.
		String filter = System.getProperty("CAPTURE_TESTING_SRC_FILTER", "");
		String rep = System.getProperty("CAPTURE_TESTING_REPORT_DST");
		String ref = System.getProperty("CAPTURE_TESTING_REF_SRC");
		String dst = System.getProperty("CAPTURE_TESTING_TMPFOLDER");
		// The version indexes come from environment variables, not properties, and only the XML
		// comparison uses them.
		String majorVersionIndex = System.getenv("CTR_VERSION_MAJOR");
		String minorVersionIndex = System.getenv("CTR_VERSION_MINOR");
		
		// Without a type nothing runs; a usage message is printed and the method returns normally.
		if(typ!=null){
			enumTestType = EnumTestType.fromValue(typ);
			// The source folder is checked for every type, HAL included, before dispatch.
			File source = checkDirectory(src);
			File coherenceDestination, crapiDestination, dbrefDestination;
			File coherencyReport, crapiReport, indicationsReport;
			File coherencyReference, crapiReference, indicationsReference; 
			switch (enumTestType) {
				case XML:
					coherenceDestination = checkDirectory(dst);
					coherencyReport = checkFileNonExistence(rep);
					coherencyReference = checkDirectory(ref);
					coherencyTesting = new CoherencyTesting(source, coherenceDestination, coherencyReference, coherencyReport, majorVersionIndex, minorVersionIndex);
					coherencyTesting.runComparison();
					break;
				case YML:
					crapiDestination = checkDirectory(dst);
					crapiReport = checkFileNonExistence(rep);
					crapiReference = checkDirectory(ref);
					testAPICapture = new TestAPICapture(source, crapiDestination, crapiReference, filter, crapiReport, false);
					testAPICapture.runTest();
					testAPICapture.runComparison();
					break;
				case REF:
					dbrefDestination = checkDirectory(dst);
					inspectionToApplication = new InspectionToApplication(source, dbrefDestination);
					// Conversion into the destination runs before the reference is created from
					// the same source and destination pair.
					inspectionToApplication.convert(source, dbrefDestination);
					coherencyTesting = new CoherencyTesting(source, dbrefDestination);
					coherencyTesting.createReference();
					break;
				case TXT:
					indicationsReport = checkFileNonExistence(rep);
					indicationsReference = checkDirectory(ref);
					indicationTesting = new IndicationTesting(source, indicationsReference, indicationsReport);
					indicationTesting.runComparison();
					break;
				// HAL does nothing beyond the source folder check above.
				case HAL:
					break;
				default:
					System.exit(-1);
					break;
			}
			
		}else{
			System.err.println("Wrong usage");
		}
	}
	/**
	 * Returns the File only for an existing directory; a plain file at the path is rejected as
	 * well.
	 */
	private static File checkDirectory(String d){
		File dir = new File(d);
		if(dir.exists()&&dir.isDirectory()){
			return dir;
		}else{
			throw new UnsupportedOperationException("Directory "+d+" doesn't exist or isn't a directory");
		}
	}
	
	/**
	 * Refuses an existing path so that a report from an earlier run is not replaced; the parent
	 * folder is not checked here.
	 */
	private static File checkFileNonExistence(String f){
		File file = new File(f);
		if(!file.exists()){
			return file;
		}else{
			throw new UnsupportedOperationException("File "+f+" already exist");
		}
	}
	
}
