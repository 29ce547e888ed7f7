/* Stand-in for the Capture hardware abstraction layer (a device layer, not rebuilt): gives a HAL with no device, which keeps what it is initialized with. */
package fr.m2m.hal;

import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;

import java.io.File;

public class CaptureHalApiProvider {

	public static IHAL getHAL() {
		return new NoDeviceHAL();
	}

	private static class NoDeviceHAL implements IHAL {
		private File halRoot;
		private File halConfig;
		private File halFirmware;
		private EnumPlatform platform;
		private EnumMuxUS muxUS;

		@Override
		public void initialize(File halRoot, File halConfig, File halFirmware, EnumPlatform platform, EnumMuxUS muxUS) {
			this.halRoot = halRoot;
			this.halConfig = halConfig;
			this.halFirmware = halFirmware;
			this.platform = platform;
			this.muxUS = muxUS;
		}
	}
}
