/*
 * Writes a UTF-8 XML test report one fragment per call, and compares reference files against
 * produced files to record success or failure. A single writer is opened lazily on the first
 * fragment and flushed after each one, so a run stopped midway leaves everything written so far on
 * disk. Callers write a header, then test entries from the write and compare methods, and finish
 * with writeFooter, which closes the scenario and report elements and then the stream. Durations
 * arrive in milliseconds and are split into hour, minute, second and millisecond elements through
 * the getSeconds, getMinutes and getHours chain.
 */
package fr.m2m.capture.testing.common;

import fr.cea.impact.core.LogSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class ReportGenerator {
	private final File reportDestination;
	/**
	 * Substrings that mark the XML lines, and multi-line elements, which cleanXmlFile drops before
	 * two files are compared.
	 */
	private final String[] tagToSkip;
	/**
	 * Null until the first write. Once writeFooter has closed it, it stays non-null, so later
	 * writes hit the closed stream and surface as RuntimeException.
	 */
	private OutputStreamWriter osw;
	
	public ReportGenerator(File reportDestination, String[] tagToSkip){
		this.reportDestination = reportDestination;
		this.tagToSkip = tagToSkip;
	}
	
	/**
	 * Opens report and scenarii together; the time is written like 09h30, using the default time
	 * zone.
	 */
	public void writeHeader(long testDateTime, String testType){
		StringBuilder sb = new StringBuilder("<report>\n");
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfTime = new SimpleDateFormat("HH'h'mm");
		sb.append("<name>"+testType+"</name>\n");
		sb.append("<date value=\""+sdfDate.format(new Date(testDateTime))+"\"/>\n");
		sb.append("<time value=\""+sdfTime.format(new Date(testDateTime))+"\"/>\n");
		sb.append("<platform name=\"CapturePC \"/>\n");
		sb.append("<scenarii name=\""+testType+"\">\n");
		writeReport(sb);
	}
	
	/**
	 * Leaves scenarii unopened for callers that open it with writeStartScenario; writeFooter still
	 * closes one scenarii element.
	 */
	public void writeHeader(long testDateTime){
		StringBuilder sb = new StringBuilder("<report>\n");
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfTime = new SimpleDateFormat("HH'h'mm");
		sb.append("<date value=\""+sdfDate.format(new Date(testDateTime))+"\"/>\n");
		sb.append("<time value=\""+sdfTime.format(new Date(testDateTime))+"\"/>\n");
		sb.append("<platform name=\"CapturePC \"/>\n");
		writeReport(sb);
	}
	
	public void writeStartScenario(String testType){
		StringBuilder sb = new StringBuilder("<scenarii name=\""+testType+"\">\n");
		writeReport(sb);
	}
	
	public void writeStopScenario(){
		StringBuilder sb = new StringBuilder("</scenarii>\n");
		writeReport(sb);
	}
	
	public void writeTestStatus(boolean success, final String filename, double duration){
		writeTestStatus(success, filename, duration, null);
	}

	public void writeTestStatus(boolean success, final String filename,
			double duration, String errDescription) {
		// A failure with a description puts the text inside status; on success any description is
		// ignored and status is self-closing.
		StringBuilder sb = new StringBuilder();
		sb.append("<test name=\""+filename+"\">\n");		
		sb.append("<status value=\""+(success?"success":"failure")+"\"");
		if(!success && errDescription != null){
			sb.append(">"+errDescription+"</status>");
		}else{
			sb.append("/>\n");
		}
		sb.append("<duration>\n");
		// Worked example for 3723500.0 ms: seconds 3723 gives 3, minutes 62 gives 2, hours 1, and
		// the double remainder prints as 500.0.
		sb.append("<hour value=\""+getHours(duration)%60+"\"/>\n");
		sb.append("<minute value=\""+getMinutes(duration)%60+"\"/>\n");
		sb.append("<second value=\""+getSeconds(duration)%60+"\"/>\n");
		sb.append("<millisecond value=\""+duration%1000+"\"/>\n");
		sb.append("</duration>\n");
		sb.append("</test>\n");
		writeReport(sb);
	}

	public void writeCorruptedFile(Throwable e, final String filename, LogSettings.Chrono chrono) {
		// Reads the elapsed time from chrono without stopping it, and puts the escaped stack trace
		// in its own errorInfo element.
		double duration = chrono.getDeltaMs();
		StringBuilder sb = new StringBuilder();
		String stackTrace = generateStackTrace(e);
		sb.append("<test name=\""+filename+"\">\n");
		sb.append("<status value=\"failure\" />\n");
		sb.append("<errorInfo>"+stackTrace+"</errorInfo>\n");
		sb.append("<duration>\n");
		sb.append("<hour value=\""+getHours(duration)%60+"\"/>\n");
		sb.append("<minute value=\""+getMinutes(duration)%60+"\"/>\n");
		sb.append("<second value=\""+getSeconds(duration)%60+"\"/>\n");
		sb.append("<millisecond value=\""+duration%1000+"\"/>\n");
		sb.append("</duration>\n");
		sb.append("</test>\n");
		writeReport(sb);
		
	}
	
	private String replaceLtGtBr(String in){
		// Escapes angle brackets so that trace text does not open elements, and turns each newline
		// into a br element.
		return in.replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br />");
	}

	public void writeAddedFile(String additionalFile, double duration){
		writeAddedFile(additionalFile, duration, null);
	}
	
	public void writeAddedFile(String additionalFile, double duration, Exception error){
		StringBuilder sb = new StringBuilder();
		sb.append("<test name=\""+additionalFile+"\">\n");
		sb.append("<status value=\"added\"");
		// The escaped stack trace is nested inside status, while the status value stays added.
		if(error!=null){
			sb.append(">"+generateStackTrace(error)+"</status>");
		}else{
			sb.append("/>\n");
		}
		sb.append("<duration>\n");
		sb.append("<hour value=\""+getHours(duration)%60+"\"/>\n");
		sb.append("<minute value=\""+getMinutes(duration)%60+"\"/>\n");
		sb.append("<second value=\""+getSeconds(duration)%60+"\"/>\n");
		sb.append("<millisecond value=\""+duration%1000+"\"/>\n");
		sb.append("</duration>\n");
		sb.append("</test>\n");
		writeReport(sb);
	}
	
	public void writeRemovedFile(String deletedFile){
		StringBuilder sb = new StringBuilder();
		sb.append("<test name=\""+deletedFile+"\">\n");
		sb.append("<status value=\"removed\"/>\n");
		sb.append("<duration>\n");
		// Durations are fixed at zero because a removed file has no run to time.
		sb.append("<hour value=\"0\"/>\n");
		sb.append("<minute value=\"0\"/>\n");
		sb.append("<second value=\"0\"/>\n");
		sb.append("<millisecond value=\"0\"/>\n");
		sb.append("</duration>\n");
		sb.append("</test>\n");
		writeReport(sb);
	}
	
	/**
	 * Must be the last call: it emits the closing tags, including one scenarii, and then closes
	 * the writer.
	 */
	public void writeFooter(double duration){
		StringBuilder sb = new StringBuilder();
		sb.append("</scenarii>\n");
		sb.append("<duration>\n");
		sb.append("<hour value=\""+getHours(duration)%60+"\"/>\n");
		sb.append("<minute value=\""+getMinutes(duration)%60+"\"/>\n");
		sb.append("<second value=\""+getSeconds(duration)%60+"\"/>\n");
		sb.append("<millisecond value=\""+duration%1000+"\"/>\n");
		sb.append("</duration>\n");
		sb.append("</report>");
		writeReport(sb);
		try {
			osw.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	private void writeReport(StringBuilder sb){
		// The report file is created, or truncated, only for the first fragment; a failure to open
		// it is rethrown unchecked.
		if(osw==null){
			try {
				FileOutputStream fos = new FileOutputStream(reportDestination);
				osw = new OutputStreamWriter(fos, "UTF-8");
				// Writes a byte order mark, which UTF-8 encodes as three bytes at the start of the
				// file.
				osw.write(0xFEFF);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		try {
			osw.write(sb.toString());
			// Flushing each fragment keeps the file current even if the footer is never written.
			osw.flush();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	private String[] getTagToSkip() {
		return tagToSkip;
	}
	
	private int getSeconds(double duration){
		// Whole seconds, truncated; minutes and hours are derived from this value, so each unit is
		// a floor of the total time.
		return (int)(duration/1000);
	}
	private int getMinutes(double duration){
		return (int) (getSeconds(duration)/60);
	}
	private int getHours(double duration){
		return getMinutes(duration)/60;
	}
	public void compareXmlAndWriteStatus(File ref, File toCheck, LogSettings.Chrono chrono, String testname){
		boolean areIdentical = compareXml(ref, toCheck);
		// The chrono is stopped after the comparison, so the recorded duration includes the file
		// reads.
		chrono.stop();
		writeTestStatus(areIdentical, testname, chrono.getDeltaMs());
	}

	private boolean compareXml(File ref, File toCheck){
		// The files match when their cleaned line concatenations are equal; line breaks vanish,
		// but spacing within a line still counts.
		return cleanXmlFile(ref, getTagToSkip()).equals(cleanXmlFile(toCheck, getTagToSkip()));
	}

	public void compareYamlAndWriteStatus(File ref, File toCheck, Double chrono, String testname, Exception error){
		// An error from producing the file skips the comparison and records its escaped stack
		// trace; a read failure records only the exception message.
		if(error==null){
			try {
				boolean areIdentical = compareYaml(ref, toCheck);
				writeTestStatus(areIdentical, testname, chrono);
			} catch (IOException e) {
				writeTestStatus(false, testname, chrono, e.getMessage());
			}
		}else{
			writeTestStatus(false, testname, chrono, generateStackTrace(error));
		}
	}

	private boolean compareYaml(File ref, File toCheck) throws IOException{
		// Exact text equality after reading with the platform default charset; no lines are
		// skipped, unlike in the XML comparison.
		return FileUtils.readFileToString(ref).equals(FileUtils.readFileToString(toCheck));
	}
	
	public void compareCSVAndWriteStatus(File ref, File toCheck, LogSettings.Chrono chrono, String testname){
		try {
			boolean areIdentical = compareTxt(ref, toCheck);			
			// The chrono is stopped on both paths, so a read failure still gets a duration.
			chrono.stop();
			writeTestStatus(areIdentical, testname, chrono.getDeltaMs());
		} catch (IOException e) {
			chrono.stop();
			writeTestStatus(false, testname, chrono.getDeltaMs(), e.getMessage());
		}
	}
	
	private boolean compareTxt(File ref, File toCheck) throws IOException{
		return FileUtils.readFileToString(ref).equals(FileUtils.readFileToString(toCheck));
	}
	
	private String cleanXmlFile(File xmlFile, String[] tagToSkip){
		StringBuilder sbRes = new StringBuilder();
		BufferedReader br = null;
		String line;
		boolean openingTagFound = false, closingTagFound = false;
		try{
			br = new BufferedReader(new FileReader(xmlFile));
			while ((line = br.readLine()) != null) {
				// A line is kept only when it holds no skip tag and no skipped element is still
				// open, that is, openingTagFound is false or closingTagFound is true.
				if(StringUtils.indexOfAny(line, tagToSkip) == -1 && (!openingTagFound || closingTagFound)){
					sbRes.append(line);
				}else{
					// multi line rows
					if(!openingTagFound || closingTagFound){
						// A skipped element starts here and closes on the same line if the line
						// has </ or />. With tag timestamp, <timestamp> opens, the next line abc
						// is dropped, and </timestamp> matches again and closes, so the line after
						// it is kept.
						openingTagFound = true;
						closingTagFound = StringUtils.indexOfAny(line, "</", "/>") != -1;
					}else if(StringUtils.indexOfAny(line, tagToSkip) != -1)
						closingTagFound = true;
				}
			}
			br.close();
		}catch(IOException e){
			throw new RuntimeException(e);
		}
		return sbRes.toString();
	}


	/**
	 * Works like cleanXmlFile but drops only single lines that contain a pattern, with no
	 * multi-line tracking, and returns the builder itself.
	 */
	private StringBuilder cleanTxtFile(File txtFile, String[] patternToSkip){
		StringBuilder sbRes = new StringBuilder();
		BufferedReader br = null;
		String line;
		try{
			br = new BufferedReader(new FileReader(txtFile));
			while ((line = br.readLine()) != null) {
				if(StringUtils.indexOfAny(line, patternToSkip) == -1){
					sbRes.append(line);
				}
			}
			br.close();
		}catch(IOException e){
			throw new RuntimeException(e);
		}
		return sbRes;
	}
	private String generateStackTrace(Throwable e){
		// Prints the full trace, causes included, into memory and escapes it for embedding in the
		// report.
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		e.printStackTrace(pw);
		pw.close();
		return replaceLtGtBr(writer.toString());
	}
}
