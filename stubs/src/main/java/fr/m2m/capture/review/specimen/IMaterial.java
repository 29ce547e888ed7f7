/* Stand-in for Capture's review API (not the real product): the material of a specimen. */
package fr.m2m.capture.review.specimen;

import fr.m2m.capture.review.transducer.EWaveType;

public interface IMaterial {
	String getName();

	double getLWSpeed();

	double getSWSpeed();

	double getDensity();

	double getWaveSpeed(EWaveType waveType);
}
