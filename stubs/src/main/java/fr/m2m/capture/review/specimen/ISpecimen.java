/* Stand-in for Capture's review API (not the real product): the inspected specimen. */
package fr.m2m.capture.review.specimen;

public interface ISpecimen {
	IGeometry getGeometry();

	IMaterial getMaterial();
}
