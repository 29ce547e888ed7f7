/*
 * Runs CaptureTest's xml comparison and its reference_update job over data folders
 * (NAME.capture_app or NAME.capture_acq, each holding a root.xml) built under a fresh temporary
 * directory. Each test reads the statuses back from the report through Reports.statuses. Report
 * keys are the version folder plus the data folder name, taken below Applications or Acquisitions,
 * so both kinds share one key space. The first test covers the four statuses and which tags and
 * folders are left out. The second builds a reference from a flat database, then checks that the
 * comparison accepts it.
 */
package fr.m2m.capture.testing.coherency;

import static fr.m2m.capture.testing.common.Reports.runCaptureTest;
import static fr.m2m.capture.testing.common.Reports.statuses;
import static fr.m2m.capture.testing.common.Reports.write;
import static fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus.added;
import static fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus.failure;
import static fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus.removed;
import static fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus.success;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.m2m.capture.testing.common.CaptureTest;
import fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 1, 2 and 9: coherency comparison and reference creation, through CaptureTest.
 */
class CoherencyJobsTest {

	/**
	 * JUnit gives each test its own directory and deletes it afterwards, so the fixed names used
	 * below (report.xml, tmp, ref) never clash between tests.
	 */
	@TempDir
	File dir;

	/** A root.xml as the model saves it: one element a line, the software tags side by side. */
	private static String rootXml(String root, String version, String gain) {
		// The version fills both software tags, so "1.1" gives 1.1 and 1.1-date. Two files that
		// differ only in version differ on both tags, and the gain element is the one value left
		// to compare.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + ">\n"
				+ "  <softwareVersion>" + version + "</softwareVersion>\n"
				+ "  <softwareDate>" + version + "-date</softwareDate>\n"
				+ "  <gain>" + gain + "</gain>\n</" + root + ">\n";
	}

	/**
	 * The path names the data folder and root.xml goes inside it. Reports.write relies on
	 * commons-io, which creates the missing parent folders.
	 */
	private File dataFile(String path, String root, String version, String gain) throws IOException {
		return write(new File(dir, path + "/root.xml"), rootXml(root, version, gain));
	}

	/**
	 * The result of mkdirs is ignored, so asking again for an existing folder such as tmp is
	 * harmless.
	 */
	private File folder(String name) {
		File folder = new File(dir, name);
		folder.mkdirs();
		return folder;
	}

	/**
	 * The report is always dir/report.xml, and the temporary folder passed is dir/tmp, which the
	 * first test inspects afterwards.
	 */
	private Map<String, EnumTestStatus> runXml(String src, String ref) {
		File report = new File(dir, "report.xml");
		new CaptureTest("xml", new File(dir, src).getPath(), report.getPath(), new File(dir, ref).getPath(), "",
				folder("tmp").getPath(), "1", "2");
		return statuses(report);
	}

	@Test
	void xmlComparisonReportsEachStatusSkipsSoftwareTagsAndNewerVersions() throws IOException {
		// The versions differ (1.1 against 1.0) but the gain is equal, and the test expects
		// success, so the software tags are not compared.
		dataFile("src/Applications/1.0/same.capture_app", "application", "1.1", "12");
		dataFile("ref/Applications/1.0/same.capture_app", "application", "1.0", "12");
		// Same version folder 1.2, gain 13 against 12, so a failure is expected.
		dataFile("src/Acquisitions/1.2/changed.capture_acq", "acquisition", "1.0", "13");
		dataFile("ref/Acquisitions/1.2/changed.capture_acq", "acquisition", "1.0", "12");
		// Present in src only, so added; the next line is present in ref only, so removed.
		dataFile("src/Acquisitions/1.0/new.capture_acq", "acquisition", "1.0", "1");
		dataFile("ref/Acquisitions/1.0/gone.capture_acq", "acquisition", "1.0", "1");
		// An unparsable root.xml is expected as a failure keyed by the folder name alone, with no
		// version folder in front.
		write(new File(dir, "src/Acquisitions/1.0/broken.capture_acq/root.xml"), "not xml");
		dataFile("ref/Acquisitions/1.0/broken.capture_acq", "acquisition", "1.0", "1");
		// Neither of these two src folders, under 1.3 and 2.0, may appear in the report, because
		// the exact-map assertion below lists no key for them.
		dataFile("src/Acquisitions/1.3/newer.capture_acq", "acquisition", "1.3", "1");
		dataFile("src/Acquisitions/2.0/major.capture_acq", "acquisition", "2.0", "1");
		// The gain is 2 on the src side and 3 on the ref side, so the lone pair can only match if
		// that line were skipped.
		for (String side : new String[] { "src", "ref" }) {
			// softwareVersion alone: the lines after it are compared still
			write(new File(dir, side + "/Applications/1.0/lone.capture_app/root.xml"),
					rootXml("application", side, side.equals("src") ? "2" : "3").replaceFirst("  <softwareDate>.*\n", ""));
		}

		Map<String, EnumTestStatus> statuses = runXml("src", "ref");

		// Keys are built with the platform separator, so on Windows the first one reads
		// 1.0\same.capture_app.
		String sep = File.separator;
		// Map equality demands exactly these six keys, which also proves that newer.capture_acq
		// and major.capture_acq were left out.
		assertEquals(Map.of("1.0" + sep + "same.capture_app", success, "1.2" + sep + "changed.capture_acq", failure, "1.0" + sep + "lone.capture_app", failure,
				"1.0" + sep + "new.capture_acq", added, "1.0" + sep + "gone.capture_acq", removed,
				"broken.capture_acq", failure), statuses);
		// Both a failing pair and a matching pair are expected to leave a copy of their root.xml
		// under tmp, keeping the Acquisitions or Applications layout.
		assertTrue(new File(dir, "tmp/Acquisitions/1.2/changed.capture_acq/root.xml").isFile());
		assertTrue(new File(dir, "tmp/Applications/1.0/same.capture_app/root.xml").isFile());
	}

	@Test
	void referenceUpdateMakesAReferenceTheXmlComparisonAccepts() throws Exception {
		dataFile("db/1.0/weld.capture_app", "application", "1.0", "12");
		dataFile("db/1.0/plate.capture_acq", "acquisition", "1.0", "3");
		// The job is chosen through system properties, which runCaptureTest clears again
		// afterwards. Here the database is flat: each version folder holds the data folders
		// directly.
		runCaptureTest("CAPTURE_TESTING_TYPE", "reference_update", "CAPTURE_TESTING_SRC", new File(dir, "db").getPath(),
				"CAPTURE_TESTING_TMPFOLDER", folder("ref").getPath());

		// The acquisition plate.capture_acq is expected in the reference as plate.capture_app,
		// that is, saved as an application.
		assertTrue(new File(dir, "ref/1.0/plate.capture_app/root.xml").isFile());
		// The src files carry version 1.1 against the reference's 1.0, yet both pairs must compare
		// as success, since only the gain is compared.
		dataFile("src/Applications/1.0/weld.capture_app", "application", "1.1", "12");
		dataFile("src/Acquisitions/1.0/plate.capture_acq", "acquisition", "1.1", "3");
		assertEquals(Map.of("1.0" + File.separator + "weld.capture_app", success,
				"1.0" + File.separator + "plate.capture_acq", success), runXml("src", "ref"));
	}
}
