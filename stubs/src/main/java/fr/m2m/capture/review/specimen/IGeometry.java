/* Stand-in for Capture's review API (not the real product): the geometry of a specimen. */
package fr.m2m.capture.review.specimen;

public interface IGeometry {
	EGeometryType type();

	IPlaneGeometry asPlane();

	ICylinderGeometry asCylinder();
}
