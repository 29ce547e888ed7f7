package fr.m2m.capture.testing.indication;

import fr.cea.impact.core.LogSettings;
import fr.m2m.capture.testing.common.ReportGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Run testing on indication files.
 */
public class IndicationTesting {

	private final File source;
	private ReportGenerator reportGenerator;
	private final File reference;
	private final String[] tagToSkip;
	private long testDateTime;
	
	public IndicationTesting(File source, File reference, File report) {
		this.source = source;//indications to be tested
		this.reference = reference;//indications ref
		this.tagToSkip = new String[]{ };
		if(report != null) {//check if a report file will be written
			this.testDateTime = System.currentTimeMillis();
			this.reportGenerator = new ReportGenerator(report, this.getTagToSkip());
		}
		
		if(!source.exists()) {
			System.err.println("Source doesn't exist");
			return;
		}
	}
	
	public void runComparison() {
		this.reportGenerator.writeHeader(this.testDateTime, "Indications");
		
		LogSettings.Chrono chronoTotal = new LogSettings.Chrono();
		LogSettings.printLn("runComparison : " + "reference = " + this.reference.getName());
		LogSettings.printLn("runComparison : " + "toCheck = " + this.source.getName());
		chronoTotal.start();
		List<File> indicationsRef = this.getIndicationsFiles(this.reference);
		List<File> indicationsToCheck = this.getIndicationsFiles(this.source);
		
		LogSettings.printLn("indicationsRef.size() = " + indicationsRef.size());
		LogSettings.printLn("indicationsToCheck.size() = " + indicationsToCheck.size());
		
		runIndicationsComparison(indicationsRef, indicationsToCheck);
	}

	private List<File> getIndicationsFiles(File source) {
		List<File> indicationsFiles = new ArrayList<File> ();

		for(File indicationsFile : source.listFiles())
			if(isIndicationsFile(indicationsFile.getName()))
				indicationsFiles.add(indicationsFile);
		return indicationsFiles;
	}
	
	private static boolean isIndicationsFile(String fileName)
	{
		return fileName.endsWith(".csv") || fileName.endsWith(".xml");
	}
	
	private void runIndicationsComparison(List<File> indicationsRef, List<File> indicationsToCheck)
	{
		LogSettings.Chrono chronoTotal = new LogSettings.Chrono();
		LogSettings.Chrono chrono = new LogSettings.Chrono();
		Iterator<File> indicationsRefIterator = null; 
		Iterator<File> indicationsToCheckIterator = indicationsToCheck.iterator();
		LogSettings.printLn("indicationsToCheck.size() = " + indicationsToCheck.size());
		
		chronoTotal.start();
		while (indicationsToCheckIterator.hasNext()) {
			File indicationToCheck =  indicationsToCheckIterator.next();//get the current ind to be checked
			
			System.out.println("checking indication file < " + indicationToCheck.getName() + " >");

			indicationsRefIterator = indicationsRef.iterator(); //erase previous iterator and create a new one, reset it
			chrono.start();
			while (indicationsRefIterator.hasNext()) {
				File indicationRef =  indicationsRefIterator.next();//get the current ind ref		
				if(indicationToCheck.getName().equals(indicationRef.getName())){//look for corresponding ref ind
					LogSettings.printLn("runIndicationsComparison : " + "ref = " + indicationRef.getName() + " ; toCheck = " + indicationToCheck.getName());
					this.reportGenerator.compareCSVAndWriteStatus(indicationRef, indicationToCheck, chrono, indicationToCheck.getName());
					indicationsRef.remove(indicationRef);//once its treated, remove it from list
					indicationsToCheckIterator.remove();//once its treated, remove it from list
					break;//once found what we are looking for we can exit otherwise it will throw exception on looking for the rest
				}
			}
		}
		
		chronoTotal.stop();
		
		for(File ind : indicationsToCheck){
			this.reportGenerator.writeAddedFile(ind.getName(), 0.0);//added files have 0ms duration
		}
		
		for(File ind : indicationsRef){
			this.reportGenerator.writeRemovedFile(ind.getName());
		}

		this.reportGenerator.writeFooter(chronoTotal.getDeltaMs());
	}
	
	/**
	 * @return the tagToSkip
	 */
	private String[] getTagToSkip() {
		return tagToSkip;
	}
	
}
