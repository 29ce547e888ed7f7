package fr.m2m.capture.testing.gui.interfaces;

import java.util.List;

/**
 * Interface for the manager of test results
 * 
 */
public interface ITestManager {
	public List<ITestProperty> getTestProperties();
	public String getDate();
	public String getTime();
}
