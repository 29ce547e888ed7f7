/* Stand-in for Capture's review API (not the real product): a sample of a signal. */
package fr.m2m.capture.review.data.standard;

public interface ISampleData {
	float getValue();

	float getTime();
}
