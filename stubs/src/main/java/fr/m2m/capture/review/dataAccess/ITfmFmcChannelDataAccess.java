/* Stand-in for Capture's review API (not the real product): the FMC channel signals of a TFM salvo. */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.standard.ISignalData;
import java.io.IOException;
import java.util.List;

public interface ITfmFmcChannelDataAccess {
	List<Integer> getTriggerIds();

	List<Integer> getTransmissionChannelIds();

	List<Integer> getReceptionChannelIds(int transmissionChannelId);

	ISignalData getSignal(int triggerId, int transmissionChannelId, int receptionChannelId) throws IOException;
}
