/* Stand-in for Capture's review API (not the real product): a point of a TCG curve. */
package fr.m2m.capture.review.gain;

public interface ITcgPoint {
	float getTof();
}
