/* Stand-in for Capture's review API (not the real product): the profile echoes of an ATFM salvo. */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.tfm.IDepthData;
import java.io.IOException;
import java.util.List;

public interface IAtfmProfileEchoDataAccess {
	List<Integer> getTriggerIds();

	List<IDepthData> getProfileEcho(int triggerId) throws IOException;
}
