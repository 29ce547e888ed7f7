/*
 * Reads acquisition files through the capture review API and prints what they hold to standard
 * output. main runs testFile on each path in a fixed array and then exits the JVM. testFile gets
 * the API from the provider, queries the acquisition software version and runs
 * TestAPICapture.launchTest on the file. It then opens the acquisition and prints the specimen
 * geometry and material, and testTransducer prints each transducer with its probes. Exceptions
 * from these steps are printed as stack traces, so a failing file does not stop the loop over the
 * remaining paths.
 */
package fr.m2m.capture.testing.review;

import fr.m2m.capture.review.CaptureReviewAPIProvider;
import fr.m2m.capture.review.IAcquisition;
import fr.m2m.capture.review.ICaptureReviewAPI;
import fr.m2m.capture.review.exception.CaptureAcqCorruptedException;
import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.specimen.IMaterial;
import fr.m2m.capture.review.transducer.EDicingType;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.IRectangularDicing;
import fr.m2m.capture.review.transducer.ITransducer;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Test class for the capture review API.
 */

public class AcquireCaptureReviewTest
{
	public static void main(String args[])
	{
		String tabFileName[] = { "C:\\Users\\jdoe\\Desktop\\02-SoudureVPlane.acquire_data" };

		AcquireCaptureReviewTest test = new AcquireCaptureReviewTest();
		for(String fileName:tabFileName)
		{
			test.testFile(fileName);
		}
		// Ends the JVM with status 0 once every listed file has been tried, whatever other threads
		// are still running.
		System.exit(0);
	}

	public void testFile(String fileName)
	{
		ICaptureReviewAPI captureReviewAPI = CaptureReviewAPIProvider.getCaptureReviewAPI();
		File file = new File(fileName);
		captureReviewAPI.getAcquisitionSoftwareVersion(file);
		System.out.println("------------------------------------------------------------");
		System.out.println("Extract information from : "+fileName+" \n");
		try
		{
			// Runs the shared test routine on the same file before the specific checks below, with
			// its report going to a path made by appending output.txt to the file name.
			TestAPICapture.launchTest(new File(fileName), captureReviewAPI, new File(fileName+"\\output.txt"), false, false);

			IAcquisition acqui = captureReviewAPI.openAcquisition(file);

			//Specimen information
			IGeometry geom = acqui.getSpecimen().getGeometry();
			// Geometry types other than plane and cylinder hit the empty default and print no
			// dimensions, though the material is still printed.
			switch(geom.type())
			{
			case PLANE:
				System.out.println("Plane Specimen specification : Length = "+geom.asPlane().getLength()+", width = "+geom.asPlane().getWidth()+", thickness = "+geom.asPlane().getThickness());
				break;

			case CYLINDER:
				System.out.println("Cylinder Specimen specification : Length = "+geom.asCylinder().getLength()+", innerRarius = "+geom.asCylinder().getInternalRadius()+", outerRadius = "+geom.asCylinder().getExternalRadius()+", angle = "+geom.asCylinder().getOpeningAngle()+", thickness = "+geom.asCylinder().getThickness());
				break;

			default:
				
				break;
			}
			IMaterial material = acqui.getSpecimen().getMaterial();
			System.out.println("Material name = "+material.getName()+", LWSpeed = "+material.getLWSpeed()+", SWSpeed = "+material.getSWSpeed()+", density = "+material.getDensity());

			testTransducer(acqui);
			testFrameAccess(acqui);
			System.out.println("------------------------------------------------------------\n");

		}
		catch (CaptureAcqCorruptedException cace)
		{
			// All three handlers only print the stack trace, so testFile returns normally and main
			// moves on to the next file.
			cace.printStackTrace();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Prints each transducer's name, frequency and reference, then for every probe its offset,
	 * angles, element count and element-to-channel pairs, plus rectangular dicing dimensions when
	 * they apply.
	 */
	private void testTransducer(IAcquisition acqui)
	{
		List<ITransducer> listT = acqui.getTransducers();
		for(ITransducer trans : listT)
		{
			System.out.println("------------------------------------------------------------\n");
			System.out.println("Transducer informations\n");
			System.out.println("------------------------------------------------------------\n");
			System.out.println("Name =  "+ trans.getName()+", Frequency = "+trans.getFrequency()+", Ref = "+trans.getReference().name()+"\n");

			List<IProbe> listP = trans.getProbes();
			// Probe numbering starts at 1 and is incremented right after printing, so the first
			// probe is shown as Probe 1.
			int numP = 1;
			for(IProbe probe: listP)
			{
				System.out.println("Probe "+numP+", Offset = "+probe.getOffset()+", tilt = "+probe.getTiltAngle()+", spin = "+probe.getSpinAngle());
				numP++;
				int nbElem = probe.getElementDicing().getElementCount();
				System.out.println("Nb Elements = "+nbElem);

				Map<Integer, Integer> mapElem = probe.getElementToChannelMap();
				// Pairs come out in the iteration order of the returned map's key set, which this
				// code does not control.
				Iterator<Integer> it = mapElem.keySet().iterator();
				while(it.hasNext())
				{
					Integer key = it.next();
					Integer value = mapElem.get(key);
					System.out.println("Elem : "+key+", Channel = "+value);
				}
				// Width, length, counts, pitches and gaps are only printed for rectangular dicing;
				// other dicing types show just the element count.
				if(probe.getElementDicing().type() == EDicingType.RECTANGULAR)
				{
					IRectangularDicing rect =probe.getElementDicing().asRectangularDicing();

					System.out.println("Width = "+rect.getWidth()+", Length = "+rect.getLength());
					System.out.println("Longi count = "+rect.getLongitudinalElementCount()+", pitch = "+rect.getLongitudinalPitch()+", gap = "+rect.getLongitudinalGap());
					System.out.println("Trans count = "+rect.getTransversalElementCount()+", pitch = "+rect.getTransversalPitch()+", gap = "+rect.getTransversalGap());
				}
			}
		}
	}

	private void testFrameAccess(IAcquisition acqui)
	{
	}
}
