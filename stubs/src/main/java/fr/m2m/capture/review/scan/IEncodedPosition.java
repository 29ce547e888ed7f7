/* Stand-in for Capture's review API (not the real product): a position of an encoded scan. */
package fr.m2m.capture.review.scan;

public interface IEncodedPosition {
	double getMainAxisCoord();

	double getSecondAxisCoord();

	double getSkew();
}
