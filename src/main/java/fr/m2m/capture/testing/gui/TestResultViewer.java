/*
 * Desktop viewer that lets the user pick an XML test report, shows its tests in a table and
 * applies per-test actions to a reference folder on disk. Added tests are copied from the checked
 * folder into the reference folder, and removed ones are deleted from it. Failed ones can be
 * compared in an external diff tool or copied over the reference. The constructor loads a report
 * and builds the UI panel. launchUi then wires listeners, shows the frame and hooks the menu, in
 * that order, with folder paths taken from system properties read in main.
 */
package fr.m2m.capture.testing.gui;

import fr.cea.impact.core.utils.io.ImpactIOUtils;
import fr.m2m.capture.testing.gui.enumcapturetest.EnumTestStatus;
import fr.m2m.capture.testing.gui.interfaces.ITestProperty;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FileUtils;

public class TestResultViewer {
	
	private UiTestResultViewer uiTestResultViewer;
	private final File folderToCheck;
	private final File folderRef;
	
	private TestManager testManager;
	
	private JMenuItem openItem;
	private JMenuItem exitItem;
	
	private JFrame frameTestResult;
	private JMenuBar menuBar;
	
	public TestResultViewer(File folderRef, File folderToCheck) {
			this.openReportFile();
			// A cancelled file chooser leaves testManager null, so the program exits before any
			// window is shown.
			if(testManager == null) {
				System.exit(0);
			}
			this.folderToCheck = folderToCheck;
			this.folderRef = folderRef;
			this.initGui();
	}
	
	/**
	 * loadFrame must run before addMenuAction, because getMenuBar, called from loadFrame, is what
	 * creates openItem and exitItem.
	 */
	private  void launchUi() {
		this.installUi();
		this.loadFrame();
		this.addMenuAction();
	}
	
	private void setTestManager(File reportFile) {
		this.testManager = new TestManager(reportFile);
	}
	
	private void initGui() {
		this.getUi().setTestManager(testManager);
		this.getUi().initGUI();
	}
	
	private UiTestResultViewer getUi() {
		if(uiTestResultViewer == null) {
			uiTestResultViewer = new UiTestResultViewer();
		}
		return uiTestResultViewer;
		
	}
	
	private JTable getTable() {
		return this.getUi().getTable();
	}
	
	private void installUi() {
		this.getUi().getButtonEditor().addCellEditorListener(new CellEditorListener(){
			@Override
			public void editingCanceled(ChangeEvent e) {}
			
			@Override
			public void editingStopped(ChangeEvent e) {
				// The selected row and column are view indexes. Converting them to model indexes
				// keeps the right property and column when the table is sorted or its columns are
				// moved.
				final ITestProperty tp = getUi().getTableModel().getPropertyForRow(getTable().convertRowIndexToModel(getTable().getSelectedRow()));
				processActionFor(tp, getTable().convertColumnIndexToModel(getTable().getSelectedColumn()));
			}
			
		});
		
		this.getAddAllButton().addActionListener(new ActionListener(){
		
			@Override
			public void actionPerformed(ActionEvent e) {
				String message = "";
				// Every added test in the report is copied, and each name is collected for one
				// summary dialog. With none, the dialog still appears with an empty list.
				for(ITestProperty ctp : testManager.getTestProperties()) {
					if(ctp.getTestStatus() == EnumTestStatus.added) {
						processAddAction(ctp);
						message += "\t<"+ctp.getTestName()+">\n";
					}
				}
				JOptionPane.showMessageDialog(null, "test\n"+message+"correctly added");
			}
			
		});
		
		this.getRemoveAllButton().addActionListener(new ActionListener(){
			
			@Override
			public void actionPerformed(ActionEvent e) {
				String message = "";
				for(ITestProperty ctp : testManager.getTestProperties()) {
					if(ctp.getTestStatus() == EnumTestStatus.removed) {
						processRemoveAction(ctp);
						message += "\t<"+ctp.getTestName()+">\n";
					}
				}
				JOptionPane.showMessageDialog(null, "test\n"+message+"correctly removed");
			}
			
		});
	}
	
	private void addMenuAction() {
		openItem.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// If the chooser is cancelled, testManager keeps the previous report and initGui
				// reloads it.
				openReportFile();
				initGui();
			}
		});
		
		exitItem.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Exit disposes the frame rather than calling System.exit, while the window's
				// close box uses the EXIT_ON_CLOSE set in getFrameTestResult.
				getFrameTestResult().dispose();
			}

		});
	}
	
