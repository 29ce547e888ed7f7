/* Stand-in for Capture's review API (not the real product): the entry point of the API. */
package fr.m2m.capture.review;

import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.capture.review.exception.CaptureAcqCorruptedException;
import java.io.File;

public interface ICaptureReviewAPI {
	String getCaptureSoftwareVersion();

	String getAcquisitionSoftwareVersion(File acquisition);

	int compareSoftwareVersion(String version1, String version2);

	EAcquisitionStatus checkAcquisition(File acquisition);

	IAcquisition openAcquisition(File acquisition) throws CaptureAcqCorruptedException;

	IColorMap openPalette(File palette) throws CaptureAcqCorruptedException;
}
