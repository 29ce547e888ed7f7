/* Stand-in for Capture's review API (not the real product): a colour. */
package fr.m2m.capture.review.colorMap;

public interface IColor {
}
