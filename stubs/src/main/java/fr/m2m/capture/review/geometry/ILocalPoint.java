/* Stand-in for Capture's review API (not the real product): a point. */
package fr.m2m.capture.review.geometry;

public interface ILocalPoint {
	double getX();

	double getY();

	double getZ();
}
