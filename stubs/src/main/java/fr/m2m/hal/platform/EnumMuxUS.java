/* Stand-in for the Capture hardware abstraction layer (a device layer, not rebuilt): the ultrasonic multiplexer sizes. */
package fr.m2m.hal.platform;

public enum EnumMuxUS {
	MUX_64x128
}
