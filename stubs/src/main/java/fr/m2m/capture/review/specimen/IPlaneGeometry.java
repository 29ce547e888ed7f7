/* Stand-in for Capture's review API (not the real product): a plane specimen. */
package fr.m2m.capture.review.specimen;

public interface IPlaneGeometry {
	double getLength();

	double getWidth();

	double getThickness();
}
