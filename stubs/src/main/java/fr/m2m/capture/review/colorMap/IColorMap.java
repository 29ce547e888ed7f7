/* Stand-in for Capture's review API (not the real product): a colour map (a palette). */
package fr.m2m.capture.review.colorMap;

import java.util.Collection;

public interface IColorMap {
	EColorMapType type();

	ILinearColorMap asLinear();

	IDiscreteColorMap asDiscrete();

	Collection<Double> getValueSteps();
}
