/* Stand-in for Capture's review API (not the real product): a TFM salvo. */
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.ELang;
import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmHorizontalEchoDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmPwiChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmVerticalEchoDataAccess;

public interface ITfmSalvo {
	String getName(ELang lang);

	ITfmArea getArea();

	ITfmImageDataAccess getImageDataAccess();

	ITfmFmcChannelDataAccess getFmcChannelDataAccess();

	ITfmPwiChannelDataAccess getPwiChannelDataAccess();

	ITfmHorizontalEchoDataAccess getHorizontalEchoDataAccess();

	ITfmVerticalEchoDataAccess getVerticalEchoDataAccess();
}
