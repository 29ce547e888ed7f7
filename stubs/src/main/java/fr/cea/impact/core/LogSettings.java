/* Stand-in for the Capture platform (not the real product): the log settings, printing to the console and timing in milliseconds. */
package fr.cea.impact.core;

public class LogSettings {

	public static void printLn(String line) {
		System.out.println(line);
	}

	public static class Chrono {
		private long start;
		private long stop;

		public void start() {
			start = System.nanoTime();
		}

		public void stop() {
			stop = System.nanoTime();
		}

		public double getDeltaMs() {
			return (stop - start) / 1e6;
		}
	}
}
