/* Stand-in for the Capture platform (not the real product): a property that may be set automatically. */
package fr.m2m.capture.properties;

public interface IAutoProperty<T> {
	boolean isAutoMode();

	T getValue();
}
