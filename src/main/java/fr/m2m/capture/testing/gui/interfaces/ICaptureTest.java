package fr.m2m.capture.testing.gui.interfaces;

/**
 * Interface for the test of capture
 * 
 */
public interface ICaptureTest {
}
