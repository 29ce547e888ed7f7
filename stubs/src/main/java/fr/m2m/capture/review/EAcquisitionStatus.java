/* Stand-in for Capture's review API (not the real product): whether an acquisition can be opened. */
package fr.m2m.capture.review;

public enum EAcquisitionStatus {
	SUPPORTED,
	VERSION_NOT_SUPPORTED
}
