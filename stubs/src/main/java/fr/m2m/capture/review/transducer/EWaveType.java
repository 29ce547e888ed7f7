/* Stand-in for Capture's review API (not the real product): the wave types. */
package fr.m2m.capture.review.transducer;

public enum EWaveType {
	LW,
	SW
}
