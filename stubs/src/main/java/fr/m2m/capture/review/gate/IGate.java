/* Stand-in for Capture's review API (not the real product): a gate. */
package fr.m2m.capture.review.gate;

import fr.m2m.capture.review.ELang;

public interface IGate {
	String getName(ELang lang);

	IGateRecording getRecording();
}
