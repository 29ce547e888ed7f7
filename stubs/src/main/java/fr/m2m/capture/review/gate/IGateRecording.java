/* Stand-in for Capture's review API (not the real product): what a gate records. */
package fr.m2m.capture.review.gate;

import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;
import java.util.List;

public interface IGateRecording {
	boolean hasSignal();

	List<Integer> getCompressionFactors();

	IStandardSignalDataAccess createSignalDataAccess(int compressionFactor);

	IStandardPeakDataAccess getPeakDataAccess();
}
