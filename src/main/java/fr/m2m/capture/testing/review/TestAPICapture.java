/*
 * Dumps Capture palette and acquisition files into indented YAML-like text by walking the review
 * API's interfaces through reflection, then can compare those outputs with reference outputs
 * through ReportGenerator. main reads system properties and flags and resolves an API, optionally
 * through a custom class loader. It then either writes one file with launchTest or walks a
 * directory with an instance's runTest, which queues one exportYML per acquisition directory on a
 * work-stealing pool. Durations and errors are stored in concurrent maps keyed by output path, and
 * runComparison later pairs outputs and references by file name. The logging methods recurse into
 * nested values, indenting each nested level by one more space.
 */
package fr.m2m.capture.testing.review;

import fr.cea.impact.core.LogSettings;
import fr.cea.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.review.CaptureReviewAPIProvider;
import fr.m2m.capture.review.EAcquisitionStatus;
import fr.m2m.capture.review.IAcquisition;
import fr.m2m.capture.review.ICaptureReviewAPI;
import fr.m2m.capture.review.colorMap.IColorMap;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TestAPICapture {

	/**
	 * When true, runTest hands each export to the executor and waits for all of them; when false,
	 * each export runs on the thread walking the tree.
	 */
	private final static boolean MULTITHREADING_ENABLED = true;

	final  ICaptureReviewAPI captureReviewAPI;
	final  File source;
	final  File destination;
	final  File reference;
	final  String filter;
	final  File report;

	/**
	 * Keys are output .yml absolute paths built as destination.getAbsolutePath() plus the file
	 * name, which matches yaml.getAbsolutePath() for the files runComparison lists from
	 * destination. Values are milliseconds. The map is concurrent because pool threads write to
	 * it.
	 */
	final Map<String, Double> measurmentMap ;
	/**
	 * Wall-clock bounds of runTest; runComparison subtracts them to get the report's total
	 * duration.
	 */
	long testStartTime;
	long testStopTime;
	final boolean toAsciiDirectories;
	private final ExecutorService executorService;

	public TestAPICapture(File _source, File _destination, File _reference, String _filter, File _report, boolean _toAsciiDirectories) {
		this(CaptureReviewAPIProvider.getCaptureReviewAPI(), _source, _destination, _reference, _filter, _report, _toAsciiDirectories);
	}

	/**
	 * Fails with RuntimeException when no API is given, and with UnsupportedOperationException
	 * when source or destination is not an existing directory. The report file is checked only
	 * when a reference folder is given, so main can pass null for both reference and report.
	 */
	TestAPICapture(ICaptureReviewAPI _captureReviewAPI, File _source, File _destination, File _reference, String _filter, File _report, boolean _toAsciiDirectories) {
		this.filter = _filter;
		toAsciiDirectories=_toAsciiDirectories;

		captureReviewAPI = _captureReviewAPI;

		if(captureReviewAPI!=null) {
			System.err.println("Capture review API detected; Version : "+captureReviewAPI.getCaptureSoftwareVersion());

			if(!_source.exists() || !_source.isDirectory()) throw new UnsupportedOperationException("Source not a directory");
			this.source = _source;
			if(!_destination.exists() || !_destination.isDirectory()) throw new UnsupportedOperationException("Destination not a directory");
			this.destination = _destination;
			if((_reference!=null)&&(!_reference.exists() || !_reference.isDirectory())) throw new UnsupportedOperationException("Reference not a directory");
			this.reference = _reference;
			if(this.reference!=null) {
				if(_report.exists()) throw new UnsupportedOperationException("File reference already exists");
			}
			this.report = _report;
			this.measurmentMap = new ConcurrentHashMap<>();
			// runTest shuts this pool down, so each instance can run its test only once.
			executorService = Executors.newWorkStealingPool();
		} else {
			throw new RuntimeException("No Capture review API detected");
		}
	}

	/**
	 * Keys are output paths, as in measurmentMap, and values are the exceptions raised while
	 * exporting them; runComparison passes each one to the report for its file.
	 */
	private  Map<String, Exception> errorMap = new ConcurrentHashMap<>();


	private Map<String, Exception> getErrorMap() {
		if (errorMap == null) errorMap = new ConcurrentHashMap<>();
		return errorMap;
	}

	/**
	 * Writes destination/<name>.yml for one acquisition directory; for example,
	 * source/a/run1.capture_acq becomes destination/run1.capture_acq.yml. Exceptions are stored
	 * instead of thrown, so one failing acquisition does not stop the other pool tasks. The
	 * duration is recorded even when the export fails.
	 */
	private void exportYML(File file) {
		LogSettings.Chrono chronoYml = new LogSettings.Chrono();
		String filepath = destination.getAbsolutePath() + File.separator + file.getName() + ".yml";
		chronoYml.start();
		try {
			launchTest(file, captureReviewAPI, Paths.get(filepath).toFile(), false, toAsciiDirectories);
		} catch (Exception e) {
			getErrorMap().put(filepath, e);
		}
		chronoYml.stop();
		this.measurmentMap.put(filepath, chronoYml.getDeltaMs());
	}
	
	/**
	 * The filter holds source-relative directory names separated by ';'. For example, "a;b"
	 * accepts only acquisitions whose parent is source/a or source/b, compared by canonical path.
	 * An empty filter accepts every directory.
	 */
	public void runTest() {

		try {
			this.testStartTime = System.currentTimeMillis();
			Set<String> dirsAccepted = new HashSet<>();
			if(!filter.isEmpty()) {
				String[] dirs = filter.split(";");
				for (int i = 0; i < dirs.length; i++) {
					dirsAccepted.add(new File(source, dirs[i]).getCanonicalPath());
				}
			}
			Files.walkFileTree(source.toPath(), new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult preVisitDirectory(final Path dir, final BasicFileAttributes attrs) throws IOException {
					FileVisitResult result = FileVisitResult.CONTINUE;
					final File file = dir.toFile();
					if (dirsAccepted.isEmpty() || dirsAccepted.contains(file.getParentFile().getCanonicalPath())) {
						// Only the directory's own name decides whether it is an acquisition;
						// plain files are never exported here.
						if(isCaptureAcq(file.getName()) || isAcquireAcq(file.getName()) ) {
							if(MULTITHREADING_ENABLED) {
								executorService.execute(new Runnable() {
									@Override
									public void run() {
										exportYML(file);
									}
								});								
							} else {
								exportYML(file);
							}
							// An acquisition directory is exported as a whole, so the walk does
							// not descend into its contents.
							result = FileVisitResult.SKIP_SUBTREE;
						}
					}
					return result;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(MULTITHREADING_ENABLED) {
			try {
				// shutdown lets the queued exports finish; the Long.MAX_VALUE nanosecond wait in
				// practice blocks until they all do.
				this.executorService.shutdown();
				this.executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		this.testStopTime = System.currentTimeMillis();
	}

	/**
	 * Lists the .yml files in the reference folder and the destination folder, and compares them
	 * using the timings and errors this instance collected. It throws when no reference folder was
	 * given.
	 */
	public void runComparison() {

		if(this.reference != null) {
			File input = destination;

			List<File> yamlRef = new ArrayList<File>();
			for(File f : reference.listFiles(getYamlFileFilter())) {
				yamlRef.add(f);
			}

			List<File> yamlToCheck = new ArrayList<File>();
			for(File f : input.listFiles(getYamlFileFilter())) {
				yamlToCheck.add(f);
			}

			runComparison(yamlRef,yamlToCheck,report, measurmentMap, getErrorMap(), testStartTime, testStopTime);
		} else {
			throw new UnsupportedOperationException("Reference folder not defined!");
		}

	}

	public interface IFormat {
		String format(Object obj);
	}

	/**
	 * Process exit codes 1 to 4 that main passes to System.exit.
	 */
	enum ErrorCode {
		ERR_CAPTURE_REVIEW_API_NOT_DETECTED(1),
		ERR_INVALID_INPUT_FILE(2),
		ERR_ALREADY_EXISTING_OUTPUT_FILE(3),
		ERR_UNSUPPORTED_ARGUMENT(4);
		
		private final int code;

		ErrorCode(int c){
			this.code = c;
		}
		
		public int getErrorCode() {
			return code;
		}
	}

	static void exit(ErrorCode errorCode) {
		System.exit(errorCode.getErrorCode());
	}

	/**
	 * The system properties give defaults that flags override: -j jar, -i input and -o output each
	 * take the next argument, while -r (replace output), -a (ASCII) and -c (compare) are switches.
	 * Any other argument starting with '-' exits with code 4.
	 */
	public static void main(String[] args) {
		
		String apiCaptureJar =  System.getProperty("API_APTURE_JAR");
		
		// captureFile
		String testApiCaptureFile = System.getProperty("TEST_API_CAPTURE_FILE");
		
		// outputFile 
		String testApiCaptureOutput = System.getProperty("TEST_API_CAPTURE_OUTPUT");
		
		String testApiReportDst = System.getProperty("TEST_API_REPORT_DST");		
		String testApiDbRef = System.getProperty("TEST_API_DB_REF");
		
		boolean isJar = false;
		boolean isInput = false;
		boolean isOutput = false;
		boolean replace = false;
		boolean dataToAscii = false;
		boolean runComparison = false;
		
		// The pending-value checks run before the flag match, so for "-i x.m2k" the path is taken
		// on the iteration after "-i".
		for(String s : args) {
			if (isJar) {
				apiCaptureJar=s;
				isJar=false;
			}
			if (isInput) {
				testApiCaptureFile=s;
				isInput = false;
			}
			if (isOutput) {
				testApiCaptureOutput = s;
				isOutput = false;
			}
			if (s.equals("-j")) {
				isJar = true;
			} else if (s.equals("-i")) {
				isInput = true;
			} else if (s.equals("-o")) {
				isOutput = true;
			} else if (s.equals("-r")) {
				replace = true;
			} else if (s.equals("-a")) {
				dataToAscii = true;
			} else if (s.equals("-c")) {
				runComparison = true;
			} else if(s.startsWith("-")) {
				System.err.println("ERR_UNSUPPORTED_ARGUMENT");
				exit(ErrorCode.ERR_UNSUPPORTED_ARGUMENT);
			}
		}

		final boolean toAsciiDirectories = dataToAscii;

		ICaptureReviewAPI captureReviewAPI;
		// An explicit jar loads the API through a CustomClassLoader; otherwise the provider's
		// default lookup is used.
		if(apiCaptureJar!=null) {
			CustomClassLoader classLoader = new CustomClassLoader(apiCaptureJar);
			captureReviewAPI = CaptureReviewAPIProvider.getCaptureReviewAPI(classLoader);
		} else {
			captureReviewAPI = CaptureReviewAPIProvider.getCaptureReviewAPI();
		}
		if(captureReviewAPI!=null) {
			System.err.println("Capture review API detected; Version : "+captureReviewAPI.getCaptureSoftwareVersion());
		} else {
			System.err.println("No Capture review API detected");
			exit(ErrorCode.ERR_CAPTURE_REVIEW_API_NOT_DETECTED);
		}

		File _captureFile = new File(testApiCaptureFile);
		if(!_captureFile.exists()) {
			System.err.println("ERR_INVALID_INPUT_FILE");
			exit(ErrorCode.ERR_INVALID_INPUT_FILE);
		}
		
		File outputFile = new File(testApiCaptureOutput);


		final Map<String, Double> measurmentMap = new HashMap<>();
		final Map<String, Exception> errorMap = new HashMap<>();
		long testStartTime=0;
		long testStopTime=0;


		// check if input is a file or a folder
		boolean isCapturePal = isCapturePal(testApiCaptureFile);
		boolean isCaptureAcq = isCaptureAcq(testApiCaptureFile);
		boolean isAcquireAcq = isAcquireAcq(testApiCaptureFile);
	
		// A single palette or acquisition file is written straight to the output path. With -r any
		// existing output is deleted first; without -r an existing output exits with code 3.
		if(isCapturePal || isCaptureAcq || isAcquireAcq ) {
			if (replace) {
				outputFile.delete();
			} else if (outputFile.exists()) {
				System.err.println("ERR_ALREADY_EXISTING_OUTPUT_FILE");
				exit(ErrorCode.ERR_ALREADY_EXISTING_OUTPUT_FILE);
			} 
			try {
				launchTest(_captureFile, captureReviewAPI, outputFile, isCapturePal, dataToAscii);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			// A directory input needs a directory output. Its timings and maps are copied into the
			// locals so that the comparison below can use them.
			if(_captureFile.isDirectory() && outputFile.isDirectory()) {
				TestAPICapture testAPICapture = new TestAPICapture(captureReviewAPI, _captureFile, outputFile, null, "", null, toAsciiDirectories);
				testAPICapture.runTest();
				testStartTime = testAPICapture.testStartTime;
				testStopTime = testAPICapture.testStopTime;
				measurmentMap.putAll(testAPICapture.measurmentMap);
				errorMap.putAll(testAPICapture.getErrorMap());
			} else {
				System.err.println("ERR_INVALID_INPUT_FILE");
				exit(ErrorCode.ERR_INVALID_INPUT_FILE);
			}
		}
		
		// A directory output is compared file by file with TEST_API_DB_REF. A single output is
		// compared only with the reference of the same name, read from the output's parent folder.
		// In single-file mode the timings stay 0 and both maps stay empty, so the reported
		// durations are 0.0.
		if(runComparison) {
			// a single output is compared with the reference of the same name
			FileFilter yamlFilter = outputFile.isDirectory() ? getYamlFileFilter() : f -> f.getName().equals(outputFile.getName());
			List<File> yamlRef = new ArrayList<File>();
			File folderRef = new File(testApiDbRef);
			for(File f : folderRef.listFiles(yamlFilter)) {
				yamlRef.add(f);
			}
	
			List<File> yamlToCheck = new ArrayList<File>();
			File foldertoCheck = outputFile.isDirectory() ? outputFile : outputFile.getAbsoluteFile().getParentFile();
			for(File f : foldertoCheck.listFiles(yamlFilter)) {
				yamlToCheck.add(f);
			}
	
			runComparison(yamlRef,yamlToCheck,new File(testApiReportDst), measurmentMap, errorMap, testStartTime, testStopTime);

		}
	}

	private static FileFilter getYamlFileFilter() {
		return new FileFilter() {
			public boolean accept(File arg0) {
				return arg0.getName().endsWith(".yml");
			}
		};
	}
	
	/**
	 * Returns a new one-element array each call, passed to ReportGenerator as its tags to skip.
	 */
	private static String[] getTagToSkip() {
		return new String[] {""};
	}


	/**
	 * Pairs files by name. Matched pairs are removed from both lists, so what is left in
	 * yamlToCheck is reported as added and what is left in yamlRef as removed. For example, refs
	 * {a,b} and outputs {b,c} give b compared, c added and a removed. Both caller lists are
	 * modified. A file with no recorded duration gets 0.0.
	 */
	private static void runComparison(List<File> yamlRef, List<File> yamlToCheck, File report, Map<String, Double> measurement, Map<String, Exception> errorMap,
			long testStartTime, long testStopTime) {
		ReportGenerator _report = new ReportGenerator(report, getTagToSkip());
		Double totalDuration = Double.valueOf(testStopTime - testStartTime);

		Iterator<File> yamlRefIterator = null;
		Iterator<File> yamlToCheckIterator = yamlToCheck.iterator();

		_report.writeHeader(System.currentTimeMillis(), "Review API");
		while(yamlToCheckIterator.hasNext()) {
			File yaml = yamlToCheckIterator.next();
			yamlRefIterator = yamlRef.iterator();
			while(yamlRefIterator.hasNext()) {
				File yamlFileRef = yamlRefIterator.next();
				if(yamlFileRef.getName().equals(yaml.getName())) {
					System.out.println("comparing with reference new model app < " + yaml.getName() + " >");
					Double duration = measurement.getOrDefault(yaml.getAbsolutePath(), 0.0);
					_report.compareYamlAndWriteStatus(yamlFileRef, yaml, duration, yaml.getName(), errorMap.get(yaml.getAbsolutePath()));
					System.out.println("----");
					// Removing through the iterator keeps the outer loop valid; the inner iterator
					// is left by the break, so removing from yamlRef directly is fine.
					yamlToCheckIterator.remove();
					yamlRef.remove(yamlFileRef);
					break;
				}
			}
		}
		for(File yaml : yamlToCheck) {
			Double duration = measurement.getOrDefault(yaml.getAbsolutePath(), 0.0);
			_report.writeAddedFile(yaml.getName(), duration, errorMap.get(yaml.getAbsolutePath()));
		}
		for(File yr : yamlRef) {
			_report.writeRemovedFile(yr.getName());
		}

		_report.writeFooter(totalDuration);
	}

	private static boolean isCapturePal(String fileName) {
		return fileName.endsWith(".capture_pal");
	}
	
	static boolean isCaptureAcq(String fileName) {
		// Both extensions mark the acquisitions that checkAcquisition and openAcquisition handle,
		// and a directory with either extension is exported in runTest.
		return fileName.endsWith(".capture_acq") || fileName.endsWith(".gekko_acq");
	}
	static boolean isAcquireAcq(String fileName) {
		return fileName.endsWith(".acquire_data") || fileName.endsWith(".m2k");
	}
	

	/**
	 * The UTF-8 writer is closed by try-with-resources even on failure. A failure is printed and
	 * rethrown, and the file may be left partly written.
	 */
	static void launchTest(File _captureFile, ICaptureReviewAPI captureReviewAPI,
			File outputFile, boolean isCapturePal, boolean toAscii) throws Exception {

		try (PrintWriter writer = new PrintWriter(outputFile, "UTF-8")) {

			launchTest(_captureFile, captureReviewAPI, writer, isCapturePal, toAscii);

			System.out.println("Log test file generated: " + outputFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Failed to generate log test file: " + outputFile.getAbsolutePath());
			throw e;
		}
	}

	/**
	 * Palettes are dumped from openPalette. Acquisitions are first checked with checkAcquisition;
	 * VERSION_NOT_SUPPORTED writes nothing to the writer and only reports on stderr whether the
	 * file is older or newer than the API, so the output stays empty and no exception is thrown.
	 * Other statuses open the acquisition, which is closed once it has been dumped.
	 */
	private static void launchTest(final File captureFile, final ICaptureReviewAPI captureReviewAPI,
			final PrintWriter writer, final boolean isCapturePal, final boolean toAscii)
			throws CaptureAcqCorruptedException, IOException {

		if (isCapturePal) {
			writer.print("Palette:");
			IColorMap icm = captureReviewAPI.openPalette(captureFile);
			logObjectToFile(IColorMap.class, icm, 1, writer, toAscii);
		} else {

			EAcquisitionStatus status = captureReviewAPI.checkAcquisition(captureFile);

			if (EAcquisitionStatus.VERSION_NOT_SUPPORTED.equals(status)) {
				String api_version = captureReviewAPI.getCaptureSoftwareVersion();
				String acq_version = captureReviewAPI.getAcquisitionSoftwareVersion(captureFile);
				if (captureReviewAPI.compareSoftwareVersion(acq_version, api_version) < 0) {
					System.err.println(acq_version + " acquisition file is too old for the " + api_version + " api");
				} else {
					System.err.println(acq_version + " acquisition file is too recent for the " + api_version + " api");
				}
			} else {
				try (IAcquisition acquisition = captureReviewAPI.openAcquisition(captureFile)) {
					writer.print("Acquisition:");
					logObjectToFile(IAcquisition.class, acquisition, 1, writer, toAscii);
				}
			}
		}
	}


	/**
	 * The caller has already printed a label and a colon without a newline, and this method
	 * finishes that line. A null object gives a blank line. An interface with a type() method and
	 * no as-method returning itself is treated as a tagged union: it prints " !<type>" (for
	 * example "Acquisition: !X"), then every non-null as...() view is dumped at the same level.
	 * Any other interface gets a newline and its accessors dumped.
	 */
	public static void logObjectToFile(final Class<?> objectClass, final Object object, final int level,
			final PrintWriter writer, final boolean toAscii) {

		if (object == null) {
			writer.println();
			return;
		}

		try {

			boolean mustBeCasted = false;
			String typeName = "";
			for(Method m : objectClass.getMethods()) {
				if(m.getName().equals("type") && !hasSameAs(objectClass)) {
					mustBeCasted = true;
					try {
						// A null from type() surfaces as this NullPointerException and is rethrown
						// with the runtime class name.
						typeName = m.invoke(object).toString();
						writer.println(" !" + typeName);
					} catch (NullPointerException e) {
						throw new RuntimeException(object.getClass().toGenericString()+" type is null", e);
					}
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
						if (returnObject != null) {
							logFieldsToFile(methodType, returnObject, level, writer, toAscii);
						}
					}
				}
			}

		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| SecurityException e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Cuts values toward zero to two decimals instead of rounding. A float 1.239f becomes
	 * (long)123.89… = 123, giving "1.23". NaN and infinities print "NaN". DecimalFormat uses the
	 * default locale's decimal separator.
	 */
	public static final IFormat DF = new IFormat() {
		final DecimalFormat format = new DecimalFormat("0.##");
		
		@Override
		public String format(Object obj) {

			if(obj instanceof Float) {
				Float valD = (Float)obj;
				if(Float.isNaN(valD.floatValue()) || Float.isInfinite(valD.floatValue())) return "NaN";
				// arrondi
				long value = (long)(valD * 100.0);
				return format.format(value / 100.0);				
			}
			if (obj instanceof Double) {
				
				Double valD = (Double)obj;
				// Double.MAX_VALUE is also printed as "NaN", alongside real NaN and infinities.
				if(Double.isNaN(valD.doubleValue()) || Double.isInfinite(valD.doubleValue()) || Double.MAX_VALUE == valD.doubleValue()) return "NaN";
				// arrondi
				double precision = 0.000000000001;
				if (valD<0) {
					precision *=-1;
				}
				long value = (long)((valD + precision) * 100);
				return format.format(value / 100.0);
			}

			// Other numbers go straight to "0.##" with DecimalFormat's half-even rounding; a small
			// negative such as -0.001 formats as "-0", which is turned into "0" below.
			String value = format.format(obj);
			// arrondi eventuel suite à la conversion
			if(value!= null && value.equals("-0")) return "0";
			return value;
		}
	};


	/**
	 * Accessors are visited in sortClassMethods order, and only the "get" prefix is stripped from
	 * the label, so hasX and isX keep their names. At level 1, getWidth() returning 640 prints "
	 * Width: 640". Methods that take parameters go to callSpecificMethod; when no helper exists,
	 * only a stderr note is written. Collections, maps and interfaces open a nested block at
	 * level+1. Any other return type is reported on stderr and left out of the output.
	 */
	public static void logFieldsToFile(final Class<?> objectClass, final Object object, final int level,
			final PrintWriter writer, final boolean toAscii) {

		String tabs = getTabs(level);

		try {
			ArrayList<Method> methodGetList = sortClassMethods(objectClass);

			for (Method method : methodGetList) {
				String methodName = method.getName();
				Class<?> methodType = method.getReturnType();
				boolean notBeginningWithGet = !methodName.startsWith("get");
				String shownName = notBeginningWithGet ? methodName : methodName.substring(3);



				// Methods that need arguments are never invoked here, since there are no arguments
				// to pass.
				if(method.getParameterCount() > 0) {
					if(!callSpecificMethod(objectClass.getSimpleName(), methodName, object, writer, level, toAscii, method.getParameterTypes())) {
						System.err.println(tabs+methodName+": NO TEST FOUND - "+objectClass.getName());
					}
				} else if (isClassPrimitive(methodType)) {
					if (method.getParameterCount() == 0) {
						if (isPrimitive(methodType)) {
							if (methodType.equals(boolean.class) || methodType.equals(Boolean.class)) {
								writer.println(tabs + shownName + ": " + method.invoke(object));
							} else if (methodType.equals(double.class) || methodType.equals(Double.class)) {
								Double valueDouble= (Double)method.invoke(object);
								String valueStr = null;
								if(Double.isNaN(valueDouble.doubleValue())) {
									valueStr= "NaN";
								} else {
									valueStr= DF.format(valueDouble);
								}
								writer.println(tabs + shownName + ": " + valueStr);
							} else {
								writer.println(tabs + shownName + ": " + DF.format(method.invoke(object)));
							}
						} else if (methodType.equals(Date.class)) {
							// A new SimpleDateFormat is made per value, so every date prints in
							// the JVM default time zone as year/month/day and 24-hour time.
							final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
							Date date = (Date) method.invoke(object); 
							writer.println(tabs + shownName + ": " + (date==null ? "null" : dateFormat.format(date)));
						} else {
							// Strings and enums print through toString, with no quoting.
							writer.println(tabs + shownName + ": " + method.invoke(object));
						}
					}
				} else {

					if (Collection.class.isAssignableFrom(methodType)) {
						writer.println(tabs + shownName + ":");
						logCollectionToFile((Collection<?>)method.invoke(object), method, level + 1, writer, toAscii);
					} else if (Map.class.isAssignableFrom(methodType)) {
						writer.println(tabs + shownName + ":");
						logMapToFile((Map<?, ?>)method.invoke(object), method, level + 1, writer, toAscii);
					} else if (methodType.isInterface()) {
						writer.print(tabs + shownName + ":");
						logObjectToFile(methodType, method.invoke(object), level + 1, writer, toAscii);
					} else {
						System.err.println("Cas non géré : " + methodName + ", " + objectClass.getName());
					}
				}
			}

		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Decides which simple values pass through DF: Java primitives and the Double, Integer, Float
	 * and Boolean wrappers. Other wrappers such as Long fall outside this set.
	 */
	private static boolean isPrimitive(Class<?> cl) {
		if ((cl.isPrimitive() || cl == Double.class || cl == Integer.class || cl == Float.class
				|| cl == Boolean.class)) {
			return true;
		}
		return false;
	}

	/**
	 * Each element goes on a "- " line indented by level spaces. Simple elements are formatted
	 * like accessor values. Other elements take their dump type from the getter's generic element
	 * type, so List<IFoo> dumps each element as IFoo.
	 */
	private static void logCollectionToFile(final Collection<?> collection, final Method method, final int level,
			final PrintWriter writer, final boolean toAscii) {

		String tabs = getTabs(level);

		for (Object o : collection) {
			if (isObjectPrimitive(o)) {
				if (isPrimitive(o.getClass())) {
					if (o.getClass().equals(Boolean.class)) {
						writer.println(tabs + "- " + o);
					} else {
						if(o.getClass().equals(Double.class)) {
							String valueStr = null;
							if(Double.isNaN(((Double)o).doubleValue())) {
								valueStr= "NaN";
							} else {
								valueStr = DF.format(o);
							}
							writer.println(tabs + "- " + valueStr);
						}  else {
							writer.println(tabs + "- " + DF.format(o));
						}
					}
				} else if (o.getClass().equals(Date.class)) {
					final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					Date date = (Date) o; 
					writer.println(tabs + "- " + (date==null ? "null" : dateFormat.format(date)));
				} else {
					writer.println(tabs + "- " + o);
				}
			} else {
				writer.print(tabs + "- ");
				logObjectToFile(getCollectionClass(method), o, level + 1, writer, toAscii);
			}
		}
	}

	/**
	 * Only entries whose key is a simple value are written, as "- key: value"; other keys are
	 * skipped completely. A null value ends the line empty, and a complex value is dumped using
	 * the map's declared value type.
	 */
	private static void logMapToFile(final Map<?, ?> map, final Method method, final int level,
			final PrintWriter writer, final boolean toAscii) {

		String tabs = getTabs(level);

		for (Object key : map.keySet()) {
			if (isObjectPrimitive(key)) {
				writer.print(tabs + "- " + key + ": ");

				if (map.get(key) != null) {
					if (isObjectPrimitive(map.get(key))) {
						if (isPrimitive(map.get(key).getClass())) {
							if (map.get(key).getClass().equals(Boolean.class)) {
								writer.println(map.get(key));
							} else {
								if(map.get(key).getClass().equals(Double.class)) {
									String valueStr = null;
									Double theValue = ((Double)map.get(key));
									if(Double.isNaN(theValue.doubleValue())) {
										valueStr= "NaN";
									} else {
										valueStr = DF.format(theValue);
									}
									writer.println(valueStr);
								} else {
									writer.println(DF.format(map.get(key)));
								}
							}
						}  else if (map.get(key).getClass().equals(Date.class)) {
							final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
							Date date = (Date) map.get(key); 
							writer.println(date==null ? "null" : dateFormat.format(date));
						} else {
							writer.println(map.get(key));
						}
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
	 * Works on the runtime class, so a null argument throws instead of returning false.
	 */
	private static boolean isObjectPrimitive(Object object) {
		return isClassPrimitive(object.getClass());
	}

	/**
	 * Treats as simple: Java primitives, Boolean, String, Integer, Double, any enum and Date. Such
	 * values print inline; anything else is dumped as a nested object.
	 */
	private static boolean isClassPrimitive(Class<?> cl) {
		return (cl.isPrimitive() || cl.equals(Enum.class) || cl.equals(Boolean.class) || cl.equals(String.class)
				|| cl.equals(Integer.class) || cl.equals(Double.class) || Enum.class.isAssignableFrom(cl) || cl.equals(Date.class));
	}

	/**
	 * Looks for helpers named test_<interface simple name>_<method>; for example,
	 * IAcquisition.getFrame(int) maps to test_IAcquisition_getFrame. Helpers are called with a
	 * null receiver, so they must be static, and they receive (object, writer, level+1, toAscii,
	 * parameter types). Every helper with that name is called, and overloads of one API method
	 * share a helper name, so the parameter types tell them apart.
	 */
	private static boolean callSpecificMethod(final String className, final String methodName, final Object object, final PrintWriter writer, final int level, final boolean toAscii, final Class<?>[] methodTypes) {
		boolean classFound = false;
		for(Method method : TestAPISpecificMethods.class.getMethods()) {
			if(method.getName().equals("test_"+className+"_"+methodName)) {
				classFound = true;
				try {
					boolean notBeginningWithGet = !methodName.startsWith("get");
					String shownName = notBeginningWithGet ? methodName : methodName.substring(3);
					writer.println(getTabs(level) + shownName + ": ");
					method.invoke(null, object, writer, level+1, toAscii, methodTypes);
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return classFound;
	}

	private static Class<?> getMapClass(Method method) {
		// Parses the generic type name. For "java.util.Map<java.lang.String, fr.x.IFoo>",
		// splitting at '<', then '>', then ", " takes the second part and gives "fr.x.IFoo".
		String typeNameRoot = method.getGenericReturnType().getTypeName().split("<")[1].split(">")[0].split(", ")[1];
		try {
			return Class.forName(typeNameRoot);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static Class<?> getCollectionClass(Method method) {
		// For "java.util.List<fr.x.IFoo>", the text between '<' and '>' gives "fr.x.IFoo", which
		// is loaded with Class.forName.
		String typeNameRoot = method.getGenericReturnType().getTypeName().split("<")[1].split(">")[0];
		try {
			return Class.forName(typeNameRoot);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Keeps methods prefixed get, has, is or create, and sorts them case-insensitively by name,
	 * then by parameter count, then by parameter type names. Class.getMethods has no set order, so
	 * sorting keeps the output order the same between runs and keeps outputs comparable with
	 * references. For example, isC, getB and getA sort to getA, getB, isC.
	 */
	private static ArrayList<Method> sortClassMethods(Class<?> classToSort) {

		ArrayList<Method> methodGetList = new ArrayList<>();
		for (Method method : classToSort.getMethods()) {
			if (method.getName().startsWith("get") || method.getName().startsWith("has") || method.getName().startsWith("is") || method.getName().startsWith("create")) {
				methodGetList.add(method);
			}
		}

		Comparator<Method> methodComp = new Comparator<Method>() {

			@Override
			public int compare(Method o1, Method o2) {
				int cmp = o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
				if (cmp != 0) {
					return cmp;
				}
				// check the arguments
				cmp = Integer.compare(o1.getParameterCount(), o2.getParameterCount());
				if(cmp != 0) {
					return cmp;
				}
				for(int paramIndex: MathUtil.count(o1.getParameterCount())) {
					cmp = o1.getParameterTypes()[paramIndex].getName().toLowerCase().compareTo(o2.getParameterTypes()[paramIndex].getName().toLowerCase());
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
	 * True when some as-method returns the interface itself; logObjectToFile then ignores type()
	 * and dumps the object through its plain accessors.
	 */
	private static boolean hasSameAs(Class<?> classContainingAs) {
		for(Method m : classContainingAs.getMethods()) {
			if(m.getName().startsWith("as") && m.getReturnType().equals(classContainingAs) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds level spaces, not tab characters; level 3 gives "   ", and zero or a negative level
	 * gives "".
	 */
	static String getTabs(int level) {
		String tabs="";
		for(int i=0; i< level; i++) {
			tabs+= " ";
		}
		return tabs;
	}
}
