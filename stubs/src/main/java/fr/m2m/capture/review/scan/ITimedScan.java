/* Stand-in for Capture's review API (not the real product): a timed scan. */
package fr.m2m.capture.review.scan;

import fr.m2m.capture.review.dataAccess.ITimedScanDataAccess;
import fr.m2m.capture.review.geometry.IReference;
import fr.m2m.capture.review.specimen.EInspectedFace;
import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.transducer.ITransducer;
import java.util.List;

public interface ITimedScan {
	List<ITransducer> getTransducers();

	ITimedScanDataAccess getDataAccess();

	IReference getTransducerScanReference(ITransducer transducer);

	IGeometry getInspectedGeometry(ITransducer transducer);

	EInspectedFace getInspectedFace(ITransducer transducer);

	double getGroupOffset(EAxisDirection direction);

	double getTransducerOffset(ITransducer transducer, EAxisDirection direction);

	double getTransducerOrientation(ITransducer transducer);
}
