/* Stand-in for Capture's review API (not the real product): the gain of a shot. */
package fr.m2m.capture.review.gain;

public interface IGain {
	float getAdjustmentGain();

	float getAnalogicalGain();

	float getDigitalGain();
}
