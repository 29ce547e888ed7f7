/*
 * Covers the review jobs: the yaml comparison through CaptureTest, and the YAML dumps that
 * TestAPICapture writes for an acquisition, a palette and a nearly empty acquisition. It also
 * covers comparing dumps with the API loaded from a jar, the empty dump for an unsupported
 * version, TestAPICaptureIndication's comparison, and the summary that AcquireCaptureReviewTest
 * prints. Fixtures are copied from src/test/resources into the temporary directory before any test
 * edits them. System.out, system properties and the thread's context class loader are global, so
 * each is swapped and restored in a finally block.
 */
package fr.m2m.capture.testing.review;

import static fr.m2m.capture.testing.common.Reports.statuses;
import static fr.m2m.capture.testing.common.Reports.write;
import static fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus.added;
import static fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus.failure;
import static fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus.removed;
import static fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus.success;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.m2m.capture.review.CaptureReviewAPI;
import fr.m2m.capture.review.CaptureReviewAPIProvider;
import fr.m2m.capture.testing.common.CaptureTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 3, 6, 7, 8 and 9: the review API dumps and their comparison.
 */
class ReviewJobsTest {
	/**
	 * A relative path, resolved against the working directory, so the tests must run from the
	 * project folder.
	 */
	private static final File COMPLETE = new File("src/test/resources/review/complete.capture_acq");
	private static final File PALETTE = new File("src/test/resources/review/palette.capture_pal");

	@TempDir
	File dir;

	/**
	 * copyDirectory creates the destination and its parents. The caller gets the copy so it can
	 * edit its root.xml.
	 */
	private File copyOfComplete(String path) throws IOException {
		File acquisition = new File(dir, path);
		FileUtils.copyDirectory(COMPLETE, acquisition);
		return acquisition;
	}

	private static String read(File file) throws IOException {
		return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
	}

	/** What the runnable prints on the standard output. */
	private static String stdout(Runnable runnable) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			runnable.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	void yamlComparisonReportsEachStatus() throws Exception {
		File ref = new File(dir, "ref");
		ref.mkdir();
		// The reference dump is generated from the untouched fixture. Copies of it then stand as
		// the reference for changed, broken and gone, so only the src side decides their status.
		TestAPICapture.launchTest(COMPLETE, CaptureReviewAPIProvider.getCaptureReviewAPI(),
				new File(ref, "equal.capture_acq.yml"), false, false);
		for (String name : new String[] { "changed", "broken", "gone" }) {
			FileUtils.copyFile(new File(ref, "equal.capture_acq.yml"), new File(ref, name + ".capture_acq.yml"));
		}
		// The data folders sit at different depths under src (site/a, site/b, top level), yet the
		// keys expected below are bare dump names.
		copyOfComplete("src/site/a/equal.capture_acq");
		File changed = copyOfComplete("src/site/b/changed.capture_acq");
		// replace changes every 7.8 in root.xml to 7.9, so this dump must differ from the
		// reference and fail.
		write(new File(changed, "root.xml"), read(new File(changed, "root.xml")).replace("7.8", "7.9"));
		// "oops" is not XML, so the expected failure comes with CaptureAcqCorruptedException
		// written in the report.
		write(new File(dir, "src/broken.capture_acq/root.xml"), "oops");
		File tmp = new File(dir, "tmp");
		tmp.mkdir();
		File report = new File(dir, "report.xml");

		// Passes nulls for the last two arguments, where the xml comparison in CoherencyJobsTest
		// passes "1" and "2".
		new CaptureTest("yaml", new File(dir, "src").getPath(), report.getPath(), ref.getPath(), "", tmp.getPath(), null, null);

		assertEquals(Map.of("equal.capture_acq.yml", success, "changed.capture_acq.yml", failure,
				"broken.capture_acq.yml", failure, "gone.capture_acq.yml", removed), statuses(report));
		assertTrue(read(report).contains("CaptureAcqCorruptedException"));
		// The failing dump is expected to be kept in the temporary folder.
		assertTrue(new File(tmp, "changed.capture_acq.yml").isFile());
	}

