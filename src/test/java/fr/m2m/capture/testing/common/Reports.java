package fr.m2m.capture.testing.common;

import fr.m2m.capture.testing.gui.TestManager;
import fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus;
import fr.m2m.capture.testing.gui.interfaces.ITestProperty;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

/**
 * Helpers of the tests: files written, reports read back as the viewer reads them.
 */
public class Reports {

	/**
	 * Parent folders are created and an existing file is overwritten.
	 */
	public static File write(File file, String content) throws IOException {
		FileUtils.writeStringToFile(file, content, StandardCharsets.UTF_8);
		return file;
	}

	/** The status of each test of the report, by name, read through TestManager. */
	public static Map<String, EnumTestStatus> statuses(File report) {
		// The map is sorted by name. A name that appears twice keeps its last status.
		Map<String, EnumTestStatus> statuses = new TreeMap<>();
		for (ITestProperty property : new TestManager(report).getTestProperties()) {
			statuses.put(property.getTestName(), property.getTestStatus());
		}
		return statuses;
	}

	/** Runs CaptureTest.main with these system properties and waits for it. */
	public static void runCaptureTest(String... properties) throws Exception {
		// Properties come as name and value pairs; an odd count throws.
		for (int i = 0; i < properties.length; i += 2) {
			System.setProperty(properties[i], properties[i + 1]);
		}
		try {
			CaptureTest.main(new String[0]);
			// The empty task returns only after the Swing events queued before it have run.
			SwingUtilities.invokeAndWait(() -> { });
		} finally {
			// The properties are cleared even on failure, so later tests do not see them.
			for (int i = 0; i < properties.length; i += 2) {
				System.clearProperty(properties[i]);
			}
		}
	}
}
