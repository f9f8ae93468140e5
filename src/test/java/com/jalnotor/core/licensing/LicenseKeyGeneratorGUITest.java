package com.jalnotor.core.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the real window under a display (Xvfb on CI): the dialogs are answered
 * through their option panes, and the frame is disposed, never closed through its
 * window listener, which exits the JVM.
 */
public class LicenseKeyGeneratorGUITest
{
	/**
	 * Indices passed to addLicense and refused refer to this order, which the form's list shows.
	 */
	private static final String[] PRODUCTS = { "SuccessMaker Math", "SuccessMaker Reading", "KnowledgeBox", "NovaNET" };
	private static final String FUTURE = "12/31/" + (new GregorianCalendar().get(Calendar.YEAR) + 2);

	private LicenseKeyGeneratorGUI gui;

	@Before
	public void start() throws Exception
	{
		// Frames disposed by earlier tests still appear in getFrames, so only the showing one is
		// taken.
		LicenseKeyGeneratorGUI.main(new String[0]);
		for (Frame frame : Frame.getFrames())
			if (frame instanceof LicenseKeyGeneratorGUI && frame.isShowing())
				gui = (LicenseKeyGeneratorGUI) frame;
		// An empty task run and waited for on the EDT lets events queued before it finish first.
		// The same idiom follows each click below.
		onEdt(() -> { });
	}

	@After
	public void dispose() throws Exception
	{
		// Disposing every window also closes forms and dialogs left by a failed test, so the next
		// test's await and answer can't find them.
		onEdt(() -> {
			for (Window window : Window.getWindows())
				window.dispose();
		});
	}

	@Test
	public void startOpensTheFrameWithTheListsOfLicenseLic() throws Exception
	{
		assertEquals("License Key Generator", gui.getTitle());
		click(button("Add License"));
		LicenseKeyFormPanel form = await(LicenseKeyFormPanel.class);
		JList products = form.getProductsList();
		assertEquals(4, products.getModel().getSize());
		for (int i = 0; i < PRODUCTS.length; i++)
			assertEquals(PRODUCTS[i], products.getModel().getElementAt(i));
		assertEquals("[Subject, Product, Course]", items(form.getProductTypeCombo()));
		assertEquals("[Perpetual, Subscription]", items(form.getLicenseTypeCombo()));
		assertEquals("[Pre K, K, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, Adult_ED]", items(form.getEndGradeRangeCombo()));
		assertTrue("Perpetual greys out the date", !form.getProdExpDateText().isEditable());
	}

	@Test
	public void addLicenseAddsARowPerProduct() throws Exception
	{
		addLicense(new int[] { 0, 2 }, "Subscription", "Course", FUTURE, "12", "K", "Adult_ED");
		assertEquals("[[SuccessMaker Math, K, Adult_ED, Subscription, Course, 12, " + FUTURE + "], "
				+ "[KnowledgeBox, K, Adult_ED, Subscription, Course, 12, " + FUTURE + "]]", rows());
	}

	@Test
	public void theFormRefusesInvalidLicenses() throws Exception
	{
		assertEquals("Please select at least one Product from the list", refused(new int[0], "Perpetual", "", "5", "1", "2"));
		assertEquals("Concurrent Users for Product(s) can not be blank", refused(new int[] { 0 }, "Perpetual", "", "", "1", "2"));
		assertEquals("Concurrent Users for Product(s) must be greater than 0", refused(new int[] { 0 }, "Perpetual", "", "0", "1", "2"));
		assertEquals("Start Grade can not be greater than End Grade", refused(new int[] { 0 }, "Perpetual", "", "5", "3", "2"));
		assertEquals("Please Enter a valid expiration date", refused(new int[] { 0 }, "Subscription", "01/01/2000", "5", "1", "2"));
		assertEquals("Please Enter a valid expiration date", refused(new int[] { 0 }, "Subscription", "02/30/2030", "5", "1", "2"));
		assertEquals("Please Enter a valid expiration date", refused(new int[] { 0 }, "Subscription", "", "5", "1", "2"));
		// Four products fill the bundle, so any further license is refused.
		addLicense(new int[] { 0, 1, 2, 3 }, "Perpetual", "Product", "", "5", "1", "2");
		assertEquals("Maximum 4 products can be added to the bundle", refused(new int[] { 0 }, "Perpetual", "", "5", "1", "2"));
		assertEquals(4, gui.getBundleInfoTable().getRowCount());
	}

