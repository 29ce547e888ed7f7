/* Stand-in for Capture's review API (not the real product): the PWI channel signals of a TFM salvo. */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.standard.ISignalData;
import java.io.IOException;
import java.util.List;

public interface ITfmPwiChannelDataAccess {
	List<Integer> getTriggerIds();

	int getShotCount();

	List<Integer> getReceptionChannelIds(int shotIndex);

	ISignalData getSignal(int triggerId, int shotIndex, int receptionChannelId) throws IOException;
}
