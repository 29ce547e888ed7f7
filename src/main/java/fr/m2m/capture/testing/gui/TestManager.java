/*
 * Parses an XML test report with JDOM and turns each test entry into a TestProperty. The
 * constructor parses the file once and fills the list. loadTestProperties then walks the root's
 * scenarii children, and getDurationMs folds each test's duration parts into milliseconds. The
 * parsed Document stays in a field, so getDate and getTime can read the root's date and time
 * children later.
 */
package fr.m2m.capture.testing.gui;

import fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus;
import fr.m2m.capture.testing.gui.interfaces.ITestManager;
import fr.m2m.capture.testing.gui.interfaces.ITestProperty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class TestManager implements ITestManager {
	private final List<ITestProperty> testProperties;
	
	private final Document doc;
	
	public TestManager(File reportFile) {
		//on crée une instance de builder
		SAXBuilder sxb = new SAXBuilder();
		// pas de résolution d'entités externes
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			//on crée un Document a partir de ce xml
			doc = sxb.build(reportFile);
		}
		catch (JDOMException | IOException e) {
			// A report that cannot be read or parsed is rethrown unchecked, so no TestManager is
			// built.
			throw new RuntimeException(e);
		}

		testProperties = new ArrayList<ITestProperty>();
		this.loadTestProperties(this.testProperties);
	}

	private void loadTestProperties(List<ITestProperty> lctp) {
		//on initialise un nouvel élément racine avec le tag racine
		Element racine = doc.getRootElement();

		//probably the date and the time elements
		List<Element> scenarii = racine.getChildren();
		for (Element scenario : scenarii) {
			// Only root children named scenarii are read, and other top-level elements are
			// skipped. The name is used as a regex but has no special characters, so this is an
			// exact match.
			if(!scenario.getName().matches(scenariiTag)) {
				continue;
			}
			List<Element> children = scenario.getChildren();
			// Each test element needs a name attribute plus status and duration children, or a
			// NullPointerException follows. The status is lowercased before the enum lookup.
			for (Element child : children) {
				Attribute testName = child.getAttribute("name");
				Attribute status = child.getChild("status").getAttribute("value");				
				final TestProperty ctp = new TestProperty(testName.getValue(), getDurationMs(child.getChild("duration")), EnumTestStatus.fromValue(status.getValue().toLowerCase()));
				lctp.add(ctp);
			}
		}
	}
	
	/**
	 * Example: millisecond 250, second 3, minute 1 and hour 0 give 250 + 3000 + 60000 = 63250.
	 * Math.round makes this a whole number of milliseconds as a long, which is widened back to
	 * double.
	 */
	private double getDurationMs(Element durationElement) {
		double millisecond, second, minute, hour;
		
		millisecond = Double.parseDouble(durationElement.getChild("millisecond").getAttribute("value").getValue());
		second = Double.parseDouble(durationElement.getChild("second").getAttribute("value").getValue());
		minute = Double.parseDouble(durationElement.getChild("minute").getAttribute("value").getValue());
		hour = Double.parseDouble(durationElement.getChild("hour").getAttribute("value").getValue());
		
		return Math.round(millisecond + (second * 1000D) + (minute * 60000D) + (hour * 3600000D));
	}

	@Override
	public List<ITestProperty> getTestProperties() {
		// Returns the list field itself, so callers share it.
		return this.testProperties;
	}

	@Override
	public String getDate() {
		return doc.getRootElement().getChild("date").getAttribute("value").getValue();
	}
	
	@Override
	public String getTime() {
		return doc.getRootElement().getChild("time").getAttribute("value").getValue();
	}
	
	/**
	 * Field initializers run before the constructor body, so this is set before loadTestProperties
	 * reads it.
	 */
	private final String scenariiTag = "scenarii";
}