	@Test
	void apiDumpReachesEverySpecificTest() throws IOException {
		File acquisitionDump = new File(dir, "acquisition.yml");
		File paletteDump = new File(dir, "palette.yml");

		// Only the acquisition run passes -a. The sparse acquisition has one transducer and no
		// other section, which shows how empty sections are written.
		TestAPICapture.main(new String[] { "-i", COMPLETE.getPath(), "-o", acquisitionDump.getPath(), "-a" });
		TestAPICapture.main(new String[] { "-i", PALETTE.getPath(), "-o", paletteDump.getPath() });
		File sparse = write(new File(dir, "sparse.capture_acq/root.xml"), "<acquisition><softwareVersion>4.2.0</softwareVersion>"
				+ "<Transducers><t><Name>P1</Name><Reference>PHASED_ARRAY</Reference></t></Transducers></acquisition>");
		File sparseDump = new File(dir, "sparse.yml");
		TestAPICapture.main(new String[] { "-i", sparse.getParent(), "-o", sparseDump.getPath() });

		String dump = read(acquisitionDump);
		String[] expected = { "Acquisition:", "   - T1:  !CYLINDER", "    - RADIUS: 50", "   - [T1, 10, 0.0, 360]:",
				"    - 0: [2, 1, 90]", "    - 0: 0.25", "    - 10: 3\n   AxisProjection", "     - FR: Porte A", "       - 1: ",
				"        - 0: \"[=-F8b\\*87\"", "     - 5: 60", "       80", "    - 5: 6", "     - 10: 1.5",
				"     - [1, 0]: ", "    - 0: \"8abE7ceES7DX=k7z8abE7\"", "     - 1:\n      - 1\n      - 2",
				"    - 0: \"z8abE7$Bog7b\\*87\"", "     - 0: \"ceES78abE7z\"", "    - 0: \"N=7Z7z", "    - SW: 3230",
				"     ElementToChannelMap:\n      - 1: 1", "   Reference: PHASED_ARRAY", "    - 0: \"8abE7Z4g*8N=7Z7\"" };
		for (String line : expected) {
			assertTrue(dump.contains(line), line);
		}
		String sparseText = read(sparseDump);
		// Sections that have no content still appear as empty keys, and the transducer is the last
		// thing written.
		assertTrue(sparseText.contains(" TfmSalvos:\n TimedScan:\n Transducers:\n") && sparseText.endsWith("   Probes:\n   Reference: PHASED_ARRAY\n"), sparseText);
		assertTrue(read(paletteDump).startsWith("Palette: !DISCRETE\n ColorAboveStep: \n  - 0: \n  - 0.5: \n"));
	}

	/** Runs the main with the dumps' reference and the report given as system properties. */
	private static void runWithReference(Runnable main, File ref, File report) {
		System.setProperty("TEST_API_DB_REF", ref.getPath());
		System.setProperty("TEST_API_REPORT_DST", report.getPath());
		try {
			main.run();
		} finally {
			System.clearProperty("TEST_API_DB_REF");
			System.clearProperty("TEST_API_REPORT_DST");
		}
	}

