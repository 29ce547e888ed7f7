/* Stand-in for the Capture platform (not the real product): the language manager, keeping its properties. */
package fr.m2m.resources;

import fr.cea.impact.core.IAppProperties;

public class LangManager {
	private final IAppProperties appProperties;

	public LangManager(IAppProperties appProperties) {
		this.appProperties = appProperties;
	}
}
