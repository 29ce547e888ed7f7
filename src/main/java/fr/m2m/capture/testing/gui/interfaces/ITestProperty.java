package fr.m2m.capture.testing.gui.interfaces;

import fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus;

/**
 * Interface for the properties of test results
 * 
 */
public interface ITestProperty {
	/**
	 * Get the name of the test
	 * 
	 * @return the name of the test
	 */
	public String getTestName();
	/**
	 * Get the name of the test without the decoration
	 * 
	 * @return the name of the test
	 */
	public String getTestNameWithoutDecoration();
	/**
	 * Get the status of the comparison result
	 * 
	 * @return the status of the test
	 */
	public EnumTestStatus getTestStatus();
	/**
	 * Get the duration of the comparison
	 * 
	 * @return the duration of the test
	 */
	public double getTestDuration();
	/**
	 * Get the action to run when the button in the test file is clicked
	 * 
	 * @return the test action to run
	 */
	public String getAction();
	/**
	 * Get the value of the "Use as ref" button
	 * 
	 * @return the "Use as ref" value
	 */
	public String getUseAsRef();
	/**
	 * Get if the file is app file
	 * 
	 * @return true is APP file, false otherwise
	 */
	public boolean isApp();
	/**
	 * Get if the file is acq file
	 * 
	 * @return true is ACQ file, false otherwise
	 */
	public boolean isAcq();
}