/**
 * Allow the user to choose a xml report file to display into the tab
 * 
 */
	private void openReportFile() {
		// The chooser starts in the folder named by the CTR_REPORTS_ROOT environment variable; if
		// that is unset, it opens the default directory. A single xml file is expected.
		final JFileChooser jfc = new JFileChooser(System.getenv("CTR_REPORTS_ROOT"));
		jfc.setMultiSelectionEnabled(false);
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		FileNameExtensionFilter xmlFilter = new FileNameExtensionFilter("XML Result Test File", "xml");
		jfc.setFileFilter(xmlFilter);

		final int choice = jfc.showOpenDialog(null);
		if (choice == JFileChooser.APPROVE_OPTION) {
			this.setTestManager(jfc.getSelectedFile());
		}
	}
	
	private JButton getAddAllButton() {
		return this.getUi().getAddAllButton();
	}
	
	private JButton getRemoveAllButton() {
		return this.getUi().getRemoveAllButton();
	}
	
	private JFrame getFrameTestResult() {
		if(frameTestResult == null) {
			frameTestResult = new JFrame();
			frameTestResult.setTitle("Capture Test Results");
			frameTestResult.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frameTestResult.setMinimumSize(new Dimension(800, 500));
		}
		return frameTestResult;
	}
	
	private JMenuBar getMenuBar() {
		if(menuBar == null) {
			menuBar = new JMenuBar();
			//Build the first menu.
	        JMenu fileMenu = new JMenu("File");
	        fileMenu.setMnemonic(KeyEvent.VK_F);
			openItem = new JMenuItem("Open", KeyEvent.VK_O);
			fileMenu.add(openItem);
			
			exitItem = new JMenuItem("Exit", KeyEvent.VK_E);
			fileMenu.add(exitItem);
			
			menuBar.add(fileMenu);
		}
		return menuBar;
	}
	
	private void loadFrame() {
		this.getFrameTestResult().setJMenuBar(this.getMenuBar());
		this.getFrameTestResult().add(this.getUi());
		
		this.getFrameTestResult().pack();
        this.getFrameTestResult().setVisible(true);
	}
	
	public static void main(String[] args) throws IllegalAccessException {
		String dbRef = System.getProperty("CAPTURE_TESTING_REF_SRC");
		String tmpFolder = System.getProperty("CAPTURE_TESTING_TMPFOLDER");
		TestResultViewer	testResultViewer = null;
        // Both system properties are required; without either one the program exits with status
        // -1.
        if(dbRef == null || tmpFolder == null){
			System.exit(-1);
		} else {
			File dbRefFile = new File(dbRef);
			File tmpFolderFile = new File(tmpFolder);
			testResultViewer = new TestResultViewer(dbRefFile,tmpFolderFile);
		}
        testResultViewer.launchUi();
	}


	private void processActionFor(final ITestProperty tp, int columnIndex) {
		// For added and removed tests the clicked column does not matter. For failures, column 3
		// opens a comparison and column 4 replaces the reference, while success rows do nothing.
		switch(tp.getTestStatus()) {
			case added:
				processAddAction(tp);
				JOptionPane.showMessageDialog(null, "test <"+tp.getTestName()+"> correctly added");
				break;
			case removed:
				processRemoveAction(tp);
				JOptionPane.showMessageDialog(null, "test <"+tp.getTestName()+"> correctly removed");
				break;
			case failure:
				if(columnIndex == 3) {
					processCompareAction(tp);
				} else if(columnIndex == 4) {
					processUseAsRefAction(tp);
					JOptionPane.showMessageDialog(null, "test <"+tp.getTestName()+"> correctly updated");
				}
				break;
			case success:
			default:
		}		
	}

	private void processAddAction(ITestProperty ctp) {
		// Example: test t1 copies folderToCheck/t1 to folderRef/t1.
		File source = new File(folderToCheck.getAbsolutePath(), ctp.getTestName());
		File target = new File(folderRef.getAbsolutePath(), ctp.getTestName());
		
		System.out.println("add "+source.getAbsolutePath()+" to "+target.getAbsolutePath());
		
		// A non-empty reference directory is deleted first so the copy writes into a fresh target.
		// A DirectoryNotEmptyException is still reported as already existing rather than thrown.
		if(target.isDirectory() && target.list().length > 0){
			FileUtils.deleteQuietly(target);
		}
		
		try {
			ImpactIOUtils.copyDir(source, target);
		} catch (DirectoryNotEmptyException e) {
			JOptionPane.showMessageDialog(null, "test <"+ctp.getTestName()+"> already exists");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	private void processRemoveAction(ITestProperty ctp) {
		File target = new File(folderRef.getAbsolutePath(), ctp.getTestName());
		
		System.out.println("remove : "+target.getAbsolutePath());
		
		try {
			ImpactIOUtils.deleteDirectory(target);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	private File getSourceFileFrom(final ITestProperty tp) {
		File[] found = folderToCheck.listFiles(new FilenameFilter(){
			
			@Override
			public boolean accept(File dir, String name) {
				// Prefix match: for test t1, entries t1.yml and t10 both match, which triggers the
				// more-than-one error. With no match, found[0] throws
				// ArrayIndexOutOfBoundsException.
				return dir.equals(folderToCheck) && name.startsWith(tp.getTestName());
			}
			
		});
		if(found.length > 1) {
			throw new RuntimeException("More than one Capture found");	
		}
		return found[0];
	}
	
	private File getTargetFileFrom(final ITestProperty tp) {
		File[] found = folderRef.listFiles(new FilenameFilter(){
			
			@Override
			public boolean accept(File dir, String name) {
				return dir.equals(folderRef) && name.startsWith(tp.getTestName());
			}
			
		});
		if(found.length > 1) {
			throw new RuntimeException("More than one Capture file found");	
		}
		return found[0];
		
	}
	
	
	private void processUseAsRefAction(ITestProperty tp) {
		File source = getSourceFileFrom(tp);
		File target = getTargetFileFrom(tp);
		
		System.out.println("add "+source.getAbsolutePath()+" to "+target.getAbsolutePath());
		
		// A directory reference is deleted and recopied, and anything else is overwritten in place
		// with copyFile. Errors here are shown in dialogs instead of being thrown.
		if(target.isDirectory()) {
			this.replaceDir(source,target);
		} else {
			this.replaceFile(source,target);
		}
	}
	
	private void replaceDir(File src, File dst) {
		try {
			ImpactIOUtils.deleteDirectory(dst);
			ImpactIOUtils.copyDir(src, dst);
		} catch (DirectoryNotEmptyException e) {
			JOptionPane.showMessageDialog(null, "test <"+dst.getName()+"> already exists");
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Error while replacing <"+dst.getName()+"> in ref.");
		}
	}
	
	private void replaceFile(File src, File dst) {
		try {
			FileUtils.copyFile(src, dst);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Error while replacing <"+dst.getName()+"> in ref.");
		}
	}
	
	
	private void processCompareAction(ITestProperty tp) {
		String xmlFile = "/root.xml";
		String testname = tp.getTestName();
		// Example: test x_capture_acq maps to Acquisitions/x_capture_acq/root.xml under each
		// folder, while a name ending in yml is used as is.
		String type = tp.isAcq() ? "Acquisitions/" : "Applications/";
		
		if(!isYamlFile(tp.getTestName())) {
			testname = type+tp.getTestName()+"/root.xml";
		}
		File f1 = new File(folderRef.getAbsolutePath(), testname);
		File f2 = new File(folderToCheck.getAbsolutePath(), testname);
		
		System.out.println("compare "+f1.getAbsolutePath()+" with "+f2.getAbsolutePath());
		
		ProcessBuilder builder = new ProcessBuilder();
		// The diff tool is looked up under the CTR_BIN_ROOT environment variable. waitFor blocks
		// the calling thread until the tool closes, and a launch failure or interrupt is rethrown
		// unchecked.
		final String kdiff3exe = System.getenv("CTR_BIN_ROOT") + "/KDiff3/kdiff3.exe";
		builder.command(kdiff3exe, f1.getPath(), f2.getPath());
		builder.inheritIO();
		Process process;
		try {
			process = builder.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		try {
			process.waitFor();
		} catch (InterruptedException e) {
				throw new RuntimeException(e);
		}
	}

	private boolean isYamlFile(String name) {
		// Only the suffix is checked, so both foo.yml and fooyml count.
		return name.endsWith("yml");
	}
}
