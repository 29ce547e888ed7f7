/* Stand-in for the Capture platform (not the real product): the application properties, keeping what it is given. */
package fr.cea.impact.core;

import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;

import java.io.File;

public class AppPropertiesManager implements IAppProperties {
	private final File propertiesFile;
	private final boolean readOnly;
	private final EnumPlatform platform;
	private final EnumMuxUS muxUS;

	public AppPropertiesManager(File propertiesFile, boolean readOnly, EnumPlatform platform, EnumMuxUS muxUS) {
		this.propertiesFile = propertiesFile;
		this.readOnly = readOnly;
		this.platform = platform;
		this.muxUS = muxUS;
	}
}
