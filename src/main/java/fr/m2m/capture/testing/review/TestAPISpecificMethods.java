/*
 * Runs selected computation methods of the capture review API on given inputs and prints their
 * results as an indented listing to a PrintWriter. Each test_ method takes the object under test,
 * the writer, an indentation level, the toAscii flag and the tested method's parameter classes.
 * Each test picks its own inputs: midpoints between curve points, tenths of the unit interval,
 * scan grids capped near ten steps, or every reported trigger id. Bulk numbers are packed as
 * native-order floats into a ByteBuffer sized exactly by the caller, filled by the
 * write...ToByteBuffer helpers and printed by writeByteBuffer as quoted base-85 text or a hash
 * code.
 */
package fr.m2m.capture.testing.review;

import fr.cea.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.review.ELang;
import fr.m2m.capture.review.colorMap.EColorMapType;
import fr.m2m.capture.review.colorMap.IColor;
import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IDepthData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.m2m.capture.review.dataAccess.IAtfmProfileEchoDataAccess;
import fr.m2m.capture.review.dataAccess.IEncodedScanDataAccess;
import fr.m2m.capture.review.dataAccess.IGainDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmHorizontalEchoDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmPwiChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmVerticalEchoDataAccess;
import fr.m2m.capture.review.dataAccess.ITimedScanDataAccess;
import fr.m2m.capture.review.gain.IDacCurve;
import fr.m2m.capture.review.gain.IDacPoint;
import fr.m2m.capture.review.gain.ITcgCurve;
import fr.m2m.capture.review.gain.ITcgPoint;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.geometry.IReference;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.IEncodedScan;
import fr.m2m.capture.review.scan.IScanAxis;
import fr.m2m.capture.review.scan.ITimedScan;
import fr.m2m.capture.review.specimen.EGeometryType;
import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.specimen.IMaterial;
import fr.m2m.capture.review.sweep.IRaypath;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.m2m.capture.review.transducer.ITransducer;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Cette classe implémente les tests spécifiques pour les méthodes de l'API.
 *
 */
public class TestAPISpecificMethods {

	/**
	 * Reference level passed to both DAC tests, IDacCurve.getValue and IDacPoint.getValue, so
	 * their printed values are all computed against the same level of 80.
	 */
	private static final float DEFAULT_TCG_REFERENCE_LEVEL = 80.0f;

	/**
	 * Teste le calcul du gain à certaines valeurs de temps de vol, et écrit les résultats
	 * dans le {@code writer}.
	 */
	public static void test_ITcgCurve_getGain( ITcgCurve tcgCurve, PrintWriter writer, int level, boolean toAscii,
	                                           Class<?>[] parameterClassList ) {
		// Points are read in list order, and the curve is sampled between each consecutive pair
		// rather than at the points themselves; with fewer than two points the loop prints
		// nothing.
		List<ITcgPoint> points = tcgCurve.getPoints();

		String tabs = TestAPICapture.getTabs( level );
		Iterator<ITcgPoint> it = points.iterator();
		ITcgPoint previousPoint = null;
		while ( it.hasNext() ) {
			ITcgPoint currentPoint = it.next();

			if ( previousPoint != null ) {
				// Midpoint of the pair: points at tof 10 and 20 give 10 + (20 - 10) / 2 = 15, so a
				// curve of n points yields n - 1 lines of the form tof: gain.
				float tof = previousPoint.getTof() + ( currentPoint.getTof() - previousPoint.getTof() ) / 2;
				writer.println( tabs + "- " + TestAPICapture.DF.format( tof ) + ": " +
						TestAPICapture.DF.format( tcgCurve.getGain( tof ) ) );
			}

			// Carrying the current point forward makes it the left end of the next pair; the first
			// iteration only seeds this variable and writes nothing.
			previousPoint = currentPoint;
		}

	}

	/**
	 * Teste le calcul de valeur à certaines valeurs de tof, et écrit les résultats
	 * dans le {@code writer}.
	 */
	public static void test_IDacCurve_getValue( IDacCurve dacCurve, PrintWriter writer, int level, boolean toAscii,
	                                            Class<?>[] parameterClassList ) {
		// Same midpoint sampling as the TCG test, but each value is requested at the fixed
		// reference level instead of as a plain gain.
		List<IDacPoint> points = dacCurve.getPoints();

		String tabs = TestAPICapture.getTabs( level );
		Iterator<IDacPoint> it = points.iterator();
		IDacPoint previousPoint = null;
		while ( it.hasNext() ) {
			IDacPoint currentPoint = it.next();

			if ( previousPoint != null ) {
				// Midpoint between consecutive DAC points, for example 4 and 8 give 6; an empty or
				// single-point curve prints nothing.
				float tof = previousPoint.getTof() + ( currentPoint.getTof() - previousPoint.getTof() ) / 2;
				writer.println( tabs + "- " + TestAPICapture.DF.format( tof ) + ": " +
						TestAPICapture.DF.format( dacCurve.getValue( tof, DEFAULT_TCG_REFERENCE_LEVEL ) ) );
			}

			previousPoint = currentPoint;
		}

	}

