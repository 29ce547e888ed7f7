/* Stand-in for Capture's review API (not the real product): the signals of a gate. */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.standard.ISignalData;
import java.io.IOException;
import java.util.List;

public interface IStandardSignalDataAccess {
	List<Integer> getTriggerIds();

	int getShotCount();

	ISignalData getSignal(int triggerId, int shotIndex) throws IOException;
}
