/* Stand-in for the Capture hardware abstraction layer (a device layer, not rebuilt): the platforms. */
package fr.m2m.hal.platform;

public enum EnumPlatform {
	SALAMANDER_EMU
}
