/* Stand-in for Capture's review API (not the real product): a rectangular element dicing. */
package fr.m2m.capture.review.transducer;

public interface IRectangularDicing {
	double getWidth();

	double getLength();

	int getLongitudinalElementCount();

	double getLongitudinalPitch();

	double getLongitudinalGap();

	int getTransversalElementCount();

	double getTransversalPitch();

	double getTransversalGap();
}
