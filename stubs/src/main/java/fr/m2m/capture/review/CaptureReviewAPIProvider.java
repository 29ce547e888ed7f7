/* Stand-in for Capture's review API (not the real product): loads the stand-in's API class by name. */
package fr.m2m.capture.review;

public class CaptureReviewAPIProvider {
	static final String API_CLASS = "fr.m2m.capture.review.CaptureReviewAPI";

	public static ICaptureReviewAPI getCaptureReviewAPI() {
		return getCaptureReviewAPI(Thread.currentThread().getContextClassLoader());
	}

	/** The API loaded through that class loader; null when it can't be. */
	public static ICaptureReviewAPI getCaptureReviewAPI(ClassLoader classLoader) {
		try {
			return (ICaptureReviewAPI) Class.forName(API_CLASS, true, classLoader).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
			return null;
		}
	}
}
