/* Stand-in for Capture's review API (not the real product): the images of a TFM salvo. */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.tfm.IImageData;
import java.io.IOException;
import java.util.List;

public interface ITfmImageDataAccess {
	List<Integer> getTriggerIds();

	IImageData getImage(int triggerId) throws IOException;
}
