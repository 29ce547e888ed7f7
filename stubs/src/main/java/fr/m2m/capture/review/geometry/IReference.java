/* Stand-in for Capture's review API (not the real product): a reference frame. */
package fr.m2m.capture.review.geometry;

public interface IReference {
}
