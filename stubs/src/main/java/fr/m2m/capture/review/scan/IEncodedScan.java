/* Stand-in for Capture's review API (not the real product): an encoded scan. */
package fr.m2m.capture.review.scan;

import fr.m2m.capture.review.dataAccess.IEncodedScanDataAccess;
import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.geometry.IReference;
import fr.m2m.capture.review.specimen.EInspectedFace;
import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.transducer.ITransducer;
import java.util.List;

public interface IEncodedScan {
	List<ITransducer> getTransducers();

	IEncodedScanDataAccess getDataAccess();

	IScanAxis getMainAxis();

	IScanAxis getSecondAxis();

	ILocalPoint getPosition(double mainAxisCoord, double secondAxisCoord);

	double getMainAxisProjection(ILocalPoint position);

	double getSecondAxisProjection(ILocalPoint position);

	IReference getGroupScanReference(double mainAxisCoord, double secondAxisCoord);

	IReference getTransducerScanReference(ITransducer transducer);

	IReference getTransducerScanReference(ITransducer transducer, double mainAxisCoord, double secondAxisCoord);

	IReference getTransducerScanReference(ITransducer transducer, double mainAxisCoord, double secondAxisCoord, double skewAngle);

	IGeometry getInspectedGeometry(ITransducer transducer);

	EInspectedFace getInspectedFace(ITransducer transducer);

	double getGroupOffset(EAxisDirection direction);

	double getTransducerOffset(ITransducer transducer, EAxisDirection direction);

	double getTransducerOrientation(ITransducer transducer);
}
