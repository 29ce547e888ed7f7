/* Stand-in for the Capture platform (not the real product): math utilities. */
package fr.cea.impact.core.utils.maths;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class MathUtil {

	/** The Integers 0 to n-1. */
	public static Iterable<Integer> count(int n) {
		return IntStream.range(0, n).boxed().collect(Collectors.toList());
	}
}
