/* Stand-in for the Capture platform (not the real product): the model facade, loading a data file's root.xml and saving it again. */
package fr.cea.impact.core;

import fr.cea.impact.core.utils.io.AImpactDataFile;
import fr.cea.impact.presenter.tools.HALHelper;
import fr.m2m.hal.IHAL;
import fr.m2m.resources.LangManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jdom2.Document;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class ImpactModelFacade {
	private Document model;

	public ImpactModelFacade(IAppProperties appProperties, LangManager langManager, HALHelper halHelper, IHAL hal) {
	}

	/** Loads the model of the data file; the listener, null for every caller, is not used. */
	public void loadModel(AImpactDataFile<?> dataFile, Object listener) {
		try {
			model = new SAXBuilder().build(dataFile.getRootFile());
		} catch (JDOMException | IOException e) {
			throw new RuntimeException("Cannot load " + dataFile.getRootFile(), e);
		}
	}

	public void saveRootFile(File rootFile) throws IOException {
		try (OutputStream out = new FileOutputStream(rootFile)) {
			new XMLOutputter(Format.getPrettyFormat()).output(model, out);
		}
	}
}
