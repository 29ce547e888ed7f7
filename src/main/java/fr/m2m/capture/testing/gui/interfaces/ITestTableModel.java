package fr.m2m.capture.testing.gui.interfaces;

/**
 * Interface for the table model
 * 
 */
public interface ITestTableModel {
}
