/* Stand-in for the Capture hardware abstraction layer (a device layer, not rebuilt): the HAL. */
package fr.m2m.hal;

import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;

import java.io.File;

public interface IHAL {
	void initialize(File halRoot, File halConfig, File halFirmware, EnumPlatform platform, EnumMuxUS muxUS);
}
