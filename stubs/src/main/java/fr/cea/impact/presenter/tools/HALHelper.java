/* Stand-in for the Capture platform (not the real product): the HAL helper, keeping its HAL. */
package fr.cea.impact.presenter.tools;

import fr.m2m.hal.IHAL;

public class HALHelper {
	private final IHAL hal;

	public HALHelper(IHAL hal) {
		this.hal = hal;
	}
}
