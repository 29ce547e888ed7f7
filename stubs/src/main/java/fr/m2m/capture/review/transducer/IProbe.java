/* Stand-in for Capture's review API (not the real product): a probe of a transducer. */
package fr.m2m.capture.review.transducer;

import java.util.Map;

public interface IProbe {
	double getOffset();

	double getTiltAngle();

	double getSpinAngle();

	IElementDicing getElementDicing();

	Map<Integer, Integer> getElementToChannelMap();
}
