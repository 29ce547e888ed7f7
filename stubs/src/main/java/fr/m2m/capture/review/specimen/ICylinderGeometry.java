/* Stand-in for Capture's review API (not the real product): a cylinder specimen. */
package fr.m2m.capture.review.specimen;

public interface ICylinderGeometry {
	double getLength();

	double getInternalRadius();

	double getExternalRadius();

	double getOpeningAngle();

	double getThickness();
}
