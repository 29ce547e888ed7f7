/* Stand-in for Capture's review API (not the real product): the kinds of specimen geometry. */
package fr.m2m.capture.review.specimen;

public enum EGeometryType {
	PLANE,
	CYLINDER
}
