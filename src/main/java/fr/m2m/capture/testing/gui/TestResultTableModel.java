/*
 * Swing table model with one row per test property in five columns: name, duration, status, action
 * and use-as-ref. Rows are copied into a Vector by setTestProperties, which notifies listeners.
 * The status helpers let callers query a row by its model index. Action and Use as ref are the
 * only editable columns, which lets a cell editor act on them.
 */
package fr.m2m.capture.testing.gui;

import fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus;
import fr.m2m.capture.testing.gui.interfaces.ITestProperty;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TestResultTableModel extends AbstractTableModel {
    protected Vector<ITestProperty> testProperties;

    public TestResultTableModel(List<ITestProperty> testProperties) {
        this.setTestProperties(testProperties);
    }

    /**
     * With this constructor the row vector stays null until setTestProperties is called, and
     * getRowCount would throw before then.
     */
    public TestResultTableModel() {}

    /**
     *
     * @return rowCount
     */
    @Override
    public int getRowCount() {
        return testProperties.size();
    }
    
    /*
     * (non-Javadoc)
	 *
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
	public int getColumnCount() {
        return 5;
    }

    /*
     * (non-Javadoc)
	 *
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
	public Object getValueAt(int rowIndex, int columnIndex) {

        // rowIndex is a model index, so view indexes must be converted first when the table is
        // sorted.
        final ITestProperty testProperty = testProperties.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return testProperty.getTestNameWithoutDecoration();
            case 1:
                return testProperty.getTestDuration();
            case 2:
                return testProperty.getTestStatus();
            case 3:
                return testProperty.getAction();
            case 4:
                return testProperty.getUseAsRef();
        }
        // Any column outside 0 to 4 throws.
        throw new RuntimeException();
    }

	public ITestProperty getPropertyForRow(int rowIndex) {
		return testProperties.get(rowIndex);
	}

    /*
     * (non-Javadoc)
	 *
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only columns 3 and 4 are editable, so only those cells can start a cell editor.
        return columnIndex == 3 || columnIndex == 4;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return "Test Name";
            case 1:
                return "Duration (ms)";
            case 2:
                return "Status";
            case 3:
                return "Action";
            case 4:
                return "Use as ref";
        }
        throw new RuntimeException();
    }

    public void setTestProperties(final List<ITestProperty> ltp) {
        // Copies the given list, so later changes to it leave the rows alone. It then tells the
        // table that all data changed.
        this.testProperties = new Vector<>();
        for (final ITestProperty tp : ltp) {
            this.testProperties.add(tp);
        }
        this.fireTableDataChanged();
    }

    public void removeAllCoherencyTestProperties() {
        final int nbElement = this.testProperties.size();
        if (nbElement > 0) {
            this.testProperties.removeAllElements();
            // Rows 0 to size-1 are reported deleted; for example, 3 rows give the range 0 to 2. An
            // empty model is skipped, so no range ending at -1 is fired.
            this.fireTableRowsDeleted(0, nbElement - 1);
        }
    }

    public int getRowIdForProperty(ITestProperty coherencyTestProperty) {
        for (int i = 0; i < this.testProperties.size(); i++) {
            // Matches by reference, not equals, and returns -1 when the property is not in the
            // model.
            if(this.testProperties.get(i) == coherencyTestProperty) {
				return i;
			}
        }
        return -1;
    }
	
	public boolean isStatusFailure(int rowIndex) {
		return testProperties.get(rowIndex).getTestStatus() == EnumTestStatus.failure;
	}
	
	public boolean isStatusRemoved(int rowIndex) {
		return testProperties.get(rowIndex).getTestStatus() == EnumTestStatus.removed;
	}
	
	public boolean isStatusAdded(int rowIndex) {
		return testProperties.get(rowIndex).getTestStatus() == EnumTestStatus.added;
	}
	
	public boolean isStatusSuccess(int rowIndex) {
		return testProperties.get(rowIndex).getTestStatus() == EnumTestStatus.success;
	}
	public boolean isStatusUseAsRef(int rowIndex) {
		// Same test as isStatusFailure, which matches getUseAsRef being non-empty only for
		// failures.
		return testProperties.get(rowIndex).getTestStatus() == EnumTestStatus.failure;
	}

}
