/*
 * Checks two jobs. The text comparison runs through system properties and gives one status per
 * file name. A report written directly with ReportGenerator is loaded into UiTestResultViewer, and
 * its JTable is probed. The viewer test sorts the status column, checks which cells render as
 * buttons for each status, and then opens a second report to check that the same table now shows
 * the new rows.
 */
package fr.m2m.capture.testing.gui;

import static fr.m2m.capture.testing.common.Reports.runCaptureTest;
import static fr.m2m.capture.testing.common.Reports.statuses;
import static fr.m2m.capture.testing.common.Reports.write;
import static fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus.added;
import static fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus.failure;
import static fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus.removed;
import static fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus.success;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.m2m.capture.testing.common.ReportGenerator;
import fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 4 and 5: the indications comparison, and a report shown in the viewer's table.
 */
class IndicationsAndViewerTest {

	/**
	 * A fresh directory for each test, deleted by JUnit afterwards.
	 */
	@TempDir
	File dir;

	@Test
	void textComparisonReportsEachStatus() throws Exception {
		// Equal contents are expected as success. The xml pair below differs in one attribute
		// value, so it is a failure.
		write(new File(dir, "src/same.csv"), "a;1\n");
		write(new File(dir, "ref/same.csv"), "a;1\n");
		write(new File(dir, "src/diff.xml"), "<i v=\"2\"/>\n");
		write(new File(dir, "ref/diff.xml"), "<i v=\"3\"/>\n");
		// new.csv exists only in src and gone.csv only in ref, so they are expected as added and
		// removed.
		write(new File(dir, "src/new.csv"), "x\n");
		write(new File(dir, "ref/gone.csv"), "y\n");
		// notes.txt must produce no entry, since the exact-map assertion has no key for it.
		write(new File(dir, "src/notes.txt"), "not an indication file\n");
		File report = new File(dir, "report.xml");

		// runCaptureTest sets these properties, runs CaptureTest.main, waits for the Swing event
		// queue, then clears them.
		runCaptureTest("CAPTURE_TESTING_TYPE", "text", "CAPTURE_TESTING_SRC", new File(dir, "src").getPath(),
				"CAPTURE_TESTING_REF_SRC", new File(dir, "ref").getPath(), "CAPTURE_TESTING_REPORT_DST", report.getPath());

		// Keys are bare file names, because the files sit directly in src and ref.
		assertEquals(Map.of("same.csv", success, "diff.xml", failure, "new.csv", added, "gone.csv", removed), statuses(report));
	}

	/**
	 * Each test name's status is taken from the text before its first dot, so removed.yml gives
	 * removed. A name without a dot makes substring throw, and an unknown prefix makes valueOf
	 * throw. Any status other than added, removed or success is written as an unsuccessful test.
	 */
	private File report(String name, String... testNames) {
		File report = new File(dir, name);
		ReportGenerator generator = new ReportGenerator(report, new String[0]);
		generator.writeHeader(0L, "Review API");
		for (String testName : testNames) {
			EnumTestStatus status = EnumTestStatus.valueOf(testName.substring(0, testName.indexOf('.')));
			if (status == added) {
				generator.writeAddedFile(testName, 1.0);
			} else if (status == removed) {
				generator.writeRemovedFile(testName);
			} else {
				generator.writeTestStatus(status == success, testName, 1.0);
			}
		}
		generator.writeFooter(4.0);
		return report;
	}

	@Test
	void viewerTableSortsByStatusShowsButtonsAndFollowsTheOpenedReport() throws IOException {
		UiTestResultViewer ui = new UiTestResultViewer();
		// Four rows are written, one per status, in the order success, removed, failure, added.
		ui.setTestManager(new TestManager(report("first.xml", "success.yml", "removed.yml", "failure.yml", "added.yml")));
		// initGUI must come after setTestManager, because the table is filled from that manager.
		ui.initGUI();
		JTable table = ui.getTable();

		// One toggle on column 2, the status column, sorts it. The expected order that follows is
		// failure, added, removed, success.
		ui.getTableSorter().toggleSortOrder(2);
		List<Object> statuses = new ArrayList<>();
		for (int row = 0; row < table.getRowCount(); row++) {
			statuses.add(table.getValueAt(row, 2));
		}
		assertEquals(List.of(failure, added, removed, success), statuses);
		// After sorting, row 0 is failure, row 1 added and row 3 success. A failure row renders
		// buttons in columns 3 and 4. An added row has a button in column 3 only, and a success
		// row none in column 3.
		assertTrue(table.prepareRenderer(table.getCellRenderer(0, 3), 0, 3) instanceof JButton);
		assertTrue(table.prepareRenderer(table.getCellRenderer(0, 4), 0, 4) instanceof JButton);
		assertTrue(table.prepareRenderer(table.getCellRenderer(1, 3), 1, 3) instanceof JButton);
		assertFalse(table.prepareRenderer(table.getCellRenderer(1, 4), 1, 4) instanceof JButton);
		assertFalse(table.prepareRenderer(table.getCellRenderer(3, 3), 3, 3) instanceof JButton);

		// The table reference taken before is kept, so the two asserts below prove that initGUI
		// refills the existing table instead of building another.
		ui.setTestManager(new TestManager(report("second.xml", "added.yml")));
		ui.initGUI();
		assertEquals(1, table.getRowCount());
		assertEquals("added.yml", table.getValueAt(0, 0));
	}
}
