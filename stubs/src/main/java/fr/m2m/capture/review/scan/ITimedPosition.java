/* Stand-in for Capture's review API (not the real product): a position of a timed scan. */
package fr.m2m.capture.review.scan;

public interface ITimedPosition {
	double getTime();
}
