/* Stand-in for Capture's review API (not the real product): an axis of an encoded scan. */
package fr.m2m.capture.review.scan;

public interface IScanAxis {
	double getStart();

	double getEnd();

	double getLength();

	double getStep();

	double getAxisPosition(double scanCoord);

	double getAxisProjection(double coord);
}
