/* Stand-in for Capture's review API (not the real product): the kinds of transducer. */
package fr.m2m.capture.review.transducer;

public enum ETransducerReference {
	SINGLE_ELEMENT,
	PHASED_ARRAY
}
