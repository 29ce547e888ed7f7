/* Stand-in for Capture's review API (not the real product): a DAC curve. */
package fr.m2m.capture.review.gain;

import java.util.List;

public interface IDacCurve {
	List<IDacPoint> getPoints();

	float getValue(float tof, float tcgReferenceLevel);
}