	/**
	 * Teste le calcul de valeur à une référence de tcg = 80, et écrit les résultats
	 * dans le {@code writer}.
	 */
	public static void test_IDacPoint_getValue( IDacPoint dacPoint, PrintWriter writer, int level, boolean toAscii,
	                                            Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );
		// One unlabelled line holding the point's value at the reference level, formatted like
		// every other number in the listing.
		writer.println( tabs + TestAPICapture.DF.format( dacPoint.getValue( DEFAULT_TCG_REFERENCE_LEVEL ) ) );
	}

	/**
	 * Teste le calcul de couleur pour certaines valeurs sur l'intervalle contrôlé par la color-map donnée,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ILinearColorMap_getColorForValue( IColorMap icm, PrintWriter writer, int level,
	                                                          boolean toAscii, Class<?>[] parameterClassList ) {
		// The type is checked before asLinear is called, and the switch has a branch for LINEAR
		// only, so any other color-map type produces no output at all.
		EColorMapType icmType = icm.type();
		String tabs = TestAPICapture.getTabs( level );
		switch ( icmType ) {
			case LINEAR:
				for ( int i = 0; i < 11; i++ ) {
					// i / 10.0 gives 0.0, 0.1, ... 1.0, eleven values covering the unit interval
					// in tenths; the division by a double literal keeps the fractions from
					// truncating to 0.
					Double stepValue = i / 10.0;
					writer.println( tabs + "- " + TestAPICapture.DF.format( stepValue ) + ": " );

					// The color for each value is logged one level deeper, directly under its
					// value label.
					TestAPICapture.logFieldsToFile( IColor.class, icm.asLinear().getColorForValue( stepValue ),
							level + 1, writer,
							toAscii );
				}
				break;
		}
	}

	/**
	 * Teste le calcul de couleur pour certaines valeurs sur l'intervalle contrôlé par la color-map donnée,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IDiscreteColorMap_getColorForValue( IColorMap icm, PrintWriter writer, int level,
	                                                            boolean toAscii, Class<?>[] parameterClassList ) {
		// Only DISCRETE maps have a branch, so asDiscrete is reached only when the type matches
		// and any other map writes nothing.
		EColorMapType icmType = icm.type();
		String tabs = TestAPICapture.getTabs( level );
		switch ( icmType ) {
			case DISCRETE:
				for ( int i = 0; i < 11; i++ ) {
					// Same eleven sample values 0.0 to 1.0 as the linear test, so both kinds of
					// map are probed at identical points.
					Double stepValue = i / 10.0;
					writer.println( tabs + "- " + TestAPICapture.DF.format( stepValue ) + ": " );

					TestAPICapture.logFieldsToFile( IColor.class, icm.asDiscrete().getColorForValue( stepValue ),
							level + 1, writer,
							toAscii );
				}
				break;
		}
	}

	/**
	 * Teste le calcul de couleur au-dessus des steps déterminés par la color-map donnée,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IDiscreteColorMap_getColorAboveStep( IColorMap icm, PrintWriter writer, int level,
	                                                             boolean toAscii, Class<?>[] parameterClassList ) {
		EColorMapType icmType = icm.type();
		// The steps are copied into a list so they can be addressed by index, which the first-step
		// and last-step checks below depend on; order is that of the collection returned by
		// getValueSteps.
		List<Double> stepList = new ArrayList<>( icm.getValueSteps() );

		String tabs = TestAPICapture.getTabs( level );
		switch ( icmType ) {
			case DISCRETE:
				for ( int i = 0; i < stepList.size(); i++ ) {
					Double stepValue = stepList.get( i );

					// For every step after the first, a bare label with no color is written only
					// when no color lies above that step; for the last step this is the only
					// output it can produce.
					if ( i > 0 ) {
						if ( icm.asDiscrete().getColorAboveStep( stepValue ) == null ) {
							writer.println( tabs + "- " + TestAPICapture.DF.format( stepValue ) + ": " );
						}
					}
					// Every step except the last gets its label and the color above it. With steps
					// 0, 0.5, 1: step 0 prints label and color; 0.5 prints a bare label first if
					// its color above is null, then label and color; 1 prints a bare label only if
					// null.
					if ( i < stepList.size() - 1 ) {
						writer.println( tabs + "- " + TestAPICapture.DF.format( stepValue ) + ": " );

						TestAPICapture.logFieldsToFile( IColor.class,
								icm.asDiscrete().getColorAboveStep( stepValue ), level + 1, writer,
								toAscii );
					}
				}
				break;
		}
	}

	/**
	 * Teste le calcul de couleur en dessous des steps déterminés par la color-map donnée,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IDiscreteColorMap_getColorBelowStep( IColorMap icm, PrintWriter writer, int level,
	                                                             boolean toAscii, Class<?>[] parameterClassList ) {
		EColorMapType icmType = icm.type();
		// Indexed copy of the steps, used here in the mirror image of the above-step test.
		List<Double> stepList = new ArrayList<>( icm.getValueSteps() );

		String tabs = TestAPICapture.getTabs( level );
		switch ( icmType ) {
			case DISCRETE:
				for ( int i = 0; i < stepList.size(); i++ ) {
					Double stepValue = stepList.get( i );
					// Every step except the first gets its label and the color below it, logged
					// one level deeper.
					if ( i > 0 ) {
						writer.println( tabs + "- " + TestAPICapture.DF.format( stepValue ) + ": " );

						TestAPICapture.logFieldsToFile( IColor.class,
								icm.asDiscrete().getColorBelowStep( stepValue ), level + 1, writer,
								toAscii );

					}
					// Every step except the last gets a bare label when it has no color below; for
					// the first step this is its only possible output. With steps 0, 0.5, 1: 0
					// prints a bare label only if null, 0.5 prints label and color then possibly a
					// bare label, 1 prints label and color.
					if ( i < stepList.size() - 1 ) {
						if ( icm.asDiscrete().getColorBelowStep( stepValue ) == null ) {
							writer.println( tabs + "- " + TestAPICapture.DF.format( stepValue ) + ": " );
						}
					}
				}
				break;
		}
	}

	/**
	 * Teste le calcul de couleur pour les steps déterminés par la color-map donnée,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ILinearColorMap_getColorForValueStep( IColorMap icm, PrintWriter writer, int level,
	                                                              boolean toAscii, Class<?>[] parameterClassList ) {
		EColorMapType icmType = icm.type();
		// Unlike the value test, the inputs here are the map's own steps rather than fixed tenths,
		// so the output length follows the step count.
		List<Double> stepList = new ArrayList<>( icm.getValueSteps() );

		String tabs = TestAPICapture.getTabs( level );
		switch ( icmType ) {
			case LINEAR:
				for ( int i = 0; i < stepList.size(); i++ ) {
					Double stepValue = stepList.get( i );
					writer.println( tabs + "- " + TestAPICapture.DF.format( stepValue ) + ": " );
					TestAPICapture.logFieldsToFile( IColor.class, icm.asLinear().getColorForValueStep( stepValue ),
							level + 1, writer,
							toAscii );
				}
				break;
		}
	}

	/**
	 * Teste le calcul de vitesse des ondes longitudinales et transversales,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IMaterial_getWaveSpeed( IMaterial iMaterial, PrintWriter writer, int level,
	                                                boolean toAscii, Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Longitudinal speed first, then shear speed, each on its own labelled line; these are the
		// only two wave types queried.
		writer.print( tabs + "- " + EWaveType.LW + ": " );
		writer.println( TestAPICapture.DF.format( iMaterial.getWaveSpeed( EWaveType.LW ) ) );
		writer.print( tabs + "- " + EWaveType.SW + ": " );
		writer.println( TestAPICapture.DF.format( iMaterial.getWaveSpeed( EWaveType.SW ) ) );
	}

	/**
	 * Teste la création d'accès aux signaux pour chaque facteur de compression disponible,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IGateRecording_createSignalDataAccess( IGateRecording igr, PrintWriter writer,
	                                                               int level, boolean toAscii,
	                                                               Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// A recording without signal produces no output at all, not even an empty list.
		if ( igr.hasSignal() ) {
			// One entry per available compression factor, the factor itself as label, with the
			// access object created for it logged one level deeper.
			for ( int i : igr.getCompressionFactors() ) {
				writer.println( tabs + "- " + i + ": " );
				TestAPICapture.logFieldsToFile( IStandardSignalDataAccess.class,
						igr.createSignalDataAccess( i ), level + 1, writer, toAscii );
			}
		}
	}

	/**
	 * Teste le calcul de pics de trigger donné,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IStandardPeakDataAccess_getPeaks( IStandardPeakDataAccess iStandardPeakDataAccess,
	                                                          PrintWriter writer, int level, boolean toAscii,
	                                                          Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Each trigger id becomes one line: the id, the encoded peak buffer, then a line break.
		for ( int triggerId : iStandardPeakDataAccess.getTriggerIds() ) {
			writer.print( tabs + "- " + triggerId + ": " );

			try {
				ByteBuffer byteBuffer;

				// Two floats of four bytes per peak, value and time as written by
				// writeSampleDataToByteBuffer: 5 peaks need 5 * 2 * 4 = 40 bytes. getPeaks is
				// called again to fill the buffer, so both calls must return lists of the same
				// size or putFloat throws BufferOverflowException.
				byteBuffer = ByteBuffer.allocate( iStandardPeakDataAccess.getPeaks( triggerId ).size() * 2 * 4 ).
						order( ByteOrder.nativeOrder() );
				writeSampleDataToByteBuffer( iStandardPeakDataAccess.getPeaks( triggerId ), byteBuffer );

				// The buffer's position is at its end here; writeByteBuffer rewinds it before
				// reading.
				writeByteBuffer( byteBuffer, toAscii, writer );
				writer.println();
			}
			catch ( IOException e ) {
				// IOException from the access object is rethrown unchecked, which ends the loop
				// over trigger ids at the first failing one.
				throw new RuntimeException( e );
			}
		}
	}

	/**
	 * Teste la position,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITimedScanDataAccess_getTimedPosition( ITimedScanDataAccess iTimedScanDataAccess,
	                                                               PrintWriter writer, int level, boolean toAscii,
	                                                               Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Only the time of each timed position is printed; no other field of the position appears
		// in the output.
		for ( int triggerId : iTimedScanDataAccess.getTriggerIds() ) {
			writer.print( tabs + "- " + triggerId + ": " );

			try {
				writer.println( TestAPICapture.DF.format( iTimedScanDataAccess.getTimedPosition( triggerId ).
						getTime() ) );
			}
			catch ( IOException e ) {
				throw new RuntimeException( e );
			}
		}
	}

	/**
	 * Teste la position encodée,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IEncodedScanDataAccess_getEncodedPosition( IEncodedScanDataAccess iEncodedScanDataAccess,
	                                                                   PrintWriter writer, int level, boolean toAscii,
	                                                                   Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		for ( int triggerId : iEncodedScanDataAccess.getTriggerIds() ) {
			try {
				// The three values are written as one bracketed, comma-separated triple: main axis
				// coordinate, second axis coordinate, skew.
				writer.print( tabs + "- " + triggerId + ": [" );

				// getEncodedPosition is called once per component, so the triple only describes
				// one position if repeated calls for the same trigger return the same values.
				writer.print( TestAPICapture.DF.format( iEncodedScanDataAccess.getEncodedPosition( triggerId ).
						getMainAxisCoord() ) + ", " );
				writer.print( TestAPICapture.DF.format( iEncodedScanDataAccess.getEncodedPosition( triggerId ).
						getSecondAxisCoord() ) + ", " );
				writer.print( TestAPICapture.DF.format( iEncodedScanDataAccess.getEncodedPosition( triggerId ).
						getSkew() ) + "]" );

				writer.println();
			}
			catch ( IOException e ) {
				throw new RuntimeException( e );
			}
		}
	}

	/**
	 * Teste les signaux,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IStandardSignalDataAccess_getSignal( IStandardSignalDataAccess iStandardSignalDataAccess,
	                                                             PrintWriter writer, int level, boolean toAscii,
	                                                             Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// One buffer per trigger holds the signals of all its shots back to back, in shot index
		// order.
		for ( int triggerId : iStandardSignalDataAccess.getTriggerIds() ) {
			writer.print( tabs + "- " + triggerId + ": " );

			try {
				ByteBuffer byteBuffer;

				ISignalData isd;

				// First pass sizes the buffer in floats: each non-null shot takes 2 for start and
				// end time plus 2 per sample, so a shot with 3 samples adds 2 + 3 * 2 = 8. Null
				// shots take no space and are skipped again in the writing pass.
				int bufferSize = 0;
				for ( int shotIndex = 0; shotIndex < iStandardSignalDataAccess.getShotCount(); shotIndex++ ) {
					isd = iStandardSignalDataAccess.getSignal( triggerId, shotIndex );
					if ( isd != null ) {
						bufferSize += 2 + isd.getSamples().size() * 2;
					}
				}

				// bufferSize counts floats, so multiplying by 4 gives bytes: 8 floats become 32
				// bytes.
				byteBuffer = ByteBuffer.allocate( bufferSize * 4 ).order( ByteOrder.nativeOrder() );

				// Second pass writes the shots in the same order as the sizing pass; each signal
				// is fetched again, so the two fetches must agree in sample count or putFloat
				// overflows the buffer.
				for ( int shotIndex = 0; shotIndex < iStandardSignalDataAccess.getShotCount(); shotIndex++ ) {
					isd = iStandardSignalDataAccess.getSignal( triggerId, shotIndex );
					if ( isd != null ) {
						writeSignalDataToByteBuffer( isd, byteBuffer );
					}
				}

				writeByteBuffer( byteBuffer, toAscii, writer );
				writer.println();
			}
			catch ( IOException e ) {
				throw new RuntimeException( e );
			}
		}
	}

	/**
	 * Teste les identifiants de canaux de réception liés à l'identifiant de canal d'émission,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITfmFmcChannelDataAccess_getReceptionChannelIds(
			                                                               ITfmFmcChannelDataAccess tfmFmcChannelDataAccess,
			                                                               PrintWriter writer, int level,
			                                                               boolean toAscii,
			                                                               Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Transmission ids form the outer list, and each one's reception ids are nested one level
		// deeper, one per line.
		for ( int transmissionChannelId : tfmFmcChannelDataAccess.getTransmissionChannelIds() ) {
			writer.println( tabs + "- " + transmissionChannelId + ":" );

			String subTabs = TestAPICapture.getTabs( level + 1 );
			for ( int receptionChannelId : tfmFmcChannelDataAccess.getReceptionChannelIds( transmissionChannelId ) ) {
				writer.println( subTabs + "- " + receptionChannelId );
			}
		}
	}

	/**
	 * Teste les signaux de canal FMC,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITfmFmcChannelDataAccess_getSignal( ITfmFmcChannelDataAccess tfmFmcChannelDataAccess,
	                                                            PrintWriter writer, int level, boolean toAscii,
	                                                            Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// One buffer per trigger holds every FMC signal, ordered by transmission channel and then
		// by reception channel.
		for ( int triggerId : tfmFmcChannelDataAccess.getTriggerIds() ) {
			writer.print( tabs + "- " + triggerId + ": " );

			try {
				ByteBuffer byteBuffer;

				ISignalData isd;

				// Sizing pass over every transmission and reception pair, with the same per-signal
				// count as the shot test: 2 floats for start and end time plus 2 per sample, null
				// signals excluded.
				int bufferSize = 0;
				for ( int emissionChannel : tfmFmcChannelDataAccess.getTransmissionChannelIds() ) {
					for ( int receptionChannel : tfmFmcChannelDataAccess.getReceptionChannelIds( emissionChannel ) ) {
						isd = tfmFmcChannelDataAccess.getSignal( triggerId, emissionChannel, receptionChannel );
						if ( isd != null ) {
							bufferSize += 2 + isd.getSamples().size() * 2;
						}
					}
				}

				// Float count times 4 gives the byte capacity the writing pass must fill exactly.
				byteBuffer = ByteBuffer.allocate( bufferSize * 4 ).order( ByteOrder.nativeOrder() );

				// Writing pass visits the pairs in the same order as the sizing pass, so the
				// buffer's layout follows transmission-then-reception order.
				for ( int emissionChannel : tfmFmcChannelDataAccess.getTransmissionChannelIds() ) {
					for ( int receptionChannel : tfmFmcChannelDataAccess.getReceptionChannelIds( emissionChannel ) ) {
						isd = tfmFmcChannelDataAccess.getSignal( triggerId, emissionChannel, receptionChannel );
						if ( isd != null ) {
							writeSignalDataToByteBuffer( isd, byteBuffer );
						}
					}
				}

				writeByteBuffer( byteBuffer, toAscii, writer );
				writer.println();
			}
			catch ( IOException e ) {
				throw new RuntimeException( e );
			}
		}
	}

	/**
	 * Teste les identifiants de canaux de réception liés à chaque tir,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITfmPwiChannelDataAccess_getReceptionChannelIds(
			                                                               ITfmPwiChannelDataAccess tfmPwiChannelDataAccess,
			                                                               PrintWriter writer, int level,
			                                                               boolean toAscii,
			                                                               Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Shot indices come from MathUtil.count over the shot count; each shot lists its reception
		// channel ids one level beneath it.
		for ( int shotIndex : MathUtil.count( tfmPwiChannelDataAccess.getShotCount() ) ) {
			writer.println( tabs + "- " + shotIndex + ":" );

			String subTabs = TestAPICapture.getTabs( level + 1 );
			for ( int receptionChannelId : tfmPwiChannelDataAccess.getReceptionChannelIds( shotIndex ) ) {
				writer.println( subTabs + "- " + receptionChannelId );
			}
		}
	}

	/**
	 * Teste les signaux de canal PWI,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITfmPwiChannelDataAccess_getSignal( ITfmPwiChannelDataAccess tfmPwiChannelDataAccess,
	                                                            PrintWriter writer, int level, boolean toAscii,
	                                                            Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Same two-pass packing as the FMC test, but the outer loop runs over shots instead of
		// transmission channels.
		for ( int triggerId : tfmPwiChannelDataAccess.getTriggerIds() ) {
			writer.print( tabs + "- " + triggerId + ": " );

			try {
				ByteBuffer byteBuffer;

				ISignalData isd;

				// Sizing pass: 2 floats per non-null signal for its time bounds plus 2 per sample,
				// summed over every shot and reception channel.
				int bufferSize = 0;
				for ( int shotIndex : MathUtil.count( tfmPwiChannelDataAccess.getShotCount() ) ) {
					for ( int receptionChannel : tfmPwiChannelDataAccess.getReceptionChannelIds( shotIndex ) ) {
						isd = tfmPwiChannelDataAccess.getSignal( triggerId, shotIndex, receptionChannel );
						if ( isd != null ) {
							bufferSize += 2 + isd.getSamples().size() * 2;
						}
					}
				}

				byteBuffer = ByteBuffer.allocate( bufferSize * 4 ).order( ByteOrder.nativeOrder() );

				// Writing pass in the same shot and channel order as the sizing pass, so the
				// buffer is filled exactly to its capacity.
				for ( int shotIndex : MathUtil.count( tfmPwiChannelDataAccess.getShotCount() ) ) {
					for ( int receptionChannel : tfmPwiChannelDataAccess.getReceptionChannelIds( shotIndex ) ) {
						isd = tfmPwiChannelDataAccess.getSignal( triggerId, shotIndex, receptionChannel );
						if ( isd != null ) {
							writeSignalDataToByteBuffer( isd, byteBuffer );
						}
					}
				}

				writeByteBuffer( byteBuffer, toAscii, writer );
				writer.println();
			}
			catch ( IOException e ) {
				throw new RuntimeException( e );
			}
		}
	}

	/**
	 * Teste les échos horizontaux,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITfmHorizontalEchoDataAccess_getHorizontalEcho(
			                                                              ITfmHorizontalEchoDataAccess iTfmHorizontalEchoDataAccess,
			                                                              PrintWriter writer, int level,
			                                                              boolean toAscii,
			                                                              Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		for ( int triggerId : iTfmHorizontalEchoDataAccess.getTriggerIds() ) {
			writer.print( tabs + "- " + triggerId + ": " );

			try {
				ByteBuffer byteBuffer;

				// Three floats per pixel, value then vertical then horizontal coordinate as
				// written by writePixelDatasToByteBuffer: 4 pixels need 4 * 3 * 4 = 48 bytes.
				// getHorizontalEcho is called again to fill the buffer, so both calls must return
				// collections of equal size.
				byteBuffer = ByteBuffer.allocate( iTfmHorizontalEchoDataAccess.getHorizontalEcho( triggerId ).
						size() * 3 * 4 ).order( ByteOrder.nativeOrder() );
				writePixelDatasToByteBuffer( iTfmHorizontalEchoDataAccess.getHorizontalEcho( triggerId ), byteBuffer );

				writeByteBuffer( byteBuffer, toAscii, writer );
				writer.println();
			}
			catch ( IOException e ) {
				throw new RuntimeException( e );
			}
		}
	}

	/**
	 * Teste les échos verticaux,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITfmVerticalEchoDataAccess_getVerticalEcho(
			                                                          ITfmVerticalEchoDataAccess iTfmVerticalEchoDataAccess,
			                                                          PrintWriter writer, int level,
			                                                          boolean toAscii,
			                                                          Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		for ( int triggerId : iTfmVerticalEchoDataAccess.getTriggerIds() ) {
			writer.print( tabs + "- " + triggerId + ": " );

			try {
				ByteBuffer byteBuffer;

				// Same three-float pixel layout and double fetch as the horizontal echo test.
				byteBuffer = ByteBuffer.allocate( iTfmVerticalEchoDataAccess.getVerticalEcho( triggerId ).
						size() * 3 * 4 ).order( ByteOrder.nativeOrder() );
				writePixelDatasToByteBuffer( iTfmVerticalEchoDataAccess.getVerticalEcho( triggerId ), byteBuffer );

				writeByteBuffer( byteBuffer, toAscii, writer );
				writer.println();
			}
			catch ( IOException e ) {
				throw new RuntimeException( e );
			}
		}
	}

	/**
	 * Teste les échos de profil,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IAtfmProfileEchoDataAccess_getProfileEcho(
			                                                         IAtfmProfileEchoDataAccess iAtfmProfileEchoDataAccess,
			                                                         PrintWriter writer, int level,
			                                                         boolean toAscii,
			                                                         Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		for ( int triggerId : iAtfmProfileEchoDataAccess.getTriggerIds() ) {
			writer.print( tabs + "- " + triggerId + ": " );

			try {
				ByteBuffer byteBuffer;

				// Two floats per entry, depth then horizontal coordinate: 6 entries need 6 * 2 * 4
				// = 48 bytes, matching what writeDepthDataToByteBuffer puts.
				byteBuffer = ByteBuffer.allocate( iAtfmProfileEchoDataAccess.getProfileEcho( triggerId ).
						size() * 2 * 4 ).order( ByteOrder.nativeOrder() );
				writeDepthDataToByteBuffer( iAtfmProfileEchoDataAccess.getProfileEcho( triggerId ), byteBuffer );

				writeByteBuffer( byteBuffer, toAscii, writer );
				writer.println();
			}
			catch ( IOException e ) {
				throw new RuntimeException( e );
			}
		}
	}

	/**
	 * Teste l'image,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITfmImageDataAccess_getImage( ITfmImageDataAccess tfmImageDataAccess,
	                                                      PrintWriter writer, int level, boolean toAscii,
	                                                      Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		for ( int triggerId : tfmImageDataAccess.getTriggerIds() ) {
			writer.print( tabs + "- " + triggerId + ": " );

			try {
				ByteBuffer byteBuffer;

				// The image is fetched once and reused for both sizing and writing, so its pixel
				// count cannot change between the two.
				IImageData iid = tfmImageDataAccess.getImage( triggerId );

				// Two header floats for height and width plus three per pixel, in bytes: 10 pixels
				// give (2 + 30) * 4 = 128 bytes.
				int bufferSize = ( 2 + 3 * iid.getPixels().size() ) * 4;
				byteBuffer = ByteBuffer.allocate( bufferSize ).order( ByteOrder.nativeOrder() );

				// Height is written before width, and the pixels follow directly after these two
				// header floats.
				byteBuffer.putFloat( iid.getHeight() );
				byteBuffer.putFloat( iid.getWidth() );

				writePixelDatasToByteBuffer( iid.getPixels(), byteBuffer );

				writeByteBuffer( byteBuffer, toAscii, writer );
				writer.println();
			}
			catch ( IOException e ) {
				throw new RuntimeException( e );
			}
		}
	}

	/**
	 * Appends value, vertical coordinate and horizontal coordinate for each pixel, 12 bytes each,
	 * in the collection's iteration order; the caller must leave 12 bytes per pixel or putFloat
	 * throws BufferOverflowException.
	 */
	public static void writePixelDatasToByteBuffer( Collection<IPixelData> ipdList, ByteBuffer byteBuffer ) {
		for ( IPixelData ipd : ipdList ) {
			byteBuffer.putFloat( ipd.getValue() );
			byteBuffer.putFloat( ipd.getVerticalCoord() );
			byteBuffer.putFloat( ipd.getHorizontalCoord() );
		}
	}

	/**
	 * Layout of one signal: start time, end time, then the value and time pairs of its samples,
	 * which is why callers count 2 + 2 * samples floats per signal.
	 */
	public static void writeSignalDataToByteBuffer( ISignalData isd, ByteBuffer byteBuffer ) {
		byteBuffer.putFloat( isd.getStartTime() );
		byteBuffer.putFloat( isd.getEndTime() );

		writeSampleDataToByteBuffer( isd.getSamples(), byteBuffer );
	}

	/**
	 * Two floats per entry, depth then horizontal coordinate, matching the 8 bytes per entry set
	 * aside by the profile echo test.
	 */
	public static void writeDepthDataToByteBuffer( List<IDepthData> iddList, ByteBuffer byteBuffer ) {
		for ( IDepthData idd : iddList ) {
			byteBuffer.putFloat( idd.getDepth() );
			byteBuffer.putFloat( idd.getHorizontalCoord() );
		}
	}

	/**
	 * Writes value then time for each sample. Null entries are skipped, so a list holding nulls
	 * writes fewer bytes than a caller sizing by list length allocates; the unused tail stays zero
	 * and is still printed by writeByteBuffer.
	 */
	public static void writeSampleDataToByteBuffer( List<ISampleData> isdList, ByteBuffer byteBuffer ) {
		for ( ISampleData isd : isdList ) {
			if ( isd != null ) {
				byteBuffer.putFloat( isd.getValue() );
				byteBuffer.putFloat( isd.getTime() );
			}
		}
	}

	/**
	 * Prints the buffer from position zero to its limit, either as a quoted base-85 text of its
	 * 32-bit words or, when toAscii is false, as the single number ByteBuffer.hashCode.
	 */
	public static void writeByteBuffer( ByteBuffer byteBuffer, boolean toAscii, PrintWriter writer ) {
		if ( toAscii ) {
			writer.print( "\"" );

			// Rewind is needed because callers hand the buffer over with its position after the
			// last write; reading from there would find nothing remaining.
			byteBuffer.rewind();
			// Words are read four bytes at a time in the buffer's byte order, so each float is
			// printed through its raw bit pattern; a trailing fragment shorter than four bytes
			// would not be printed.
			while ( byteBuffer.hasRemaining() && byteBuffer.remaining() >= 4 ) {
				writer.print( bitValueToASCII85( byteBuffer.getInt() ) );
			}

			writer.print( "\"" );
		}
		else {
			// ByteBuffer.hashCode covers only the remaining bytes, so without this rewind a full
			// buffer would hash an empty range and every buffer would print the same value.
			byteBuffer.rewind();
			writer.print( byteBuffer.hashCode() );
		}
	}

	/**
	 * Encodes one 32-bit word as five characters: base-85 digits taken least significant first,
	 * each shifted by 35 into a printable character. Since 85^5 = 4437053125 exceeds 2^32, five
	 * digits hold any word.
	 */
	public static String bitValueToASCII85( int bitValue ) {
		// Widening as unsigned keeps every remainder non-negative: -1 becomes 4294967295 rather
		// than a negative long.
		long resVal = Integer.toUnsignedLong( bitValue );
		String strAsciiValue = "";
		int moduloValue;
		for ( int i = 0; i < 5; i++ ) {
			// Each character is the current remainder mod 85 plus 35. A word of 85 gives digit 0
			// then 1, that is '#' then '$', followed by three '#', so the result is #$###.
			moduloValue = ( int ) ( resVal % 85 + 35 );
			strAsciiValue += Character.toString( ( char ) moduloValue );
			resVal /= 85;
		}
		// Five zero digits arise only for a zero word, which is shortened to the single character
		// z; every other word stays five characters long.
		if ( strAsciiValue.equals( "#####" ) ) {
			strAsciiValue = "z";
		}

		return strAsciiValue;
	}

	/**
	 * Teste le calcul de point le long du rai à certaines valeurs de temps,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IRaypath_getPoint( IRaypath iRaypath, PrintWriter writer, int level, boolean toAscii,
	                                           Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// The range runs from the first to the last stored time, so the time list must hold at
		// least one entry; a single time gives a range of 0 and eleven identical queries.
		double range = iRaypath.getTimes().get( iRaypath.getTimes().size() - 1 ) - iRaypath.getTimes().get( 0 );
		// Ten equal intervals across the range: times from 2 to 12 give a step of 1.
		double step = range / 10.0;

		// s runs from 0 to 10 inclusive, so eleven points are logged with both ends included; with
		// times 2 to 12 the queries are 2, 3, ..., 12.
		for ( int s = 0; s <= 10; s++ ) {
			double time = iRaypath.getTimes().get( 0 ) + step * s;

			writer.println( tabs + "- " + TestAPICapture.DF.format( time ) + ": " );
			TestAPICapture.logFieldsToFile( ILocalPoint.class, iRaypath.getPoint( time ), level + 1, writer, toAscii );
		}

	}

	/**
	 * Teste le calcul de référence du scan, et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITimedScan_getTransducerReference( ITimedScan iTimedScan, PrintWriter writer,
	                                                           int level, boolean toAscii,
	                                                           Class<?>[] parameterClassList ) {

		// Each transducer gets an unlabelled dash entry with its reference logged one level
		// deeper, in the order getTransducers returns them.
		for ( ITransducer it : iTimedScan.getTransducers() ) {
			writer.println( TestAPICapture.getTabs( level ) + "-" );
			TestAPICapture.logFieldsToFile( IReference.class, iTimedScan.getTransducerScanReference( it ), level + 1,
					writer, toAscii );
		}
	}

	/**
	 * Teste le calcul de position du scan encodé,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IEncodedScan_getPosition( IEncodedScan iEncodedScan, PrintWriter writer, int level,
	                                                  boolean toAscii, Class<?>[] parameterClassList ) {

		// Samples the main axis on a capped grid: the length over the step, truncated, is the
		// interval count. Length 100 and step 1 give 100, which exceeds 11, so the step becomes 10
		// and coordinates run 0, 10, ..., 100. Length 11 and step 1 keep their step and give the
		// largest uncapped count, 12 points.
		double mainLength = iEncodedScan.getMainAxis().getLength();
		double mainStep = iEncodedScan.getMainAxis().getStep();
		int trueMainLength = ( int ) ( mainLength / mainStep );

		if ( trueMainLength > 11 ) {
			mainStep = mainLength / 10;
			trueMainLength = 10;
		}

		// A scan without a second axis is sampled along the main axis only, with 0.0 passed as
		// second coordinate.
		if ( iEncodedScan.getSecondAxis() != null ) {
			double secondLength = iEncodedScan.getSecondAxis().getLength();
			double secondStep = iEncodedScan.getSecondAxis().getStep();
			// Same capping as the main axis: more than 11 intervals collapse to 10 intervals of a
			// tenth of the length.
			int trueSecondLength = ( int ) ( secondLength / secondStep );

			if ( trueSecondLength > 11 ) {
				secondStep = secondLength / 10;
				trueSecondLength = 10;
			}

			// Both loops are inclusive and coordinates start at 0, not at the axis start; when
			// both axes are capped the grid has 11 * 11 = 121 points, each logged under its [main,
			// second] label.
			for ( int mainIndex = 0; mainIndex <= trueMainLength; mainIndex++ ) {
				double mainAxisCoord = mainIndex * mainStep;

				for ( int secondIndex = 0; secondIndex <= trueSecondLength; secondIndex++ ) {
					double secondAxisCoord = secondIndex * secondStep;

					writer.println(
							TestAPICapture.getTabs( level ) + "- [" + TestAPICapture.DF.format( mainAxisCoord ) +
									", " + TestAPICapture.DF.format( secondAxisCoord ) + "]:" );
					TestAPICapture.logFieldsToFile( ILocalPoint.class,
							iEncodedScan.getPosition( mainAxisCoord, secondAxisCoord ), level + 1, writer, toAscii );
				}
			}
		}
		else {
			// Main axis only: one entry per sampled main coordinate, labelled with a second
			// coordinate of 0.0.
			for ( int mainIndex = 0; mainIndex <= trueMainLength; mainIndex++ ) {
				double mainAxisCoord = mainIndex * mainStep;

				writer.println(
						TestAPICapture.getTabs( level ) + "- [" + TestAPICapture.DF.format( mainAxisCoord ) +
								", 0.0]:" );
				TestAPICapture.logFieldsToFile( ILocalPoint.class, iEncodedScan.getPosition( mainAxisCoord, 0.0 ),
						level + 1,
						writer, toAscii );
			}
		}


	}

	/**
	 * Teste le calcul de projection de la position sur l'axe principal du scan,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IEncodedScan_getMainAxisProjection( IEncodedScan iEncodedScan, PrintWriter writer,
	                                                            int level, boolean toAscii,
	                                                            Class<?>[] parameterClassList ) {
		// Same capped grid as the getPosition test; each grid point is first turned into a
		// position, whose x, y, z label the projection printed after it.
		double mainLength = iEncodedScan.getMainAxis().getLength();
		double mainStep = iEncodedScan.getMainAxis().getStep();

		int trueMainLength = ( int ) ( mainLength / mainStep );

		if ( trueMainLength > 11 ) {
			mainStep = mainLength / 10;
			trueMainLength = 10;
		}

		if ( iEncodedScan.getSecondAxis() != null ) {
			double secondLength = iEncodedScan.getSecondAxis().getLength();
			double secondStep = iEncodedScan.getSecondAxis().getStep();

			int trueSecondLength = ( int ) ( secondLength / secondStep );

			if ( trueSecondLength > 11 ) {
				secondStep = secondLength / 10;
				trueSecondLength = 10;
			}

			for ( int mainIndex = 0; mainIndex <= trueMainLength; mainIndex++ ) {
				double mainAxisCoord = mainIndex * mainStep;

				for ( int secondIndex = 0; secondIndex <= trueSecondLength; secondIndex++ ) {
					double secondAxisCoord = secondIndex * secondStep;

					// The projection is taken of the position getPosition produced, so the printed
					// value can be set against the main coordinate that generated it.
					ILocalPoint position = iEncodedScan.getPosition( mainAxisCoord, secondAxisCoord );

					writer.println(
							TestAPICapture.getTabs( level ) + "- [" + TestAPICapture.DF.format( position.getX() ) +
									", " + TestAPICapture.DF.format( position.getY() ) +
									", " + TestAPICapture.DF.format( position.getZ() ) + "]: " + TestAPICapture.DF.
									format( iEncodedScan.getMainAxisProjection( position ) ) );
				}

			}
		}
		else {
			for ( int mainIndex = 0; mainIndex <= trueMainLength; mainIndex++ ) {
				double mainAxisCoord = mainIndex * mainStep;

				// Without a second axis each position is built with a second coordinate of 0.0
				// before being projected.
				ILocalPoint position = iEncodedScan.getPosition( mainAxisCoord, 0.0 );

				writer.println(
						TestAPICapture.getTabs( level ) + "- [" + TestAPICapture.DF.format( position.getX() ) +
								", " + TestAPICapture.DF.format( position.getY() ) +
								", " + TestAPICapture.DF.format( position.getZ() ) + "]: " + TestAPICapture.DF.
								format( iEncodedScan.getMainAxisProjection( position ) ) );
			}
		}
	}

	/**
	 * Teste le calcul de projection de la position sur l'axe secondaire du scan,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IEncodedScan_getSecondAxisProjection( IEncodedScan iEncodedScan, PrintWriter writer,
	                                                              int level, boolean toAscii,
	                                                              Class<?>[] parameterClassList ) {
		double mainLength = iEncodedScan.getMainAxis().getLength();
		double mainStep = iEncodedScan.getMainAxis().getStep();
		int trueMainLength = ( int ) ( mainLength / mainStep );

		if ( trueMainLength > 11 ) {
			mainStep = mainLength / 10;
			trueMainLength = 10;
		}

		if ( iEncodedScan.getSecondAxis() != null ) {
			// Start and end are read only to tell whether the second axis runs downward; the
			// sampled length still comes from getLength.
			double secondStart = iEncodedScan.getSecondAxis().getStart();
			double secondEnd = iEncodedScan.getSecondAxis().getEnd();
			double secondLength = iEncodedScan.getSecondAxis().getLength();
			double secondStep = iEncodedScan.getSecondAxis().getStep();
			int trueSecondLength = ( int ) ( secondLength / secondStep );

			if ( trueSecondLength > 11 ) {
				secondStep = secondLength / 10;
				trueSecondLength = 10;
			}

			// A decreasing second axis gets a negative step, so its coordinates run downward:
			// start 50, end 0, length 50, step 5 give 10 intervals and coordinates 0, -5, ...,
			// -50. The main axis step is not negated in this test.
			if ( secondEnd < secondStart ) {
				secondStep = -secondStep;
			}

			for ( int mainIndex = 0; mainIndex <= trueMainLength; mainIndex++ ) {
				double mainAxisCoord = mainIndex * mainStep;

				for ( int secondIndex = 0; secondIndex <= trueSecondLength; secondIndex++ ) {
					double secondAxisCoord = secondIndex * secondStep;

					ILocalPoint position = iEncodedScan.getPosition( mainAxisCoord, secondAxisCoord );

					writer.println(
							TestAPICapture.getTabs( level ) + "- [" + TestAPICapture.DF.format( position.getX() ) +
									", " + TestAPICapture.DF.format( position.getY() ) +
									", " + TestAPICapture.DF.format( position.getZ() ) + "]: " + TestAPICapture.DF.
									format( iEncodedScan.getSecondAxisProjection( position ) ) );
				}
			}
		}
		else {
			// Without a second axis only the main axis is sampled, with 0.0 as second coordinate.
			for ( int mainIndex = 0; mainIndex <= trueMainLength; mainIndex++ ) {
				double mainAxisCoord = mainIndex * mainStep;
				ILocalPoint position = iEncodedScan.getPosition( mainAxisCoord, 0.0 );

				writer.println(
						TestAPICapture.getTabs( level ) + "- [" + TestAPICapture.DF.format( position.getX() ) +
								", " + TestAPICapture.DF.format( position.getY() ) +
								", " + TestAPICapture.DF.format( position.getZ() ) + "]: " + TestAPICapture.DF.
								format( iEncodedScan.getSecondAxisProjection( position ) ) );
			}
		}
	}

	/**
	 * Teste le calcul de référence du scan de groupe,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IEncodedScan_getGroupScanReference( IEncodedScan iEncodedScan, PrintWriter writer,
	                                                            int level, boolean toAscii,
	                                                            Class<?>[] parameterClassList ) {
		// Same capped grid as the getPosition test; at each point the group scan reference is
		// logged under its [main, second] label.
		double mainLength = iEncodedScan.getMainAxis().getLength();
		double mainStep = iEncodedScan.getMainAxis().getStep();
		int trueMainLength = ( int ) ( mainLength / mainStep );

		if ( trueMainLength > 11 ) {
			mainStep = mainLength / 10;
			trueMainLength = 10;
		}

		if ( iEncodedScan.getSecondAxis() != null ) {
			double secondLength = iEncodedScan.getSecondAxis().getLength();
			double secondStep = iEncodedScan.getSecondAxis().getStep();
			int trueSecondLength = ( int ) ( secondLength / secondStep );

			if ( trueSecondLength > 11 ) {
				secondStep = secondLength / 10;
				trueSecondLength = 10;
			}

			for ( int mainIndex = 0; mainIndex <= trueMainLength; mainIndex++ ) {
				double mainAxisCoord = mainIndex * mainStep;

				for ( int secondIndex = 0; secondIndex <= trueSecondLength; secondIndex++ ) {
					double secondAxisCoord = secondIndex * secondStep;

					writer.println(
							TestAPICapture.getTabs( level ) + "- [" + TestAPICapture.DF.format( mainAxisCoord ) +
									", " + TestAPICapture.DF.format( secondAxisCoord ) + "]:" );
					TestAPICapture.logFieldsToFile( IReference.class,
							iEncodedScan.getGroupScanReference( mainAxisCoord, secondAxisCoord ), level + 1, writer,
							toAscii );
				}
			}
		}
		else {
			// Main axis only, with the reference requested at a second coordinate of 0.0.
			for ( int mainIndex = 0; mainIndex <= trueMainLength; mainIndex++ ) {
				double mainAxisCoord = mainIndex * mainStep;
				writer.println(
						TestAPICapture.getTabs( level ) + "- [" + TestAPICapture.DF.format( mainAxisCoord ) +
								", 0.0]:" );
				TestAPICapture.logFieldsToFile( IReference.class,
						iEncodedScan.getGroupScanReference( mainAxisCoord, 0.0 ),
						level + 1, writer, toAscii );
			}
		}

	}

	/**
	 * Teste le calcul de référence du scan de transducteur,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IEncodedScan_getTransducerScanReference( IEncodedScan iEncodedScan, PrintWriter writer,
	                                                                 int level, boolean toAscii,
	                                                                 Class<?>[] parameterClassList ) {
		// The overload under test is chosen by the number of parameter types: 4 means transducer,
		// main, second and skew; 1 means transducer only; any other count uses transducer, main
		// and second.
		boolean hasSkew = parameterClassList.length == 4;
		boolean hasAxis = parameterClassList.length != 1;

		if ( hasAxis ) {
			double mainLength = iEncodedScan.getMainAxis().getLength();
			double mainStep = iEncodedScan.getMainAxis().getStep();
			int trueMainLength = ( int ) ( mainLength / mainStep );

			// Same cap as the other encoded-scan tests: more than 11 main intervals become 10
			// intervals of a tenth of the length.
			if ( trueMainLength > 11 ) {
				mainStep = mainLength / 10;
				trueMainLength = 10;
			}

			if ( iEncodedScan.getSecondAxis() != null ) {
				double secondLength = iEncodedScan.getSecondAxis().getLength();
				double secondStep = iEncodedScan.getSecondAxis().getStep();
				int trueSecondLength = ( int ) ( secondLength / secondStep );

				if ( trueSecondLength > 11 ) {
					secondStep = secondLength / 10;
					trueSecondLength = 10;
				}

				// Output is ordered by transducer, then main coordinate, then second coordinate,
				// then skew, so each transducer's entries form one contiguous block.
				for ( ITransducer it : iEncodedScan.getTransducers() ) {
					for ( int mainIndex = 0; mainIndex <= trueMainLength; mainIndex++ ) {
						double mainAxisCoord = mainIndex * mainStep;

						for ( int secondIndex = 0; secondIndex <= trueSecondLength; secondIndex++ ) {
							double secondAxisCoord = secondIndex * secondStep;

							if ( hasSkew ) {
								// Skew runs from 0 to 360 inclusive in 45-degree steps, nine
								// angles per grid point, with both 0 and 360 queried.
								int skewStart = 0;
								int skewEnd = 360;
								int skewStep = 45;

								for ( int skewAngle = skewStart; skewAngle <= skewEnd; skewAngle = skewAngle +
										skewStep ) {
									writer.println(
											TestAPICapture.getTabs( level ) + "- [" + it.getName() + ", " +
													TestAPICapture.DF.format( mainAxisCoord ) +
													", " + TestAPICapture.DF.format( secondAxisCoord ) +
													", " + TestAPICapture.DF.format( skewAngle ) + "]:" );
									TestAPICapture.logFieldsToFile( IReference.class,
											iEncodedScan.getTransducerScanReference( it, mainAxisCoord,
													secondAxisCoord, skewAngle ), level + 1, writer, toAscii );
								}
							}
							else {
								// Three-argument overload: the label holds the transducer name and
								// both coordinates, without a skew.
								writer.println( TestAPICapture.getTabs( level ) + "- [" + it.getName() + ", " +
										TestAPICapture.DF.format( mainAxisCoord ) +
										", " + TestAPICapture.DF.format( secondAxisCoord ) + "]:" );
								TestAPICapture.logFieldsToFile( IReference.class,
										iEncodedScan.getTransducerScanReference( it, mainAxisCoord,
												secondAxisCoord ), level + 1, writer, toAscii );
							}
						}
					}
				}
			}
			else {
				// Without a second axis the second coordinate is fixed at 0.0, both in the label
				// and in the call.
				for ( ITransducer it : iEncodedScan.getTransducers() ) {
					for ( int mainIndex = 0; mainIndex <= trueMainLength; mainIndex++ ) {
						double mainAxisCoord = mainIndex * mainStep;

						if ( hasSkew ) {
							int skewStart = 0;
							int skewEnd = 360;
							int skewStep = 45;

							// Same nine skew angles, 0 to 360 by 45, for each main coordinate.
							for ( int skewAngle = skewStart; skewAngle <= skewEnd;
							      skewAngle = skewAngle + skewStep ) {
								writer.println(
										TestAPICapture.getTabs( level ) + "- [" + it.getName() + ", " +
												TestAPICapture.DF.format( mainAxisCoord ) +
												", 0.0, " + TestAPICapture.DF.format( skewAngle ) + "]:" );
								TestAPICapture.logFieldsToFile( IReference.class,
										iEncodedScan.getTransducerScanReference( it, mainAxisCoord, 0.0,
												skewAngle ), level + 1, writer, toAscii );
							}
						}
						else {
							writer.println( TestAPICapture.getTabs( level ) + "- [" + it.getName() + ", " +
									TestAPICapture.DF.format( mainAxisCoord ) +
									", 0.0]:" );
							TestAPICapture.logFieldsToFile( IReference.class,
									iEncodedScan.getTransducerScanReference( it, mainAxisCoord, 0.0 ),
									level + 1, writer, toAscii );
						}
					}
				}
			}
		}
		else {
			// Single-parameter overload: no grid is sampled, and each transducer gets exactly one
			// reference.
			for ( ITransducer it : iEncodedScan.getTransducers() ) {
				writer.println( TestAPICapture.getTabs( level ) + "- [" + it.getName() + "]" );
				TestAPICapture.logFieldsToFile( IReference.class,
						iEncodedScan.getTransducerScanReference( it ), level + 1, writer, toAscii );
			}
		}
	}


	/**
	 * Teste le calcul de position du scan,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IScanAxis_getAxisPosition( IScanAxis iScanAxis, PrintWriter writer, int level,
	                                                   boolean toAscii, Class<?>[] parameterClassList ) {
		double scanLength = iScanAxis.getLength();
		// Sample count is the interval count capped at 10, plus one for the end point: length 50
		// and step 2 give min(25, 10) + 1 = 11 samples.
		int scanCount = Math.min( ( int ) ( scanLength / iScanAxis.getStep() ), 10 ) + 1;
		// The samples are spread evenly over the whole length: 50 / 10 = 5 gives coordinates 0, 5,
		// ..., 50; length 4 and step 1 give 5 samples and keep the step at 1.
		double scanStep = scanLength / ( scanCount - 1 );

		String tabs = TestAPICapture.getTabs( level );
		for ( int scanIndex = 0; scanIndex < scanCount; scanIndex++ ) {
			// Coordinates are measured from 0 rather than from the axis start; the projection test
			// below uses start and end instead.
			double scanCoord = scanStep * scanIndex;

			writer.println( tabs + "- " + TestAPICapture.DF.format( scanCoord ) + ": " +
					TestAPICapture.DF.format( iScanAxis.getAxisPosition( scanCoord ) ) );
		}
	}

	/**
	 * Teste le calcul de projection de la position sur l'axe du scan,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IScanAxis_getAxisProjection( IScanAxis iScanAxis, PrintWriter writer, int level,
	                                                     boolean toAscii, Class<?>[] parameterClassList ) {
		double scanStart = iScanAxis.getStart();
		double scanEnd = iScanAxis.getEnd();
		// Same sample count as the position test, but the step spans end minus start, so it is
		// negative when the end lies before the start: start 10, end 0 and five samples give 10,
		// 7.5, 5, 2.5, 0.
		int scanCount = Math.min( ( int ) ( iScanAxis.getLength() / iScanAxis.getStep() ), 10 ) + 1;
		double scanStep = ( scanEnd - scanStart ) / ( scanCount - 1 );
		String tabs = TestAPICapture.getTabs( level );
		for ( int scanIndex = 0; scanIndex < scanCount; scanIndex++ ) {
			double scanCoord = scanStart + ( scanIndex * scanStep );

			writer.println(
					tabs + "- " + TestAPICapture.DF.format( scanCoord ) + ": " + TestAPICapture.DF.format(
							iScanAxis.getAxisProjection( scanCoord ) ) );
		}
	}

	/**
	 * Teste le calcul du nom dans les langues ciblées de la porte,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IGate_getName( IGate iGate, PrintWriter writer, int level, boolean toAscii,
	                                       Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Names are requested in French then English and printed in that order; a null name is
		// printed as the text null by string concatenation.
		String frName = iGate.getName( ELang.FR );
		String enName = iGate.getName( ELang.EN );

		writer.println( tabs + "- FR: " + frName );
		writer.println( tabs + "- EN: " + enName );
	}

	/**
	 * Teste le calcul du nom dans les langues ciblées du transducteur,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITransducer_getName( ITransducer iTransducer, PrintWriter writer, int level,
	                                             boolean toAscii, Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Same French-then-English pair as the gate test, here for the transducer.
		String frName = iTransducer.getName( ELang.FR );
		String enName = iTransducer.getName( ELang.EN );

		writer.println( tabs + "- FR: " + frName );
		writer.println( tabs + "- EN: " + enName );
	}

	/**
	 * Teste le calcul du nom dans les langues ciblées du salvo,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IStandardSalvo_getName( IStandardSalvo iStandardSalvo, PrintWriter writer, int level,
	                                                boolean toAscii, Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Same French-then-English pair, for the standard salvo.
		String frName = iStandardSalvo.getName( ELang.FR );
		String enName = iStandardSalvo.getName( ELang.EN );

		writer.println( tabs + "- FR: " + frName );
		writer.println( tabs + "- EN: " + enName );
	}

	/**
	 * Teste le calcul du nom dans les langues ciblées du salvo,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITfmSalvo_getName( ITfmSalvo iTfmSalvo, PrintWriter writer, int level, boolean toAscii,
	                                           Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Same French-then-English pair, for the TFM salvo.
		String frName = iTfmSalvo.getName( ELang.FR );
		String enName = iTfmSalvo.getName( ELang.EN );

		writer.println( tabs + "- FR: " + frName );
		writer.println( tabs + "- EN: " + enName );
	}

	/**
	 * Teste le calcul du nom dans les langues ciblées du salvo,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IAtfmSalvo_getName( IAtfmSalvo iAtfmSalvo, PrintWriter writer, int level,
	                                            boolean toAscii, Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Same French-then-English pair, for the ATFM salvo.
		String frName = iAtfmSalvo.getName( ELang.FR );
		String enName = iAtfmSalvo.getName( ELang.EN );

		writer.println( tabs + "- FR: " + frName );
		writer.println( tabs + "- EN: " + enName );
	}

	/**
	 * Teste le calcul de gain,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IGainDataAccess_getGain( IGainDataAccess iGainDataAccess, PrintWriter writer, int level,
	                                                 boolean toAscii, Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// One line per trigger id, each holding the encoded three-float gain buffer.
		for ( int triggerId : iGainDataAccess.getTriggerIds() ) {
			writer.print( tabs + "- " + triggerId + ": " );

			try {
				ByteBuffer byteBuffer;

				// Twelve bytes hold the three gain floats, in the order adjustment, analog,
				// digital.
				byteBuffer = ByteBuffer.allocate( 12 ).order( ByteOrder.nativeOrder() );
				// getGain is called once per component, so the three values describe one gain only
				// if repeated calls for the same trigger return the same values.
				byteBuffer.putFloat( iGainDataAccess.getGain( triggerId ).getAdjustmentGain() );
				byteBuffer.putFloat( iGainDataAccess.getGain( triggerId ).getAnalogicalGain() );
				byteBuffer.putFloat( iGainDataAccess.getGain( triggerId ).getDigitalGain() );

				writeByteBuffer( byteBuffer, toAscii, writer );
				writer.println();
			}
			catch ( IOException e ) {
				throw new RuntimeException( e );
			}
		}
	}

	/**
	 * Teste l'offset de groupe,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IEncodedScan_getGroupOffset( IEncodedScan iEncodedScan, PrintWriter writer,
	                                                     int level, boolean toAscii,
	                                                     Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// The geometry inspected by the first transducer decides the axis set for the whole group:
		// PLANE gives X, Y, Z, any other type gives Y, THETA, RADIUS. At least one transducer is
		// required, since next() on an empty iterator throws NoSuchElementException.
		if (
				iEncodedScan.getInspectedGeometry( iEncodedScan.getTransducers().iterator().next() ).
						type().equals( EGeometryType.PLANE ) ) {
			writer.println(
					tabs + "- " + EAxisDirection.X + ": " + TestAPICapture.DF.format(
							iEncodedScan.getGroupOffset(
									EAxisDirection.X ) ) );
			writer.println(
					tabs + "- " + EAxisDirection.Y + ": " + TestAPICapture.DF.format(
							iEncodedScan.getGroupOffset(
									EAxisDirection.Y ) ) );
			writer.println(
					tabs + "- " + EAxisDirection.Z + ": " + TestAPICapture.DF.format(
							iEncodedScan.getGroupOffset(
									EAxisDirection.Z ) ) );
		}
		else {
			writer.println(
					tabs + "- " + EAxisDirection.Y + ": " + TestAPICapture.DF.format(
							iEncodedScan.getGroupOffset(
									EAxisDirection.Y ) ) );
			writer.println(
					tabs + "- " + EAxisDirection.THETA + ": " + TestAPICapture.DF.format(
							iEncodedScan.getGroupOffset(
									EAxisDirection.THETA ) ) );
			writer.println(
					tabs + "- " + EAxisDirection.RADIUS + ": " + TestAPICapture.DF.format(
							iEncodedScan.getGroupOffset(
									EAxisDirection.RADIUS ) ) );
		}
	}

	/**
	 * Teste l'offset de transducteur,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IEncodedScan_getTransducerOffset( IEncodedScan iEncodedScan, PrintWriter writer,
	                                                          int level, boolean toAscii,
	                                                          Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Unlike the group offset test, each transducer's own inspected geometry selects its axis
		// set, so one scan can list both X, Y, Z blocks and Y, THETA, RADIUS blocks.
		for ( ITransducer iTransducer : iEncodedScan.getTransducers() ) {
			writer.println( tabs + "- " + iTransducer.getName() + ": " );

			if (
					iEncodedScan.getInspectedGeometry( iTransducer ).
							type().equals( EGeometryType.PLANE ) ) {

				writer.println(
						TestAPICapture.getTabs( level + 1 ) + "- " + EAxisDirection.X + ": " +
								TestAPICapture.DF.format( iEncodedScan.getTransducerOffset( iTransducer,
										EAxisDirection.X ) ) );
				writer.println(
						TestAPICapture.getTabs( level + 1 ) + "- " + EAxisDirection.Y + ": " +
								TestAPICapture.DF.format( iEncodedScan.getTransducerOffset( iTransducer,
										EAxisDirection.Y ) ) );
				writer.println(
						TestAPICapture.getTabs( level + 1 ) + "- " + EAxisDirection.Z + ": " +
								TestAPICapture.DF.format( iEncodedScan.getTransducerOffset( iTransducer,
										EAxisDirection.Z ) ) );
			}
			else {
				writer.println(
						TestAPICapture.getTabs( level + 1 ) + "- " + EAxisDirection.Y + ": " +
								TestAPICapture.DF.format( iEncodedScan.getTransducerOffset( iTransducer,
										EAxisDirection.Y ) ) );
				writer.println(
						TestAPICapture.getTabs( level + 1 ) + "- " + EAxisDirection.THETA + ": " +
								TestAPICapture.DF.format( iEncodedScan.getTransducerOffset( iTransducer,
										EAxisDirection.THETA ) ) );
				writer.println( TestAPICapture.getTabs( level + 1 ) + "- " + EAxisDirection.RADIUS + ": " +
						TestAPICapture.DF.format( iEncodedScan.getTransducerOffset( iTransducer,
								EAxisDirection.RADIUS ) ) );
			}
		}
	}

	/**
	 * Teste l'orientation de transducteur,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IEncodedScan_getTransducerOrientation( IEncodedScan iEncodedScan,
	                                                               PrintWriter writer, int level,
	                                                               boolean toAscii,
	                                                               Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// One line per transducer, its name followed by its orientation.
		for ( ITransducer iTransducer : iEncodedScan.getTransducers() ) {
			writer.println( tabs + "- " + iTransducer.getName() + ": " +
					TestAPICapture.DF.format( iEncodedScan.getTransducerOrientation( iTransducer ) ) );
		}
	}

	/**
	 * Teste l'objet inspecté par le transducteur,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IEncodedScan_getInspectedGeometry( IEncodedScan iEncodedScan, PrintWriter writer,
	                                                           int level, boolean toAscii,
	                                                           Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		for ( ITransducer iTransducer : iEncodedScan.getTransducers() ) {
			// print rather than println, so the geometry's output begins on the same line as the
			// transducer name.
			writer.print( tabs + "- " + iTransducer.getName() + ": " );
			TestAPICapture.logObjectToFile( IGeometry.class, iEncodedScan.getInspectedGeometry( iTransducer ), level + 1,
					writer, toAscii );
		}
	}

	/**
	 * Teste la face d'objet inspecté par le transducteur,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IEncodedScan_getInspectedFace( IEncodedScan iEncodedScan, PrintWriter writer, int level,
	                                                       boolean toAscii, Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		for ( ITransducer iTransducer : iEncodedScan.getTransducers() ) {
			// The inspected face is appended by string concatenation, so its toString text is what
			// gets printed.
			writer.println( tabs + "- " + iTransducer.getName() + ": " + iEncodedScan.getInspectedFace( iTransducer ) );
		}
	}

	/**
	 * Teste l'offset de groupe,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITimedScan_getGroupOffset( ITimedScan iTimedScan, PrintWriter writer,
	                                                   int level, boolean toAscii,
	                                                   Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// The first transducer's geometry chooses the axis set for the group, as in the
		// encoded-scan group offset test, and an empty transducer collection throws at next().
		if (
				iTimedScan.getInspectedGeometry( iTimedScan.getTransducers().iterator().next() ).
						type().equals( EGeometryType.PLANE ) ) {
			writer.println(
					tabs + "- " + EAxisDirection.X + ": " + TestAPICapture.DF.format(
							iTimedScan.getGroupOffset(
									EAxisDirection.X ) ) );
			writer.println(
					tabs + "- " + EAxisDirection.Y + ": " + TestAPICapture.DF.format(
							iTimedScan.getGroupOffset(
									EAxisDirection.Y ) ) );
			writer.println(
					tabs + "- " + EAxisDirection.Z + ": " + TestAPICapture.DF.format(
							iTimedScan.getGroupOffset(
									EAxisDirection.Z ) ) );
		}
		else {
			writer.println(
					tabs + "- " + EAxisDirection.Y + ": " + TestAPICapture.DF.format(
							iTimedScan.getGroupOffset(
									EAxisDirection.Y ) ) );
			writer.println(
					tabs + "- " + EAxisDirection.THETA + ": " + TestAPICapture.DF.format(
							iTimedScan.getGroupOffset(
									EAxisDirection.THETA ) ) );
			writer.println(
					tabs + "- " + EAxisDirection.RADIUS + ": " + TestAPICapture.DF.format(
							iTimedScan.getGroupOffset(
									EAxisDirection.RADIUS ) ) );
		}
	}

	/**
	 * Teste l'offset de transducteur,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITimedScan_getTransducerOffset( ITimedScan iTimedScan, PrintWriter writer,
	                                                        int level, boolean toAscii,
	                                                        Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Each transducer's own inspected geometry picks between X, Y, Z and Y, THETA, RADIUS for
		// its block.
		for ( ITransducer iTransducer : iTimedScan.getTransducers() ) {
			writer.println( tabs + "- " + iTransducer.getName() + ": " );

			if (
					iTimedScan.getInspectedGeometry( iTransducer ).
							type().equals( EGeometryType.PLANE ) ) {

				writer.println(
						TestAPICapture.getTabs( level + 1 ) + "- " + EAxisDirection.X + ": " +
								TestAPICapture.DF.format( iTimedScan.getTransducerOffset( iTransducer,
										EAxisDirection.X ) ) );
				writer.println(
						TestAPICapture.getTabs( level + 1 ) + "- " + EAxisDirection.Y + ": " +
								TestAPICapture.DF.format( iTimedScan.getTransducerOffset( iTransducer,
										EAxisDirection.Y ) ) );
				writer.println(
						TestAPICapture.getTabs( level + 1 ) + "- " + EAxisDirection.Z + ": " +
								TestAPICapture.DF.format( iTimedScan.getTransducerOffset( iTransducer,
										EAxisDirection.Z ) ) );
			}
			else {
				writer.println(
						TestAPICapture.getTabs( level + 1 ) + "- " + EAxisDirection.Y + ": " +
								TestAPICapture.DF.format( iTimedScan.getTransducerOffset( iTransducer,
										EAxisDirection.Y ) ) );
				writer.println(
						TestAPICapture.getTabs( level + 1 ) + "- " + EAxisDirection.THETA + ": " +
								TestAPICapture.DF.format( iTimedScan.getTransducerOffset( iTransducer,
										EAxisDirection.THETA ) ) );
				writer.println( TestAPICapture.getTabs( level + 1 ) + "- " + EAxisDirection.RADIUS + ": " +
						TestAPICapture.DF.format( iTimedScan.getTransducerOffset( iTransducer,
								EAxisDirection.RADIUS ) ) );
			}
		}
	}

	/**
	 * Teste le calcul de référence du scan de transducteur,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITimedScan_getTransducerScanReference( ITimedScan iTimedScan, PrintWriter writer,
	                                                               int level, boolean toAscii,
	                                                               Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		for ( ITransducer iTransducer : iTimedScan.getTransducers() ) {
			// print rather than println, so the reference output starts on the transducer's line.
			writer.print( tabs + "- " + iTransducer.getName() + ": " );
			TestAPICapture.logObjectToFile( IReference.class,
					iTimedScan.getTransducerScanReference( iTransducer ), level + 1, writer, toAscii );
		}
	}

	/**
	 * Teste l'orientation de transducteur,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITimedScan_getTransducerOrientation( ITimedScan iTimedScan,
	                                                             PrintWriter writer, int level, boolean toAscii,
	                                                             Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// One line per transducer, its name followed by its orientation.
		for ( ITransducer iTransducer : iTimedScan.getTransducers() ) {
			writer.println( tabs + "- " + iTransducer.getName() + ": " +
					TestAPICapture.DF.format( iTimedScan.getTransducerOrientation( iTransducer ) ) );
		}
	}

	/**
	 * Teste l'objet inspecté par le transducteur,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITimedScan_getInspectedGeometry( ITimedScan iTimedScan, PrintWriter writer,
	                                                         int level, boolean toAscii,
	                                                         Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		for ( ITransducer iTransducer : iTimedScan.getTransducers() ) {
			// The geometry is logged on the same line as the transducer name, with nested fields
			// one level deeper.
			writer.print( tabs + "- " + iTransducer.getName() + ": " );
			TestAPICapture.logObjectToFile( IGeometry.class, iTimedScan.getInspectedGeometry( iTransducer ), level + 1,
					writer, toAscii );
		}
	}

	/**
	 * Teste la face d'objet inspecté par le transducteur,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITimedScan_getInspectedFace( ITimedScan iTimedScan, PrintWriter writer, int level,
	                                                     boolean toAscii, Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		for ( ITransducer iTransducer : iTimedScan.getTransducers() ) {
			// The face is printed through its toString after the transducer name.
			writer.println( tabs + "- " + iTransducer.getName() + ": " + iTimedScan.getInspectedFace( iTransducer ) );
		}
	}

	/**
	 * Teste le calcul de point le long de la zone TFM,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_ITfmArea_getPoint( ITfmArea iTfmArea, PrintWriter writer, int level, boolean toAscii,
	                                           Class<?>[] parameterClassList ) {
		// Horizontal step: the area's own step when it splits the width into at most 10 steps,
		// otherwise a tenth of the width. Width 10 and step 2 give 5 steps, so 2 is kept; width 40
		// and step 2 give 20, so the step becomes 4.
		double horizontalStep = iTfmArea.getWidth() / iTfmArea.getHorizontalStep() <= 10.0 ?
				iTfmArea.getHorizontalStep() :
				iTfmArea.getWidth() / 10.0;
		// Vertical step chosen the same way from the height and the area's vertical step.
		double verticalStep = iTfmArea.getHeight() / iTfmArea.getVerticalStep() <= 10.0 ? iTfmArea.getVerticalStep() :
				iTfmArea.getHeight() / 10.0;

		String tabs = TestAPICapture.getTabs( level );
		// The bounds are exclusive, so the far edges are not sampled: width 10 with step 2 gives
		// horizontal coordinates 0, 2, 4, 6, 8.
		for ( double i = 0.0; i < iTfmArea.getWidth(); i += horizontalStep ) {
			// Vertical coordinates are nested inside each horizontal one, so the output runs
			// column by column, each point labelled [horizontal, vertical].
			for ( double j = 0.0; j < iTfmArea.getHeight(); j += verticalStep ) {
				writer.println(
						tabs + "- [" + TestAPICapture.DF.format( i ) + ", " + TestAPICapture.DF.format( j ) + "]: " );
				TestAPICapture.logFieldsToFile( ILocalPoint.class, iTfmArea.getPoint( i, j ), level + 1, writer,
						toAscii );
			}
		}
	}

	/**
	 * Teste le calcul de profondeur le long du rai,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IRaypath_getDepth( IRaypath iRaypath, PrintWriter writer, int level, boolean toAscii,
	                                           Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Unlike the getPoint test, this one and the two below query exactly the stored times, one
		// line each, with no sampling between them.
		for ( double time : iRaypath.getTimes() ) {
			String timeStr = TestAPICapture.DF.format( time );
			String distStr = TestAPICapture.DF.format( iRaypath.getDepth( time ) );

			writer.println( tabs + "- " + timeStr + ": " + distStr );
		}
	}

	/**
	 * Teste le calcul de distance le long du rai,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IRaypath_getDistance( IRaypath iRaypath, PrintWriter writer, int level, boolean toAscii,
	                                              Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Distance at each stored time, printed as time: distance.
		for ( double time : iRaypath.getTimes() ) {
			String timeStr = TestAPICapture.DF.format( time );
			String distStr = TestAPICapture.DF.format( iRaypath.getDistance( time ) );

			writer.println( tabs + "- " + timeStr + ": " + distStr );
		}
	}

	/**
	 * Teste le calcul du parcours sonore le long du rai,
	 * et écrit les résultats dans le {@code writer}.
	 */
	public static void test_IRaypath_getSoundpath( IRaypath iRaypath, PrintWriter writer, int level, boolean toAscii,
	                                               Class<?>[] parameterClassList ) {
		String tabs = TestAPICapture.getTabs( level );

		// Sound path at each stored time, printed as time: value.
		for ( double time : iRaypath.getTimes() ) {
			String timeStr = TestAPICapture.DF.format( time );
			String distStr = TestAPICapture.DF.format( iRaypath.getSoundpath( time ) );

			writer.println( tabs + "- " + timeStr + ": " + distStr );
		}
	}
}
