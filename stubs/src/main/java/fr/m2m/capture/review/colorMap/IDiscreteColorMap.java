/* Stand-in for Capture's review API (not the real product): a discrete colour map. */
package fr.m2m.capture.review.colorMap;

public interface IDiscreteColorMap extends IColorMap {
	IColor getColorForValue(double value);

	IColor getColorAboveStep(double valueStep);

	IColor getColorBelowStep(double valueStep);
}
