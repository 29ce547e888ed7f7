/* Stand-in for Capture's review API (not the real product): a TFM image. */
package fr.m2m.capture.review.data.tfm;

import java.util.List;

public interface IImageData {
	float getHeight();

	float getWidth();

	List<IPixelData> getPixels();
}
