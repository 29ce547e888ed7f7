/* Stand-in for Capture's review API (not the real product): the face of the specimen a transducer inspects. */
package fr.m2m.capture.review.specimen;

public enum EInspectedFace {
	TOP,
	BOTTOM
}
