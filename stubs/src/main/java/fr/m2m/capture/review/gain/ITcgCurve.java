/* Stand-in for Capture's review API (not the real product): a TCG curve. */
package fr.m2m.capture.review.gain;

import java.util.List;

public interface ITcgCurve {
	List<ITcgPoint> getPoints();

	float getGain(float tof);
}