	@Test
	public void editUpdatesTheRowAndAddLicenseThenAddsOne() throws Exception
	{
		addLicense(new int[] { 0 }, "Perpetual", "Subject", "", "5", "1", "2");
		// A double-click opens the form again with the row's values.
		doubleClickRow(0);
		LicenseKeyFormPanel form = await(LicenseKeyFormPanel.class);
		assertEquals("5", form.getConUsersForProduct().getText());
		// While editing, the form takes exactly one product.
		fill(form, new int[] { 0, 1 }, "Perpetual", "Subject", "", "5", "1", "2");
		click(form.getSaveButton());
		assertEquals("Please select any one Product from the list", answer(JOptionPane.OK_OPTION));
		fill(form, new int[] { 0 }, "Subscription", "Course", FUTURE, "9", "K", "12");
		click(form.getSaveButton());
		onEdt(() -> { });
		assertEquals("[[SuccessMaker Math, K, 12, Subscription, Course, 9, " + FUTURE + "]]", rows());
		addLicense(new int[] { 1 }, "Perpetual", "Product", "", "3", "1", "2");
		assertEquals("[[SuccessMaker Math, K, 12, Subscription, Course, 9, " + FUTURE + "], "
				+ "[SuccessMaker Reading, 1, 2, Perpetual, Product, 3, ]]", rows());
	}

	@Test
	public void generateEncodesTheRowsWithTheirEntityTypes() throws Exception
	{
		addLicense(new int[] { 0 }, "Subscription", "Subject", FUTURE, "25", "1", "5");
		addLicense(new int[] { 3 }, "Perpetual", "Course", "", "40", "6", "12");
		String key = generate("30");
		// Products are added in the generator's order, because the decoder matches licenses to
		// products by position.
		LicenseKey decoder = new LicenseKey();
		for (String product : PRODUCTS)
			decoder.addProduct(product);
		decoder.setKey(key);
		assertTrue(decoder.isValid());
		assertEquals(30, decoder.getConcurrentUseForBundle());
		assertEquals(LicenseKey.SUBJECT, decoder.getEntityTypeForProduct(PRODUCTS[0]));
		assertEquals(LicenseKey.COURSE, decoder.getEntityTypeForProduct(PRODUCTS[3]));
		assertEquals(LicenseKey.SUBSCRIPTION_LICENSE_TYPE, decoder.getTypeForProduct(PRODUCTS[0]));
		assertEquals(FUTURE, DateUtils.formatDate(decoder.getExpirationForProduct(PRODUCTS[0]).getTime()));
		assertEquals(LicenseKey.GRADE_6, decoder.getGradeRangeForProductStart(PRODUCTS[3]));
		assertEquals(40, decoder.getConcurrentUseForProduct(PRODUCTS[3]));
	}

	@Test
	public void generateAndDecodeNeedTheirInput() throws Exception
	{
		addLicense(new int[] { 0 }, "Perpetual", "Subject", "", "5", "1", "2");
		click(button("Generate"));
		assertEquals("Please enter concurrent users for bundle", answer(JOptionPane.OK_OPTION));
		onEdt(() -> gui.getNoOfBundleUsers().setText("0"));
		click(button("Generate"));
		assertEquals("Concurrent users for bundle must be greater than 0", answer(JOptionPane.OK_OPTION));
		click(button("Decode"));
		assertEquals("Please enter a valid license key to decode", answer(JOptionPane.OK_OPTION));
		// The refused decode leaves the key field empty.
		assertEquals("", keyField().getText());
	}

	@Test
	public void decodeFillsTheTableFromARegeneratedKey() throws Exception
	{
		addLicense(new int[] { 1 }, "Subscription", "Product", FUTURE, "8", "Pre K", "Adult_ED");
		addLicense(new int[] { 2 }, "Perpetual", "Subject", "", "6", "3", "9");
		String bundle = rows();
		generate("11");
		// Decoding the key of the current rows leaves them unchanged.
		decode();
		assertEquals(bundle, rows());
		String key = generate("11");
		click(button("New Bundle"));
		answer(JOptionPane.YES_OPTION);
		// New Bundle cleared the key field, so the key is put back before decoding.
		onEdt(() -> keyField().setText(key));
		decode();
		assertEquals(bundle, rows());
		// The decode also restores the bundle's users from the key.
		assertEquals("11", gui.getNoOfBundleUsers().getText());
	}

	@Test
	public void newBundleClearsTableUsersAndKey() throws Exception
	{
		addLicense(new int[] { 0 }, "Perpetual", "Subject", "", "5", "1", "2");
		generate("4");
		click(button("New Bundle"));
		assertEquals("Are you sure you want to create a new bundle?", answer(JOptionPane.YES_OPTION));
		onEdt(() -> { });
		assertEquals(0, gui.getBundleInfoTable().getRowCount());
		assertEquals("", gui.getNoOfBundleUsers().getText());
		assertEquals("", keyField().getText());
	}

	private void addLicense(int[] products, String licenseType, String entityType, String date, String users,
			String startGrade, String endGrade) throws Exception
	{
		click(button("Add License"));
		LicenseKeyFormPanel form = await(LicenseKeyFormPanel.class);
		fill(form, products, licenseType, entityType, date, users, startGrade, endGrade);
		click(form.getSaveButton());
		onEdt(() -> { });
	}

