/* Stand-in for Capture's review API (not the real product): the peaks of a gate. */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.standard.ISampleData;
import java.io.IOException;
import java.util.List;

public interface IStandardPeakDataAccess {
	List<Integer> getTriggerIds();

	List<ISampleData> getPeaks(int triggerId) throws IOException;
}
