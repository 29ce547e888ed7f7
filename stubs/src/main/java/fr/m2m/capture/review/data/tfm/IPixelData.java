/* Stand-in for Capture's review API (not the real product): a pixel of a TFM image. */
package fr.m2m.capture.review.data.tfm;

public interface IPixelData {
	float getValue();

	float getVerticalCoord();

	float getHorizontalCoord();
}