	@Test
	void apiDumpComparisonOfAFolderThroughAJarAndOfOneAcquisition() throws Exception {
		File plate = copyOfComplete("acquisitions/plate.capture_acq");
		write(new File(dir, "acquisitions/broken.capture_acq/root.xml"), "oops");
		File out = new File(dir, "out");
		out.mkdir();
		// the empty dump that a broken acquisition leaves
		File ref = write(new File(dir, "ref/broken.capture_acq.yml"), "").getParentFile();
		File jar = new File(dir, "api.jar");
		// The jar receives only these two classes, each copied byte for byte from the test's own
		// class path.
		List<String> implementation = List.of(CaptureReviewAPI.class.getName(), CaptureReviewAPI.class.getPackageName() + ".XmlElementHandler");
		try (JarOutputStream jarOut = new JarOutputStream(new FileOutputStream(jar))) {
			for (String name : implementation) {
				jarOut.putNextEntry(new JarEntry(name.replace('.', '/') + ".class"));
				// The leading slash makes the resource name absolute, so it is looked up from the
				// class-path root, not from CaptureReviewAPI's package.
				jarOut.write(CaptureReviewAPI.class.getResourceAsStream("/" + name.replace('.', '/') + ".class").readAllBytes());
			}
		}
		ClassLoader classPath = Thread.currentThread().getContextClassLoader();
		// the API's implementation is found in the jar only
		Thread.currentThread().setContextClassLoader(new ClassLoader(classPath) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (implementation.contains(name)) {
					throw new ClassNotFoundException(name);
				}
				return super.loadClass(name, resolve);
			}
		});
		File report = new File(dir, "folder.xml");
		try {
			runWithReference(() -> TestAPICapture.main(new String[] { "-i", plate.getParent(), "-o", out.getPath(), "-c", "-j", jar.getPath() }), ref, report);
		} finally {
			// Restored in finally so that later tests load the API from the class path again.
			Thread.currentThread().setContextClassLoader(classPath);
		}
		// plate has no reference dump, so it is expected as added. broken fails against its empty
		// reference.
		assertEquals(Map.of("plate.capture_acq.yml", added, "broken.capture_acq.yml", failure), statuses(report));
		assertTrue(read(report).contains("CaptureAcqCorruptedException"));
		assertNull(new CustomClassLoader(jar.getPath()).getResource("absent.txt"));

		// Once plate's own dump becomes the reference, comparing that acquisition alone, with -i
		// pointing at it and -o at one file, must give success.
		FileUtils.copyFileToDirectory(new File(out, "plate.capture_acq.yml"), ref);
		File single = new File(dir, "single.xml");
		runWithReference(() -> TestAPICapture.main(new String[] { "-i", plate.getPath(), "-o", new File(dir, "plate.capture_acq.yml").getPath(), "-c" }), ref, single);
		assertEquals(Map.of("plate.capture_acq.yml", success), statuses(single));
	}

	@Test
	void apiDumpOfAnotherMajorVersionWritesNothing() throws Exception {
		File old = copyOfComplete("old.capture_acq");
		// Version 3.9 has major number 3, while the fixture's 4.1.3 has 4, so the acquisition's
		// major version now differs.
		write(new File(old, "root.xml"), read(new File(old, "root.xml")).replace("4.1.3", "3.9"));
		File dump = new File(dir, "old.yml");

		TestAPICapture.launchTest(old, CaptureReviewAPIProvider.getCaptureReviewAPI(), dump, false, false);

		// The dump file must exist but stay empty, since read fails on a missing file.
		assertEquals("", read(dump));
	}

	@Test
	void reportDumpOfAFolderIsComparedWithTheReference() throws IOException {
		copyOfComplete("acquisitions/plate.capture_acq");
		File out = new File(dir, "out");
		out.mkdir();
		// The reference is tab-indented and lists one indicator and one ROI.
		File ref = write(new File(dir, "ref/plate.capture_acq.yml"), "report:\n\tIndicators:\n\t\t- Amplitude max\n\tRois:\n\t\t- Weld root\n");
		// dumps left from an earlier run, with no timing of this one
		write(new File(dir, "ref/old.capture_acq.yml"), "report:\n");
		// old has the same content in out and ref, so it is expected as success. extra has no
		// reference, so it is expected as added.
		write(new File(out, "old.capture_acq.yml"), "report:\n");
		write(new File(out, "extra.capture_acq.yml"), "report:\n");
		File report = new File(dir, "report.xml");
		runWithReference(() -> TestAPICaptureIndication.main(new String[] { "-i", new File(dir, "acquisitions").getPath(), "-o", out.getPath(), "-c" }),
				ref.getParentFile(), report);

		assertEquals(Map.of("plate.capture_acq.yml", success, "old.capture_acq.yml", success, "extra.capture_acq.yml", added), statuses(report));
	}

	@Test
	void summaryPrintsSpecimenMaterialTransducersAndProbes() throws IOException {
		File acquisition = copyOfComplete("plate.acquire_data");

		// The copy's folder ends with .acquire_data instead of .capture_acq. Everything testFile
		// prints is captured and checked line by line below.
		String printed = stdout(() -> new AcquireCaptureReviewTest().testFile(acquisition.getPath()));

		assertTrue(printed.contains("Plane Specimen specification : Length = 100.0, width = 50.0, thickness = 20.0"), printed);
		assertTrue(printed.contains("Material name = Steel, LWSpeed = 5900.0, SWSpeed = 3230.0, density = 7.8"));
		assertTrue(printed.contains("Name =  T1, Frequency = 5.0, Ref = PHASED_ARRAY"));
		// The probe's two elements map one-to-one to channels 1 and 2.
		assertTrue(printed.contains("Probe 1, Offset = 1.5, tilt = 0.0, spin = 90.0\nNb Elements = 2\nElem : 1, Channel = 1\nElem : 2, Channel = 2\nWidth = 10.0, Length = 1.2"));
		assertTrue(new File(acquisition.getPath() + "\\output.txt").isFile());
	}
}
