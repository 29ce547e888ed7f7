/* Stand-in for Capture's review API (not the real product): the axis directions. */
package fr.m2m.capture.review.scan;

public enum EAxisDirection {
	X,
	Y,
	Z,
	THETA,
	RADIUS
}
