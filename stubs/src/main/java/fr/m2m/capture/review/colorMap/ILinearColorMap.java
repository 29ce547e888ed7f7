/* Stand-in for Capture's review API (not the real product): a linear colour map. */
package fr.m2m.capture.review.colorMap;

public interface ILinearColorMap extends IColorMap {
	IColor getColorForValue(double value);

	IColor getColorForValueStep(double valueStep);
}
