/* Stand-in for Capture's review API (not the real product): the positions of a timed scan. */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.scan.ITimedPosition;
import java.io.IOException;
import java.util.List;

public interface ITimedScanDataAccess {
	List<Integer> getTriggerIds();

	ITimedPosition getTimedPosition(int triggerId) throws IOException;
}