	/** Saves a license the form refuses, and returns the message it shows. */
	private String refused(int[] products, String licenseType, String date, String users, String startGrade,
			String endGrade) throws Exception
	{
		int rowsBefore = gui.getBundleInfoTable().getRowCount();
		click(button("Add License"));
		LicenseKeyFormPanel form = await(LicenseKeyFormPanel.class);
		// Every refusal checked here is independent of the entity type, so it is fixed.
		fill(form, products, licenseType, "Subject", date, users, startGrade, endGrade);
		click(form.getSaveButton());
		String message = answer(JOptionPane.OK_OPTION);
		// The refused form stays open. It is disposed so the next await finds a new form, not this
		// one.
		onEdt(form::dispose);
		assertEquals(rowsBefore, gui.getBundleInfoTable().getRowCount());
		return message;
	}

	private static void fill(final LicenseKeyFormPanel form, final int[] products, final String licenseType,
			final String entityType, final String date, final String users, final String startGrade,
			final String endGrade) throws Exception
	{
		// All fields are set in one EDT task, so no listener sees a half-filled form.
		onEdt(() -> {
			form.getProductsList().setSelectedIndices(products);
			form.getLicenseTypeCombo().setSelectedItem(licenseType);
			form.getProductTypeCombo().setSelectedItem(entityType);
			form.getProdExpDateText().setText(date);
			form.getConUsersForProduct().setText(users);
			form.getStartGradeRangeCombo().setSelectedItem(startGrade);
			form.getEndGradeRangeCombo().setSelectedItem(endGrade);
		});
	}

	private String generate(final String bundleUsers) throws Exception
	{
		onEdt(() -> gui.getNoOfBundleUsers().setText(bundleUsers));
		click(button("Generate"));
		assertEquals("Are you sure you want to generate a key?", answer(JOptionPane.YES_OPTION));
		onEdt(() -> { });
		return keyField().getText();
	}

	private void decode() throws Exception
	{
		click(button("Decode"));
		assertEquals("Are you sure you want to decode a key?", answer(JOptionPane.YES_OPTION));
		onEdt(() -> { });
	}

	private void doubleClickRow(final int row)
	{
		// This is queued, not waited for, because the double-click opens the modal form.
		SwingUtilities.invokeLater(() -> {
			JTable table = gui.getBundleInfoTable();
			table.setRowSelectionInterval(row, row);
			// Click count 2 at x 5, y row * rowHeight + 2 lands inside the row. For example, row 1
			// with height 16 gives y 18.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					5, row * table.getRowHeight() + 2, 2, false));
		});
	}

	/** The table's rows as the user sees them. */
	private String rows()
	{
		JTable table = gui.getBundleInfoTable();
		List<Object> rows = new ArrayList<Object>();
		for (int row = 0; row < table.getRowCount(); row++)
		{
			List<Object> cells = new ArrayList<Object>();
			for (int column = 0; column < table.getColumnCount(); column++)
				cells.add(table.getValueAt(row, column));
			rows.add(cells);
		}
		return rows.toString();
	}

	private static String items(JComboBox combo)
	{
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < combo.getItemCount(); i++)
			items.add(combo.getItemAt(i));
		return items.toString();
	}

	private JButton button(String text)
	{
		for (Component component : all(gui))
			if (component instanceof JButton && text.equals(((JButton) component).getText()))
				return (JButton) component;
		throw new AssertionError("no button " + text);
	}

	/** The text field that follows the "Generated Key" label. */
	private JTextField keyField()
	{
		for (Component component : all(gui))
			if (component instanceof JLabel && "Generated Key: ".equals(((JLabel) component).getText()))
				return (JTextField) component.getParent().getComponent(1);
		throw new AssertionError("no generated key field");
	}

	private static List<Component> all(Container container)
	{
		List<Component> found = new ArrayList<Component>();
		for (Component component : container.getComponents())
		{
			found.add(component);
			if (component instanceof Container)
				found.addAll(all((Container) component));
		}
		return found;
	}

	private static void onEdt(Runnable task) throws Exception
	{
		// This blocks the test thread until the task has run.
		SwingUtilities.invokeAndWait(task);
	}

	/** Clicks without waiting, as the click may open a modal dialog. */
	private static void click(AbstractButton button)
	{
		// invokeAndWait would block until the modal dialog closed, but only this thread answers
		// it.
		SwingUtilities.invokeLater(button::doClick);
	}

	private static <T extends Window> T await(Class<T> type) throws InterruptedException
	{
		// 200 tries, 50 ms apart, give the window about ten seconds to show.
		for (int i = 0; i < 200; i++)
		{
			for (Window window : Window.getWindows())
				if (type.isInstance(window) && window.isShowing())
					return type.cast(window);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showing");
	}

	/** Answers the showing option pane with the value, and returns its message. */
	private static String answer(final Object value) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			for (Window window : Window.getWindows())
			{
				// Only dialogs holding an option pane count, so an open license form is never
				// taken for a message.
				if (window instanceof JDialog && window.isShowing()
						&& ((JDialog) window).getContentPane().getComponentCount() > 0
						&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane)
				{
					final JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
					// Setting the pane's value closes its dialog and becomes the dialog's result,
					// as if the button had been pressed.
					onEdt(() -> pane.setValue(value));
					return String.valueOf(pane.getMessage());
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message shown");
	}
}
