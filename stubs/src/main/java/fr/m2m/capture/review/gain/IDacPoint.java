/* Stand-in for Capture's review API (not the real product): a point of a DAC curve. */
package fr.m2m.capture.review.gain;

public interface IDacPoint {
	float getTof();

	float getValue(float tcgReferenceLevel);
}
