/* Stand-in for the Capture platform (not the real product): the application properties. */
package fr.cea.impact.core;

public interface IAppProperties {
}
