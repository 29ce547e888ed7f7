/*
 * Opens capture acquisitions through the capture review API and writes each acquisition's report
 * as indented YAML-style text, found by reflection over the report interfaces; it can then compare
 * the outputs with reference files. main reads settings from system properties and then from
 * command-line flags. It picks single-file or directory mode, writes one output per acquisition
 * and, in directory mode, times each one. Finally runComparison pairs outputs with references by
 * file name and fills a report. The dump recurses through logObjectToFile, logFieldsToFile and the
 * collection and map helpers, indenting one tab per level.
 */
package fr.m2m.capture.testing.review;

import fr.cea.impact.core.LogSettings;
import fr.cea.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.review.CaptureReviewAPIProvider;
import fr.m2m.capture.review.IAcquisition;
import fr.m2m.capture.review.ICaptureReport;
import fr.m2m.capture.review.ICaptureReviewAPI;
import fr.m2m.capture.review.exception.CaptureAcqCorruptedException;
import fr.m2m.capture.testing.common.ReportGenerator;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TestAPICaptureIndication {
		
	/**
	 * Process exit statuses; each constant holds the integer passed to System.exit.
	 */
	enum ErrorCode {

		ERR_CAPTURE_REVIEW_API_NOT_DETECTED(1),
		ERR_INVALID_INPUT_FILE(2),
		ERR_ALREADY_EXISTING_OUTPUT_FILE(3),
		ERR_UNSUPPORTED_ARGUMENT(4);

		private final int code;

		private ErrorCode(int code) {
			this.code = code;
		}

		public int getErrorCode() {
			return code;
		}
	}

	/**
	 * Ends the JVM with the constant's code, so no code after a call runs.
	 */
	static void exit(ErrorCode errorCode) {
		System.exit(errorCode.getErrorCode());
	}

	/**
	 * System properties give the defaults, and -i and -o override input and output. -r allows
	 * replacing an existing single output, -a passes the ascii flag to the dump and -c turns on
	 * the comparison. Any other argument starting with a dash exits with code 4.
	 */
	public static void main(String[] args) {
		String testApiCaptureFile = System.getProperty("TEST_API_CAPTURE_FILE");
		String testApiCaptureOutput = System.getProperty("TEST_API_CAPTURE_OUTPUT");
		String testApiReportDst = System.getProperty("TEST_API_REPORT_DST");
		String testApiDbRef = System.getProperty("TEST_API_DB_REF");
		
		boolean isInput = false;
		boolean isOutput = false;
		
		boolean replace = false;

		boolean dataToAscii = false;
		boolean runComparison = false;

		// The pending value is read before the flag tests, so "-i a.capture_pal -o out.yml" sets
		// input then output. The value itself is still tested as a flag afterwards, so a value
		// beginning with a dash exits as unsupported.
		for (String s : args) {

			if (isInput) {
				testApiCaptureFile = s;
				isInput = false;
			}

			if (isOutput) {
				testApiCaptureOutput = s;
				isOutput = false;
			}
			
			if (s.equals("-i")) {
				isInput = true;
			} else if (s.equals("-o")) {
				isOutput = true;
			} else if (s.equals("-r")) {
				replace = true;
			} else if (s.equals("-a")) {
				dataToAscii = true;
			} else if (s.equals("-c")) {
				runComparison = true;
			} else {
				if (s.startsWith("-")) {
					System.err.println("ERR_UNSUPPORTED_ARGUMENT");
					exit(ErrorCode.ERR_UNSUPPORTED_ARGUMENT);
				}
			}
		}
		// An effectively final copy so the anonymous visitor below can read it.
		final boolean toAsciiDirectories = dataToAscii;
		
		ICaptureReviewAPI captureReviewAPI = CaptureReviewAPIProvider.getCaptureReviewAPI();

		if (captureReviewAPI != null) {
			System.err.println("Capture review API detected; Version : " + captureReviewAPI.getCaptureSoftwareVersion());
		} else {
			System.err.println("No Capture review API detected");
			exit(ErrorCode.ERR_CAPTURE_REVIEW_API_NOT_DETECTED);
		}
		File _captureFile = new File(testApiCaptureFile);
		if (!_captureFile.exists()) {
			System.err.println("ERR_INVALID_INPUT_FILE");
			exit(ErrorCode.ERR_INVALID_INPUT_FILE);
		}
		final File outputFile = new File(testApiCaptureOutput);

		// One chrono is reused for every acquisition in directory mode, and each duration is
		// stored under the output file's absolute path so runComparison can find it.
		final LogSettings.Chrono chronoYml = new LogSettings.Chrono();
		Map<String, Double> measurmentMap = new HashMap<>();

		// case of a single .capture_pal or capture_acq file
		boolean isCapturePal = isCapturePal(testApiCaptureFile);
		boolean isCaptureAcq = isCaptureAcq(testApiCaptureFile);
		boolean isAcquireAcq = isAcquireAcq(testApiCaptureFile);

		// The mode is chosen by the input name's suffix only; any other input must be a directory,
		// and the output must also be a directory.
		if (isCapturePal || isCaptureAcq // single capture file
				|| isAcquireAcq) {
			// With -r the old output is deleted first; without it, an existing output ends the run
			// with code 3.
			if (replace) {
				outputFile.delete();
			} else if (outputFile.exists()) {
				System.err.println("ERR_ALREADY_EXISTING_OUTPUT_FILE");
				exit(ErrorCode.ERR_ALREADY_EXISTING_OUTPUT_FILE);
			}
			launchTest(_captureFile, captureReviewAPI, outputFile, isCapturePal, dataToAscii);
		} else {
			// case of a folder containing capture_acq acquisitions
			if (_captureFile.isDirectory() && outputFile.isDirectory()) {
				try {
					// Acquisitions are directories whose names carry an acquisition suffix; input
					// dir run1.capture_acq writes out/run1.capture_acq.yml. SKIP_SUBTREE keeps the
					// walk from entering an acquisition, while any other directory is descended
					// into.
					Files.walkFileTree(_captureFile.toPath(), new SimpleFileVisitor<Path>() {
						@Override
						public FileVisitResult preVisitDirectory(final Path dir, final BasicFileAttributes attrs)
								throws IOException {
							FileVisitResult result = FileVisitResult.CONTINUE;
							final File file = dir.toFile();
							if (isCaptureAcq(file.getName())
									||
									isAcquireAcq(file.getName())
							) { 
								String filepath = outputFile.getAbsolutePath() + File.separator + file.getName() + ".yml";
								chronoYml.start();
								launchTest(file, captureReviewAPI, Paths.get(filepath).toFile(), false, toAsciiDirectories);
								chronoYml.stop();
								measurmentMap.put(filepath, chronoYml.getDeltaMs());
								result = FileVisitResult.SKIP_SUBTREE;
							}
							return result;
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				System.err.println("ERR_INVALID_INPUT_FILE");
				exit(ErrorCode.ERR_INVALID_INPUT_FILE);
			}
		}

		if (runComparison) {
			// a single output is compared with the reference of the same name
			FileFilter yamlFilter = outputFile.isDirectory() ? getYamlFileFilter() : f -> f.getName().equals(outputFile.getName());
			List<File> yamlRef = new ArrayList<File>();
			File folderRef = new File(testApiDbRef);
			for (File f : folderRef.listFiles(yamlFilter)) {
				yamlRef.add(f);
			}
			List<File> yamlToCheck = new ArrayList<File>();
			// A single output's candidates come from its parent directory, filtered to its own
			// name.
			File foldertoCheck = outputFile.isDirectory() ? outputFile : outputFile.getAbsoluteFile().getParentFile();
			for (File f : foldertoCheck.listFiles(yamlFilter)) {
				yamlToCheck.add(f);
			}

			runComparison(yamlRef, yamlToCheck, new File(testApiReportDst), measurmentMap);
		}
	}

	private static FileFilter getYamlFileFilter() {
		return new FileFilter() {
			
			@Override
			public boolean accept(File arg0) {
				return arg0.getName().endsWith(".yml");
			}
		};
	}

	/**
	 * Supplies the tag list handed to the ReportGenerator constructor.
	 */
	private static String[] getTagToSkip() {
		return new String[] { "" };
	}

	/**
	 * Writes a header, then a comparison for each output that has a reference of the same name. It
	 * then writes leftover outputs as added and leftover references as removed, and passes the
	 * summed durations to the footer. Both lists are emptied of matched files as it goes.
	 */
	private static void runComparison(List<File> yamlRef, List<File> yamlToCheck, File reportFile,
			Map<String, Double> measurement) {

		ReportGenerator report = new ReportGenerator(reportFile, getTagToSkip());

		Double totalDuration = 0.0;

		Iterator<File> yamlRefIterator = yamlRef.iterator();

		Iterator<File> yamlToCheckIterator = yamlToCheck.iterator();

		// identify acqs in yamlToCheck in order :
		// from (yamlRef vs yamlToCheck)
		// - corresponding input
		// - removed
		// - added

		// write header
		report.writeHeader(System.currentTimeMillis(), "Indicator and ROI");

		while (yamlToCheckIterator.hasNext()) {
			File yaml = yamlToCheckIterator.next();
			// The reference iterator restarts for each output. A match is removed from both lists
			// through their iterators, and the break stops the inner iterator from being used
			// after removal, so the loops below see only unmatched files.
			yamlRefIterator = yamlRef.iterator();
			while (yamlRefIterator.hasNext()) {
				File yamlFileRef = yamlRefIterator.next();
				if (yamlFileRef.getName().equals(yaml.getName())) {
					System.out.println("comparing with reference new model app < " + yaml.getName() + " >");
					// Outputs with no recorded time count as 0; single-file mode records none.
					Double duration = measurement.getOrDefault(yaml.getAbsolutePath(), 0.0);
					totalDuration += duration;
					report.compareYamlAndWriteStatus(yamlFileRef, yaml, duration, yaml.getName(), null);
					System.out.println("----");
					yamlToCheckIterator.remove();
					yamlRefIterator.remove();
					break;
				}
			}
		}

		for (File yaml : yamlToCheck) {
			Double duration = measurement.getOrDefault(yaml.getAbsolutePath(), 0.0);
			totalDuration += duration;
			report.writeAddedFile(yaml.getName(), duration);
		}
		for (File yr : yamlRef) {
			report.writeRemovedFile(yr.getName());
		}

		report.writeFooter(totalDuration);
	}

	private static boolean isCapturePal(String fileName) {
		return fileName.endsWith(".capture_pal");
	}

	/**
	 * Both .capture_acq and .gekko_acq count as capture acquisitions.
	 */
	static boolean isCaptureAcq(String fileName) {
		return fileName.endsWith(".capture_acq") || fileName.endsWith(".gekko_acq");
	}

	static boolean isAcquireAcq(String fileName) {
		return fileName.endsWith(".acquire_data");
	}

	/**
	 * Opens the output as UTF-8 and delegates. Any exception, including one from opening the file
	 * or from reflection, is printed and reported on stdout, so one bad acquisition does not stop
	 * a directory walk.
	 */
	static void launchTest(File _captureFile, ICaptureReviewAPI captureReviewAPI, File outputFile,
			boolean isCapturePal, boolean toAscii) {
		try (PrintWriter writer = new PrintWriter(outputFile, "UTF-8")) {
			launchTest(_captureFile, captureReviewAPI, writer, isCapturePal, toAscii);
			System.out.println("Log test file generated: " + outputFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Failed to generate log test file: " + outputFile.getAbsolutePath());
		}
	}

	private static void launchTest(File captureFile, ICaptureReviewAPI captureReviewAPI, PrintWriter writer,
			boolean isCapturePal, boolean toAscii) throws CaptureAcqCorruptedException, IOException {
		// try-with-resources closes the acquisition after the dump. The report hangs under a top
		// "report:" key at level 1, and logObjectToFile finishes that line.
		try (IAcquisition acquisition = captureReviewAPI.openAcquisition(captureFile)) {
			writer.print("report:");
			logObjectToFile(ICaptureReport.class, acquisition.getReport(), 1, writer, toAscii);
		}
	}

	/**
	 * Finishes the current line, then writes the object's members; a null object writes an empty
	 * value. If the interface has a "type" method but no "as" method returning the interface
	 * itself, the type's value is written as a " !name" tag. Each non-null result of an
	 * as-prefixed method is then dumped using that method's return type. Otherwise the interface's
	 * own getters follow on new lines.
	 */
	public static void logObjectToFile(Class<?> objectClass, Object object, int level, PrintWriter writer,
			boolean toAscii) {
		if (object == null) {
			writer.println();
			return;
		}

		try {
			boolean mustBeCasted = false;
			String typeName = "";
			
			// a "type" method without an "as" method returning the same class means the object must be cast
			for (Method m : objectClass.getMethods()) {
				if (!m.getName().equals("type")) continue;
				if (hasSameAs(objectClass)) { 
					continue;
				} else {
					mustBeCasted = true;
					typeName = m.invoke(object).toString();
					writer.println(" !" + typeName);
				}
			}

			if (!mustBeCasted) {
				writer.println();
				logFieldsToFile(objectClass, object, level, writer, toAscii);
			} else {
				for (Method method : objectClass.getMethods()) {
					String methodName = method.getName();
					Class<?> methodType = method.getReturnType();

					if (methodName.startsWith("as") && mustBeCasted) {
						Object returnObject = method.invoke(object);
						if(returnObject == null) continue;
						logFieldsToFile(methodType, returnObject, level, writer, toAscii);
					
					}
				}
			}

		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | SecurityException e) {
			// Reflection failures are rethrown unchecked; the file-level launchTest catches them.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes one "name: value" entry per sorted get, has or create method at the given indent,
	 * dropping a "get" prefix, so getCount shows as Count while hasX stays hasX. Methods with
	 * parameters go to TestAPISpecificMethods, primitive-like results print directly, and
	 * collections and maps get a header line with entries one level deeper. Interface results
	 * recurse, and anything else is reported on stderr.
	 */
	public static void logFieldsToFile(Class<?> objectClass, Object object, int level, PrintWriter writer, boolean toAscii) {

		String tabs = getTabs(level);

		try {
			ArrayList<Method> methodGetList = sortClassMethods(objectClass);
			for (Method method : methodGetList) {
				String methodName = method.getName();
				Class<?> methodType = method.getReturnType();

				boolean notBeginningWithGet = !methodName.startsWith("get");
				String shownName = notBeginningWithGet ? methodName : methodName.substring(3);

				if (method.getParameterCount() > 0) {
					if (!callSpecificMethod(objectClass.getSimpleName(), methodName, object, writer, level, toAscii,
							method.getParameterTypes())) {
						System.err.println(tabs + methodName + ": NO TEST FOUND - " + objectClass.getName());
					}
				} else if (isClassPrimitive(methodType)) {
					if (method.getParameterCount() == 0)
						writer.println(tabs + shownName + ": " + method.invoke(object));
				} else if (Collection.class.isAssignableFrom(methodType)) {
					writer.println(tabs + shownName + ":");
					logCollectionToFile((Collection<?>) method.invoke(object), method, level + 1, writer, toAscii);
				} else if (Map.class.isAssignableFrom(methodType)) {
					writer.println(tabs + shownName + ":");
					logMapToFile((Map<?, ?>) method.invoke(object), method, level + 1, writer, toAscii);
				} else if (methodType.isInterface()) {
					// print, not println: logObjectToFile ends this line, either with a bare
					// newline or a " !type" tag.
					writer.print(tabs + shownName + ":");
					logObjectToFile(methodType, method.invoke(object), level + 1, writer, toAscii);
				} else {
					System.err.println("Cas non géré : " + methodName + ", " + objectClass.getName());
				}
			}

		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			throw new RuntimeException(e);
		}

	}

	/*
	 * COLLECTIONS, MAPS AND OTHERS
	 */

	private static void logCollectionToFile(Collection<?> collection, Method method, int level, PrintWriter writer,
			boolean toAscii) {

		// Primitive-like elements print as "- value". Any other element prints "- " and is dumped
		// as the collection's declared element type, one level deeper.
		String tabs = getTabs(level);
		for (Object o : collection) {
			if (isObjectPrimitive(o)) {
				writer.println(tabs + "- " + o);
			} else {
				writer.print(tabs + "- ");
				logObjectToFile(getCollectionClass(method), o, level + 1, writer, toAscii);
			}
		}
	}

	/**
	 * Only keys that are primitive-like are written; other entries are skipped entirely. A null
	 * value leaves an empty entry, and an object value is dumped as the map's declared value type.
	 */
	private static void logMapToFile(Map<?, ?> map, Method method, int level, PrintWriter writer, boolean toAscii) {

		String tabs = getTabs(level);
		for (Object key : map.keySet()) {
			if (isObjectPrimitive(key)) {
				writer.print(tabs + "- " + key + ": ");
				if (map.get(key) != null) {
					if (isObjectPrimitive(map.get(key))) {
						writer.println(map.get(key));
					} else {
						logObjectToFile(getMapClass(method), map.get(key), level + 1, writer, toAscii);
					}
				} else {
					writer.println();
				}
			}
		}
	}

	/**
	 * Tests the runtime class, so boxed values such as an Integer held as Object count as
	 * primitive-like.
	 */
	private static boolean isObjectPrimitive(Object object) {
		return isClassPrimitive(object.getClass());
	}
	
	/**
	 * Types printed through toString: Java primitives, Boolean, String, Integer, Double, Date and
	 * every enum. Other boxed types such as Long or Float are absent and fall to the later checks
	 * in logFieldsToFile.
	 */
	private static boolean isClassPrimitive(Class<?> cl) {
		return (cl.isPrimitive() || cl.equals(Enum.class) || cl.equals(Boolean.class) || cl.equals(String.class)
						|| cl.equals(Integer.class) || cl.equals(Double.class) || Enum.class.isAssignableFrom(cl)
						|| cl.equals(Date.class));
	}

	/**
	 * Looks for a public method named test_<simple class name>_<method>, e.g. test_Roi_getPoint
	 * for Roi.getPoint. It writes a header line and calls the method statically with the object,
	 * writer, next level, ascii flag and parameter types. Overloads share one handler, which is
	 * called once per overload. A false result lets the caller report the missing handler.
	 */
	private static boolean callSpecificMethod(String className, String methodName, Object object, PrintWriter writer,
			int level, boolean toAscii, Class<?>[] methodTypes) {

		boolean classFound = false;
		for (final Method method : TestAPISpecificMethods.class.getMethods()) {
			if (method.getName().equals("test_" + className + "_" + methodName)) {
				classFound = true;
				try {
					boolean notBeginningWithGet = !methodName.startsWith("get");
					String shownName = notBeginningWithGet ? methodName : methodName.substring(3);
					writer.println(getTabs(level) + shownName + ": ");
					method.invoke(null, object, writer, level + 1, toAscii, methodTypes);
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					throw new RuntimeException(e);
				}
			}
		}

		return classFound;
	}
	
	private static Class<?> getMapClass(Method method) {
		// Parses the generic return type's text: "java.util.Map<java.lang.String, a.b.Roi>" keeps
		// the text between the first "<" and the first ">", then takes the part after ", ", giving
		// "a.b.Roi", which Class.forName loads.
		String typeNameRoot = method.getGenericReturnType().getTypeName().split("<")[1].split(">")[0].split(", ")[1];
		try {
			return Class.forName(typeNameRoot);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static Class<?> getCollectionClass(Method method) {
		// Same parsing for a single type argument: "java.util.List<a.b.Roi>" gives "a.b.Roi".
		String typeNameRoot = method.getGenericReturnType().getTypeName().split("<")[1].split(">")[0];
		try {
			return Class.forName(typeNameRoot);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Collects public methods, inherited ones included, whose names start with get, has or create.
	 * They are sorted so the dump order does not depend on the unspecified order of getMethods.
	 * Equal names are ordered by parameter count, then by each parameter type's name.
	 */
	private static ArrayList<Method> sortClassMethods(Class<?> classToSort) {

		ArrayList<Method> methodGetList = new ArrayList<Method>();

		// collect the get, has and create methods
		for (Method method : classToSort.getMethods()) {
			if (method.getName().startsWith("get") || method.getName().startsWith("has")
					|| method.getName().startsWith("create")) {
				methodGetList.add(method);
			}
		}

		// sort by name, then by parameter count and parameter type names
		Comparator<Method> methodComp = new Comparator<Method>() {

			@Override
			public int compare(Method o1, Method o2) {
				int cmp = o1.getName().compareTo(o2.getName());
				if (cmp != 0) {
					return cmp;
				}
				cmp = Integer.compare(o1.getParameterCount(), o2.getParameterCount());
				if (cmp != 0) {
					return cmp;
				}
				for (int paramIndex : MathUtil.count(o1.getParameterCount())) {
					cmp = o1.getParameterTypes()[paramIndex].getName().compareTo(o2.getParameterTypes()[paramIndex].getName());
					if (cmp != 0) {
						return cmp;
					}
				}
				return 0;
			}
		};
		methodGetList.sort(methodComp);
		return methodGetList;
	}

	/**
	 * True when a method starting with "as" returns the class itself.
	 */
	private static boolean hasSameAs(Class<?> classContainingAs) {
		for (Method m : classContainingAs.getMethods()) {
			if (m.getName().startsWith("as") && m.getReturnType().equals(classContainingAs))
				return true;
		}
		return false;
	}

	/**
	 * One tab per level; level 0 gives no indent.
	 */
	static String getTabs(int level) {
		String tabs = "";
		for (int i = 0; i < level; i++) {
			tabs = tabs + "\t";
		}
		return tabs;
	}
}
