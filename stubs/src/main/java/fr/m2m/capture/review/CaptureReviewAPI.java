/* Stand-in for Capture's review API (not the real product): reads acquisitions (folders holding root.xml)
 * and palettes (XML files); every object it gives is an XmlElementHandler proxy over one element. */
package fr.m2m.capture.review;

import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.capture.review.exception.CaptureAcqCorruptedException;

import java.io.File;
import java.io.IOException;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class CaptureReviewAPI implements ICaptureReviewAPI {
	/** The version of this stand-in; acquisitions of another major version are not supported. */
	public static final String VERSION = "4.2.0";

	@Override
	public String getCaptureSoftwareVersion() {
		return VERSION;
	}

	@Override
	public String getAcquisitionSoftwareVersion(File acquisition) {
		try {
			return readRoot(new File(acquisition, "root.xml")).getChildTextTrim("softwareVersion");
		} catch (CaptureAcqCorruptedException e) {
			return null;
		}
	}

	@Override
	public int compareSoftwareVersion(String version1, String version2) {
		String[] numbers1 = version1.split("\\.");
		String[] numbers2 = version2.split("\\.");
		for (int i = 0; i < Math.max(numbers1.length, numbers2.length); i++) {
			int cmp = Integer.compare(number(numbers1, i), number(numbers2, i));
			if (cmp != 0) {
				return cmp;
			}
		}
		return 0;
	}

	private static int number(String[] numbers, int index) {
		return index < numbers.length ? Integer.parseInt(numbers[index].trim()) : 0;
	}

	@Override
	public EAcquisitionStatus checkAcquisition(File acquisition) {
		String version = getAcquisitionSoftwareVersion(acquisition);
		if (version != null && number(version.split("\\."), 0) != number(VERSION.split("\\."), 0)) {
			return EAcquisitionStatus.VERSION_NOT_SUPPORTED;
		}
		return EAcquisitionStatus.SUPPORTED;
	}

	@Override
	public IAcquisition openAcquisition(File acquisition) throws CaptureAcqCorruptedException {
		return XmlElementHandler.proxy(IAcquisition.class, readRoot(new File(acquisition, "root.xml")));
	}

	@Override
	public IColorMap openPalette(File palette) throws CaptureAcqCorruptedException {
		return XmlElementHandler.proxy(IColorMap.class, readRoot(palette));
	}

	private static Element readRoot(File xmlFile) throws CaptureAcqCorruptedException {
		try {
			return new SAXBuilder().build(xmlFile).getRootElement();
		} catch (JDOMException | IOException e) {
			throw new CaptureAcqCorruptedException("Cannot read " + xmlFile, e);
		}
	}
}
