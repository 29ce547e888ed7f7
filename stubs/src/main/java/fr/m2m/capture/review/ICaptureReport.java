/* Stand-in for Capture's review API (not the real product): the report of an acquisition. */
package fr.m2m.capture.review;

import java.util.List;

public interface ICaptureReport {
	List<String> getIndicators();

	List<String> getRois();
}
