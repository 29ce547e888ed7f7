/* Stand-in for Capture's review API (not the real product): the kinds of colour map. */
package fr.m2m.capture.review.colorMap;

public enum EColorMapType {
	LINEAR,
	DISCRETE
}
