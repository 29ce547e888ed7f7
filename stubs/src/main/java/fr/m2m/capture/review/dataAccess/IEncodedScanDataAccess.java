/* Stand-in for Capture's review API (not the real product): the positions of an encoded scan. */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.scan.IEncodedPosition;
import java.io.IOException;
import java.util.List;

public interface IEncodedScanDataAccess {
	List<Integer> getTriggerIds();

	IEncodedPosition getEncodedPosition(int triggerId) throws IOException;
}
