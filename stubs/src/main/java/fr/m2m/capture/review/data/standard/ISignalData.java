/* Stand-in for Capture's review API (not the real product): a signal. */
package fr.m2m.capture.review.data.standard;

import java.util.List;

public interface ISignalData {
	float getStartTime();

	float getEndTime();

	List<ISampleData> getSamples();
}
