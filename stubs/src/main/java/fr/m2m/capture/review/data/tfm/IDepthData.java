/* Stand-in for Capture's review API (not the real product): a depth of a profile echo. */
package fr.m2m.capture.review.data.tfm;

public interface IDepthData {
	float getDepth();

	float getHorizontalCoord();
}
