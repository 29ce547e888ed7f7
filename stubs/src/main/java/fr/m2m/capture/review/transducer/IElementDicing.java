/* Stand-in for Capture's review API (not the real product): the element dicing of a probe. */
package fr.m2m.capture.review.transducer;

public interface IElementDicing {
	EDicingType type();

	int getElementCount();

	IRectangularDicing asRectangularDicing();
}
