/* Stand-in for Capture's review API (not the real product): a standard salvo. */
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.ELang;
import fr.m2m.capture.review.dataAccess.IGainDataAccess;
import fr.m2m.capture.review.gain.IDacCurve;
import fr.m2m.capture.review.gain.ITcgCurve;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.sweep.IRaypath;
import java.util.List;

public interface IStandardSalvo {
	String getName(ELang lang);

	List<IGate> getGates();

	List<IRaypath> getRaypaths();

	ITcgCurve getTcgCurve();

	IDacCurve getDacCurve();

	IGainDataAccess getGainDataAccess();
}
