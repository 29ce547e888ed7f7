/*
 * Immutable record of one test's name, duration in milliseconds and status. It also derives the
 * labels shown in the table's Action and Use as ref columns and classifies tests by the suffix of
 * their name.
 */
package fr.m2m.capture.testing.gui;

import fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus;
import fr.m2m.capture.testing.gui.interfaces.ITestProperty;

public class TestProperty implements ITestProperty {
	
	private final String	testName;
	private final double	testDuration;
	private final EnumTestStatus	testStatus;
	
	public TestProperty(String testName, double testDuration, EnumTestStatus testStatus) {
		this.testName = testName;
		this.testDuration = testDuration;
		this.testStatus = testStatus;
	}
	
	@Override
	public String getTestName() {
		return testName;
	}
	
	@Override
	public String getTestNameWithoutDecoration() {
		return testName;
	}

	@Override
	public EnumTestStatus getTestStatus() {
		return testStatus;
	}

	@Override
	public double getTestDuration() {
		return testDuration;
	}
	
	@Override
	public String getAction() {
		// Action label per status: failure gives compare, removed gives remove, added gives add,
		// and any other status gives an empty cell.
		switch (testStatus) {
			case failure:
				return "compare";
			case removed:
				return "remove";
			case added:
				return "add";
			default:
				return "";
		}
	}
	
	@Override
	public String getUseAsRef() {
		// Only a failure gets a label; every other status yields an empty string.
		switch (testStatus) {
			case failure:
				return "Use as ref";
			case added:
			case removed:
				return "";
			default:
				return "";
		}
	}
	
	@Override
	public boolean isApp() {
		// Classification looks only at the name suffix; isAcq decides whether processCompareAction
		// reads from Acquisitions or Applications.
		return testName.endsWith("capture_app") || testName.endsWith("gekko_app");
	}

	@Override
	public boolean isAcq() {
		return testName.endsWith("capture_acq") || testName.endsWith("gekko_acq");
	}

}
