/* Stand-in for Capture's review API (not the real product): the kinds of element dicing. */
package fr.m2m.capture.review.transducer;

public enum EDicingType {
	RECTANGULAR
}
