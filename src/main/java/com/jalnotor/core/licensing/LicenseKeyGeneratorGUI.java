/*
 * Builds and reads bundle license keys, either through a Swing window or from command-line
 * arguments. Product, license-type, entity-type and grade lists come from a properties resource on
 * the classpath and are split into static arrays; a fixed map turns short product codes into full
 * names. In the window, each license becomes a row of display strings in the shared datarows
 * vector behind a read-only table model. Generate converts those rows back into ids for a fresh
 * encoder, and Decode rebuilds the rows from a typed key. main dispatches on its first two
 * arguments to encode, decode or print help, and prints any IllegalArgumentException message.
 */
package com.jalnotor.core.licensing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class LicenseKeyGeneratorGUI extends JFrame implements ActionListener, ListSelectionListener {
	private static final long serialVersionUID = -7355630226997056662L;
	/**
	 * The four lists are filled by loadProperties from comma-separated property values; a list
	 * stays null if its key is absent or loading fails.
	 */
	private static String[] productsList;
	private static String[] licenseTypeList;
	private static String[] productsTypeList;
	private static String[] gradeRangeList;
	private JPanel bundlePanel ;
	private JPanel buttonPanel;
	private JPanel bottomPanel;
	private JTextField generatedKey;
	private JTextField noOfBundleUsers;
	private JTextField bundleExpDate;
	private JButton generateButton;
	private JButton addLicenseButton;
	private JButton decodeButton;
	private JButton createBundleButton;
	/**
	 * Each element is a Vector of seven strings in getColumnNames order; the table model reads
	 * this same vector until resetBundle or decodeKey hands the model a new one.
	 */
	protected Vector datarows = new Vector();
	protected Vector columnNames;
	/**
	 * Running total of licenses accepted by validateListSize; only resetBundle sets it back to 0.
	 */
	protected int allProdListSize;
	protected LicenseKeyFormPanel keyFormPanel;
	protected MyTableModel tableModel;
	protected JTable table;
	/**
	 * Set true by a double-click, Generate and Decode, and false by Add License and resetBundle.
	 */
	private boolean editMode;
	/**
	 * Static, so the last decoder and encoder are shared by every instance and by the static
	 * command-line path.
	 */
	protected static LicenseKey keyDecoder;
	protected static LicenseKeyEncoder keyEncoder;
	private static final String COMMA = ",";
	private static final String FORWARD_SLASH = "/";
	private static final String PRODUCT_TYPES = "ProductTypes";
	private static final String PRODUCTS = "Products";
	private static final String LICENSE_TYPES = "LicenseTypes";
	private static final String GRADE_RANGE = "GradeRange";
	private static final String PATH = "/com/jalnotor/core/licensing/License.lic";
	private static final String LOG4J_PROPERTIES_PATH = "./conf/log4j.properties";
	/**
	 * Maps upper-case product codes to full product names; rebuilt by populateProductsMap on each
	 * successful load.
	 */
	private static Map products;

	/**
	 * LicenseKeyGeneratorGUI contructor 
	 */
	public LicenseKeyGeneratorGUI() {
		super("License Key Generator");
		// The encoder exists before the UI is built; generateKey and resetBundle replace it later.
		keyEncoder = new LicenseKeyEncoder();
		// Reloads the lists even though main has already loaded them, so a frame built outside
		// main still has them.
		loadProperties();
		createUI();
		this.editMode = false;
	}

	/**
	 * Loads license properties file 
	 */
	private static void loadProperties() {
		Properties keyProps = new Properties();
		//Load the keys from the properties file 
		try{
			// If the resource is missing, getResource returns null and openStream fails. The catch
			// below only prints the error, so arrays from an earlier load are kept.
			keyProps.load(LicenseKeyGeneratorGUI.class.getResource(PATH).openStream());
			if (keyProps.containsKey(PRODUCT_TYPES)){
				productsTypeList = keyProps.getProperty(PRODUCT_TYPES).split(COMMA);
			}
			if (keyProps.containsKey(PRODUCTS)){
				productsList = keyProps.getProperty(PRODUCTS).split(COMMA);
			}
			if (keyProps.containsKey(LICENSE_TYPES)){
				licenseTypeList = keyProps.getProperty(LICENSE_TYPES).split(COMMA);
			}
			if (keyProps.containsKey(GRADE_RANGE)){
				gradeRangeList = keyProps.getProperty(GRADE_RANGE).split(COMMA);
			}  
			// Runs only after a successful load, so a failed first load leaves the products map
			// unset.
			populateProductsMap();
		}catch(Exception e){
			System.out.println("Exception while loading license properties file."+e);
		}

	} 

	/** 
	 * Creates UI for license key generator
	 */
	private void createUI() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(getBundlePanel(),BorderLayout.NORTH);
		mainPanel.add(new JScrollPane(getBundleInfoTable()),BorderLayout.CENTER);
		mainPanel.add(getBottomPanel(),BorderLayout.SOUTH);
		getContentPane().add(mainPanel);
		// The frame becomes visible here, before the column widths are fixed below.
		setSize(730, 450);
		setVisible(true);  
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				// Closing the window ends the whole JVM, not just this frame.
				System.exit(0);
			}
		});
		// Must run after the table exists; it is also re-run after every table refresh, which
		// rebuilds the columns.
		setColumnWidth();
	}

	/**
	 *  Gets bundle panel 
	 * @return bundlePanel
	 */
	private JPanel getBundlePanel() {
		// Only the panel itself is lazy; the layout and children are added on every call, so this
		// relies on createUI calling it once.
		if(bundlePanel == null)
			bundlePanel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		bundlePanel.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The 110-pixel right inset, together with the empty panel in column 1, sets the width of
		// the label column.
		gbc.insets = new Insets(0,10,0,110);
		bundlePanel.add(new JLabel("<html><b><u>Bundle</u></b></html>"),gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = new Insets(0,0,0,110);
		bundlePanel.add(new JPanel(),gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = new Insets(10,10,0,0);
		bundlePanel.add(new JLabel("Creation Date: (MM-DD-YYYY)"),gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		// This read-only field shows the current date, as built by getCurrentDate.
		bundlePanel.add(getExpDateForBundle(),gbc);
		gbc.gridx = 0;
		gbc.gridy = 2;
		bundlePanel.add(new JLabel("Number of Concurrent Users: "),gbc);
		gbc.gridx = 1;
		gbc.gridy = 2;
		bundlePanel.add(getNoOfBundleUsers(),gbc);
		gbc.gridx = 1;
		gbc.gridy = 3;
		// The wider right inset on the button row keeps Add License narrower than the fields above
		// it.
		gbc.insets = new Insets(10,10,0,120);
		bundlePanel.add(getAddLicenseButton(),gbc);
		gbc.gridx = 0;
		gbc.gridy = 4;
		// An empty label in row 4 closes the grid.
		bundlePanel.add(new JLabel(),gbc);
		return bundlePanel;
	}

	/**
	 *  Gets  expiration date for bundle 
	 * @return bundleExpDate
	 */
	protected JTextField getExpDateForBundle(){
		if(bundleExpDate == null){
			bundleExpDate = new JTextField(20);
			// Not editable, so the date always comes from getCurrentDate and resetBundle.
			bundleExpDate.setEditable(false);
			bundleExpDate.setText(getCurrentDate());
		}
		return bundleExpDate;
	}

	/**
	 *  Gets no Of bundle users
	 * @return noOfBundleUsers
	 */
	protected JTextField getNoOfBundleUsers(){
		if(noOfBundleUsers == null){
			noOfBundleUsers = new JTextField();
			// Strips every non-digit and caps the text at 8 characters. The largest value,
			// 99999999, fits in an int, so the later parseInt calls cannot overflow.
			setCustomValidation(noOfBundleUsers,"[^0-9]",8);
		}
		return noOfBundleUsers;
	}

	/**
	 * Returns a JTable that used for displaying the bundle information
	 * @return table 
	 */
	protected JTable getBundleInfoTable(){
		if(table == null){
			table = new JTable(getTableModel());
			table.setShowGrid(true);
			// Fixes the preferred height at 120 pixels; the enclosing scroll pane handles
			// overflow.
			table.setPreferredSize(new Dimension(table.getWidth(), 120));
			table.getTableHeader().setReorderingAllowed(false);
			// Registers this frame for selection events, which valueChanged ignores; generateKey
			// removes the registration and decodeKey adds it again.
			table.getSelectionModel().addListSelectionListener(this);
			table.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent evt){
					// A double-click copies the selected row's seven cells and appends the row
					// index as a string at position 7. The form therefore gets eight values and
					// can tell which row it edits.
					if (evt.getClickCount() == 2)  {
						//contains values to edit form
						Vector editFormValues = new Vector();

						//get the entire row from table
						for(int i=0;i<getBundleInfoTable().getColumnCount();i++){
							editFormValues.add(getBundleInfoTable().getValueAt(getBundleInfoTable().getSelectedRow(), i));
						}
						//get the selected row value, which useful while editing for getting edited values from vector
						editFormValues.add(getBundleInfoTable().getSelectedRow()+"");
						//enable the edit mode
						setEditMode(true);
						//show form with column values
						showEditFormPanel(editFormValues);
					}
				}
			});
		}
		return table;
	}

	/**
	 * @return MyTableModel myTableModel
	 */
	protected MyTableModel getTableModel(){
		if(tableModel == null){
			// The model wraps datarows directly, so a row added to datarows appears after the next
			// refreshTable call.
			tableModel = new MyTableModel(datarows,getColumnNames());
		}
		return tableModel;
	}

	/**
	 *  Contains column names for the table  
	 * @return columnNames
	 */
	private Vector getColumnNames(){
		if(columnNames == null){
			columnNames = new Vector();
			columnNames.add("Product Name");
			columnNames.add("Start Grade");
			columnNames.add("End Grade");
			columnNames.add("License Type");
			columnNames.add("Entity Type");
			columnNames.add("Concurrent Users");
			columnNames.add("Product Exp Date");
		}

		return columnNames;
	}

	/**
	 *  Set width for columns in the table 
	 */
	private void setColumnWidth() {
		// Pins the first five columns to 180, 70, 70, 95 and 90 pixels (505 in total); the
		// concurrent-users and expiration columns share what is left.
		TableColumn col0 = getBundleInfoTable().getColumnModel().getColumn(0);
		col0.setMaxWidth(180);
		col0.setMinWidth(180);
		col0.setPreferredWidth(180);
		TableColumn col1 = getBundleInfoTable().getColumnModel().getColumn(1);
		col1.setMaxWidth(70);
		col1.setMinWidth(70);
		col1.setPreferredWidth(70);
		TableColumn col2 = getBundleInfoTable().getColumnModel().getColumn(2);
		col2.setMaxWidth(70);
		col2.setMinWidth(70);
		col2.setPreferredWidth(70);
		TableColumn col3 = getBundleInfoTable().getColumnModel().getColumn(3);
		col3.setMaxWidth(95);
		col3.setMinWidth(95);
		col3.setPreferredWidth(95);
		TableColumn col4 = getBundleInfoTable().getColumnModel().getColumn(4);
		col4.setMaxWidth(90);
		col4.setMinWidth(90);
		col4.setPreferredWidth(90);
	}

	/**
	 * Gets generated key
	 * @return generatedKey
	 */
	private JTextField getGeneratedKey(){
		if(generatedKey == null){
			generatedKey = new JTextField(40);
			// The key field is editable, so a key can be pasted here and decoded, and generateKey
			// writes its result here.
			generatedKey.setBackground(Color.WHITE);
		}
		return generatedKey;
	}

	/**
	 *  Gets bottom panel that contains Generate key panel and button panel
	 * @return bottomPanel
	 */
	private JPanel getBottomPanel(){
		if(bottomPanel == null){
			bottomPanel = new JPanel();
			bottomPanel.setLayout(new BorderLayout());
			bottomPanel.add(getGenerateKeyPanel(),BorderLayout.NORTH);
			bottomPanel.add(getButtonPanel(),BorderLayout.CENTER);
		}
		return bottomPanel;
	}
	/**
	 *  Contains panel for creating/propagating a license id using product information
	 * @return genKeyPanel
	 */
	private JPanel getGenerateKeyPanel(){ 
		// Unlike the other getters, this builds a new panel on each call; getBottomPanel calls it
		// once.
		JPanel genKeyPanel = new JPanel();
		genKeyPanel.setLayout(new FlowLayout());
		genKeyPanel.add(new JLabel("Generated Key: "));
		genKeyPanel.add(getGeneratedKey());
		return genKeyPanel;
	}
	/**
	 *  Gets button panel
	 * @return buttonPanel
	 */
	private JPanel getButtonPanel(){
		if(buttonPanel == null){
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout());
			buttonPanel.add(getNewBundleButton());
			buttonPanel.add(getGenerateButton());
			buttonPanel.add(getDecodeButton());
		}
		return buttonPanel;
	}

	/**
	 *  Gets generate button
	 * @return generateButton
	 */
	private JButton getGenerateButton(){
		if(generateButton == null){
			generateButton = new JButton("Generate");
			generateButton.addActionListener(this);
			// Starts disabled; refreshInfoTable enables it once at least one row has been added.
			generateButton.setEnabled(false);
		}
		return generateButton;
	}
	/**
	 *  Gets decode button
	 * @return decodeButton
	 */
	private JButton getDecodeButton(){
		if(decodeButton == null){
			decodeButton = new JButton("Decode");
			decodeButton.addActionListener(this);
		}
		return decodeButton; 
	}
	/**
	 *  Gets new bundle button
	 * @return createBundleButton
	 */
	private JButton getNewBundleButton(){
		if(createBundleButton == null){
			createBundleButton = new JButton("New Bundle");
			createBundleButton.addActionListener(this);
		}
		return createBundleButton;
	}
	/**
	 *  Gets add license button
	 * @return addLicenseButton
	 */
	private JButton getAddLicenseButton(){
		if(addLicenseButton == null){
			addLicenseButton = new JButton("Add License");
			addLicenseButton.addActionListener(this);
		}
		return addLicenseButton;
	}
	/**
	 *  Shows edit form panel when user double clicks on product
	 * @param formValues
	 * @return void
	 */
	private void showEditFormPanel(Vector formValues){
		LicenseKeyFormPanel editFormPanel = new LicenseKeyFormPanel(this,productsList,
				productsTypeList,licenseTypeList,gradeRangeList,formValues);
		editFormPanel.setSize(450, 450);
		// The dialog is modal, so setVisible blocks until it closes; validate and repaint then
		// refresh this frame's view.
		editFormPanel.setModal(true);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// Centres the dialog: a 1920-pixel-wide screen gives x = (1920 - 450) / 2 = 735.
		int x = (((int)(toolkit.getScreenSize().getWidth()) - editFormPanel.getWidth()) / 2);
		int y = (((int)(toolkit.getScreenSize().getHeight()) - editFormPanel.getHeight()) / 2);
		editFormPanel.setLocation(x,y);
		editFormPanel.setVisible(true);
		editFormPanel.validate();
		editFormPanel.repaint();
	}
	/**
	 *  Resets Bundle information. This is useful when user wants to create a fresh bundle
	 * @return void
	 */
	private void resetBundle(){
		// Points the model at a new empty vector before datarows is cleared. The next
		// refreshInfoTable passes datarows back to the model.
		getTableModel().refreshTable(new Vector(),getColumnNames());
		// Zeroing the counter lets validateListSize accept a full bundle again.
		allProdListSize = 0;
		datarows.clear();
		getNoOfBundleUsers().setText("");
		getGeneratedKey().setText("");
		getAddLicenseButton().setEnabled(true);
		getDecodeButton().setEnabled(true);
		getGenerateButton().setEnabled(false);
		getExpDateForBundle().setText(getCurrentDate());
		setEditMode(false);
		// A new encoder drops every product setting from the previous bundle.
		keyEncoder = new LicenseKeyEncoder();
	}
	/**
	 *  Decodes the key and displays the decoded key info in UI
	 * @return void
	 */
	private void decodeKey(){
		// Restores the selection registration that generateKey removed.
		getBundleInfoTable().getSelectionModel().addListSelectionListener(this);
		keyDecoder =new LicenseKey();
		// Registers every configured product in file order, as generateKey does for the encoder. A
		// null productsList fails here.
		for(int i=0;i<productsList.length;i++){
			keyDecoder.addProduct(productsList[i]);
		}
		// The decoder reads whatever text is in the key field.
		keyDecoder.setKey(getGeneratedKey().getText());
		// The table is emptied before validity is checked, so an invalid key leaves an empty table
		// and shows no message.
		getTableModel().refreshTable(new Vector(),getColumnNames());
		datarows.clear();
		if(keyDecoder.isValid()){
			// For each licence in the key, copies that product's values into a single-product
			// LicenseKey, because refreshInfoTable reads all values by product name.
			for(int i=0;i<keyDecoder.getNumberOfLicensesInBundle();i++){
				LicenseKey dto = new LicenseKey();
				String product = keyDecoder.getLicenseNameForIndex(i);
				dto.addProduct(product);
				dto.setGradeRangeForProduct(keyDecoder.getGradeRangeForProductStart(product),keyDecoder.getGradeRangeForProductEnd(product),product);
				dto.setTypeForProduct(product,keyDecoder.getTypeForProduct(product));
				dto.setConcurrentUseForBundle(keyDecoder.getConcurrentUseForBundle());
				dto.setConcurrentUseForProduct(product,keyDecoder.getConcurrentUseForProduct(product));
				dto.setExpirationForProduct(product,keyDecoder.getExpirationForProduct(product));
				dto.setEntityTypeForProduct(product, keyDecoder.getEntityTypeForProduct(product));
				refreshInfoTable(dto,product);
			}
			// The bundle user count is written only for a valid key; otherwise the field keeps its
			// old text.
			getNoOfBundleUsers().setText(keyDecoder.getConcurrentUseForBundle()+"");
		}
	}
	/**
	 *  Generates the key using the encoder and displays key info in UI
	 * @return void
	 */
	private void generateKey(){
		// A new encoder on each press means only the current table rows are encoded.
		keyEncoder = new LicenseKeyEncoder();
		for(int i=0;i<productsList.length;i++){
			keyEncoder.addProduct(productsList[i]);
		}
		editMode = true;
		getAddLicenseButton().setEnabled(false);
		getGenerateButton().setEnabled(false);
		getDecodeButton().setEnabled(true);
		// Generating locks the bundle: Add License and Generate are disabled and selection events
		// are no longer received.
		getBundleInfoTable().getSelectionModel().removeListSelectionListener(this);
		// bundleProperties must follow the product registration above, because it sets values by
		// product name on this encoder.
		bundleProperties();
		getGeneratedKey().setText(keyEncoder.getKey());
	}

	/**
	 *  Refreshes info table after adding a license from form panel
	 * @param licenseKey
	 * @param product
	 * @return void
	 */
	public void refreshInfoTable(LicenseKey licenseKey,String product) {
		// Cells are added in the same order as getColumnNames, which bundleProperties relies on
		// when it reads them back by position.
		Vector row = new Vector();
		row.add(product);
		row.add(getGradeIdName(licenseKey.getGradeRangeForProductStart(product)));
		row.add(getGradeIdName(licenseKey.getGradeRangeForProductEnd(product)));
		row.add(getLicTypeName(licenseKey.getTypeForProduct(product)));
		row.add(getEntityTypeName(licenseKey.getEntityTypeForProduct(product)));
		row.add(licenseKey.getConcurrentUseForProduct(product)+"");
		String formattedDate = DateUtils.formatDate(licenseKey.getExpirationForProduct(product).getTime());
		// Blanks the date when the perpetual sentinel ends with the formatted text, so perpetual
		// licences show an empty cell. getExpirationDate maps an empty cell back to the sentinel.
		if(Constants.EXP_DATE_VAL_PERP.endsWith(formattedDate)){
			formattedDate = "";
		}
		row.add(formattedDate);
		datarows.add(row);
		// Passing datarows links the model back to the live vector after a reset or decode gave it
		// a temporary one.
		getTableModel().refreshTable(datarows,getColumnNames());
		getGenerateButton().setEnabled(true);
		// The refresh rebuilds the table columns and loses fixed widths, so they are applied
		// again.
		setColumnWidth();
		validate();
		this.repaint();
	}

	/**
	 *  Sets bundle information to key encoder
	 * @return void
	 */
	private void bundleProperties(){
		// The caller has already checked that this field is non-blank and above 0; the digit
		// filter keeps it within int range.
		keyEncoder.setConcurrentUseForBundle(Integer.parseInt(getNoOfBundleUsers().getText()));
		for(int i=0;i<getBundleInfoTable().getRowCount();i++){
			// m is a column cursor that is pre-incremented before each read, walking columns 1 to
			// 6 after the product name in column 0.
			int m = 0;
			String product = (String)getBundleInfoTable().getValueAt(i, m);
			// Turns displayed grade names back into ids. For getGradeIdName and getGradeID to
			// round-trip, numbered grade ids must equal the grade plus 2, as printList's listing
			// shows (3 for GRADE_1).
			keyEncoder.setGradeRangeForProduct(getGradeID(getBundleInfoTable().getValueAt(i, ++m).toString()),
					getGradeID(getBundleInfoTable().getValueAt(i, ++m).toString()),product);
			// The displayed type names, such as Perpetual, are parsed back into ids through
			// LicenseType and EntityType.
			keyEncoder.setTypeForProduct(product,LicenseType.getValueOf(getBundleInfoTable().getValueAt(i, ++m).toString()).getId());
			keyEncoder.setEntityTypeForProduct(product,EntityType.getValueOf(getBundleInfoTable().getValueAt(i, ++m).toString()).getId());
			keyEncoder.setConcurrentUseForProduct(product,Integer.parseInt(getBundleInfoTable().getValueAt(i, ++m).toString()));
			// An empty cell becomes the perpetual sentinel date; a date that fails validation
			// becomes null.
			keyEncoder.setExpirationForProduct(product,getExpirationDate(getBundleInfoTable().getValueAt(i, ++m).toString()));
		}
		// Encoding runs only after every row has been applied.
		keyEncoder.encode();
	}
	/**
	 * Add zero while formating time
	 * @param num
	 * @return Formated time
	 */
	protected String addDigit(int num){
		// Pads to two digits: 7 becomes "07", while 12 stays "12".
		if(num<10){
			return ("0"+num);
		}else{
			return (""+num);
		}
	}
	/**
	 * Gets license type name
	 * @param type 
	 * @return license type name
	 */
	private static String getLicTypeName(int type) {
		// Any id other than the two known types is shown as Invalid Type. bundleProperties would
		// then have to parse that text back.
		if(type==LicenseKey.PERPETUAL_LICENSE_TYPE){
			return ("Perpetual");
		}else if(type==LicenseKey.SUBSCRIPTION_LICENSE_TYPE){
			return ("Subscription");
		}
		return ("Invalid Type");
	}	
	/**
	 * Gets Entity Type Name
	 * @param type
	 * @return Entity Type Name
	 */
	private String getEntityTypeName(int type){
		if(type==LicenseKey.SUBJECT){
			return ("Subject");
		}else if(type==LicenseKey.PRODUCT){
			return ("Product");
		}else if(type==LicenseKey.COURSE){			
			return ("Course");
		}
		return ("Invalid Type");
	}
	/**
	 * @return boolean value if list size is valid
	 * @param int size
	 */
	protected boolean validateListSize(int size){
		// Accepts when the running total plus size does not exceed the encoder's maximum. With a
		// maximum of 4 and 3 already counted, size 1 gives 4 < 5 and the total becomes 4; size 2
		// gives 5 < 5 and is rejected with the total unchanged.
		if((size+allProdListSize)<(keyEncoder.getMaximumLicensesPerBundle()+1)){
			allProdListSize = allProdListSize + size;
			return true;
		}
		return false;
	}
	/**
	 *  Gets current date
	 * @return String date
	 */
	private String getCurrentDate(){
		Calendar today = new GregorianCalendar();
		// Calendar months start at 0, so month index 2 plus 1 is padded to "03".
		String m = addDigit(today.get(Calendar.MONTH)+1);
		String d = addDigit(today.get(Calendar.DATE));
		String y = String.valueOf(today.get(Calendar.YEAR));

		// Joins the parts with slashes, giving a month/day/year string.
		return m+"/"+d+"/"+y;
	}
	/**
	 * Set custom validation for text field
	 * @param txtComponent
	 * @param argStr
	 * @param leng
	 * @return void
	 */
	public void setCustomValidation(final JTextField txtComponent,final String argStr,final int leng){
		txtComponent.addKeyListener(new KeyListener(){	
			public void keyPressed(KeyEvent e) {}
			public void keyTyped(KeyEvent e) {}
			public void keyReleased(KeyEvent e){
				// Runs on key release and removes every match of the pattern, so with "[^0-9]"
				// typing "12a" leaves "12".
				String oldStr = txtComponent.getText();
				String newStr = oldStr.replaceAll(argStr, "");
				// The text is rewritten only when something was removed, so ordinary typing does
				// not reset the caret.
				if (oldStr.compareTo(newStr) != 0){
					txtComponent.setText(txtComponent.getText().replaceAll(argStr, ""));
				}
				// After filtering, the text is cut to leng characters; with 8, a ninth digit is
				// dropped.
				if(txtComponent.getText().length()>leng){	
					txtComponent.setText(txtComponent.getText().substring(0,leng));
				}
			}
		});
	}
	/**
	 * Keeps its own row and column vectors instead of DefaultTableModel's storage. Every accessor
	 * below reads these, and refreshTable swaps the row vector in place.
	 */
	public class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = -3156512230946999507L;
		Vector rows;
		Vector columns;
		public MyTableModel(Vector rows,Vector columns){
			this.rows = rows;
			this.columns = columns;
			// Fires while no listener is attached yet, so the event reaches nobody.
			fireTableChanged(null);
		}	
		public int getColumnCount(){
			return columns.size();
		}
		public int getRowCount(){
			// A null row vector counts as an empty table.
			if(rows != null){
				return rows.size();
			}
			return 0;
		}
		public Object getValueAt(int rowIndex ,int columnIndex){
			// Each row must be a Vector; the cast fails for any other row object.
			Vector rowVector = (Vector)rows.elementAt(rowIndex);
			return rowVector.elementAt(columnIndex);
		}
		public boolean isCellEditable(int row, int column){
			// All cells are read-only, so changes go through the edit form opened by a
			// double-click.
			return false;
		}
		public String getColumnName(int column){
			Object id = null;
			if (column < columns.size()){
				id = columns.elementAt(column);
			}
			// Columns beyond the stored names fall back to DefaultTableModel's spreadsheet-style
			// names.
			return id == null ? super.getColumnName(column) : id.toString();
		}

		public void setValueAt(Object aValue, int row, int column){
			Vector rowVector = (Vector)rows.elementAt(row);
			rowVector.setElementAt(aValue, column);
			fireTableCellUpdated(row, column);
		}

		/**
		 * Only the row vector is replaced; inColumns is not stored. A null event makes JTable
		 * treat the change as a structure change and rebuild its columns.
		 */
		public void refreshTable(Vector inRows, Vector inColumns){
			rows = inRows;
			fireTableChanged(null);
		}
	}
	/**
	 *  Gets grade Id Name
	 * @param grade
	 * @return String value
	 */
	protected String getGradeIdName(int grade){
		if(grade == LicenseKey.GRADE_PRE_K){
			return ("Pre K");
		}else if(grade == LicenseKey.GRADE_K){
			return ("K");
		}else if(grade == LicenseKey.ADULT_EDUCATION){
			return ("Adult_ED");
		}
		// Numbered grades are shown as the id minus 2, so id 5 is displayed as "3".
		return (grade-2)+"";

	}
	/**
	 * @param date
	 * @return date as calendar
	 */
	private static Calendar getExpirationDate(String date) {
		Calendar locCalendar = null;
		// An empty cell or the perpetual input string maps to the fixed perpetual expiration date.
		if ("".equals(date) || Constants.INPUT_STR_PER.equals(date)) {
			locCalendar = DateUtils.getDateAsCalender(Constants.EXP_DATE_VAL_PERP);
		} else {
			// Both checks must pass; otherwise the method returns null.
			if (DateUtils.isValidDate(date) && DateUtils.isValidExpirationDate(date)) {
				locCalendar = DateUtils.getDateAsCalender(date);
			}
		}
		return locCalendar;
	}

	/**
	 * Gets expiration date
	 * @param date
	 * @param licenseType (0 to perpetual license type)
	 * @return Calendar object
	 */
	private static Calendar getExpirationDate(String date, int licenseType){
		Calendar locCalendar = null;
		// Perpetual licences ignore the given date and always get the sentinel. Other dates are
		// parsed without checks, because encodeCommand validates them first.
		if(LicenseKey.PERPETUAL_LICENSE_TYPE == licenseType){
			locCalendar = DateUtils.getDateAsCalender(Constants.EXP_DATE_VAL_PERP);
		} else {
			locCalendar = DateUtils.getDateAsCalender(date);
		}
		return locCalendar;
	}
	/**
	 * validate expiration date 
	 * @param date
	 * @param licenseType
	 */
	private static void validateExpirationDate(String[] date, String[] licenseType) {
		boolean valid = true;
		int locLicenseType = -1;
		// Both arrays are required, and they must have one license type per date.
		if (date == null || licenseType == null){
			throw new IllegalArgumentException(Constants.INVALID_ARGUMENTS);
		}
		if (date.length != licenseType.length){
			throw new IllegalArgumentException(Constants.INVALID_ARGUMENTS);
		}
		for (int i = 0; i < date.length; i++){
			locLicenseType = Integer.parseInt(licenseType[i]);
			// Only non-perpetual entries have their date checked, so any text is accepted as the
			// date of a perpetual licence.
			if(LicenseKey.PERPETUAL_LICENSE_TYPE != locLicenseType){
				valid = valid && DateUtils.isValidDate(date[i])
						&& DateUtils.isValidExpirationDate(date[i]);
			}
			// Stops at the first bad date, and the exception carries a single message regardless
			// of which entry failed.
			if(!valid){
				break;
			}
		}
		if(!valid){
			throw new IllegalArgumentException(Constants.INVALID_EXPIRATION_DATE);
		}
	}

	/**
	 *  Validates command line arguments and sets them on a key encoder
	 * @param args
	 * @return boolean value
	 */
	private static boolean encodeCommand(String[] args){
		String[] prdList = null;
		String[] licType = null;
		String[] entType = null;
		String[] expDate = null;
		String[] conUsers = null;
		String[] stGrade = null;
		String[] edGrade  = null;
		String prodDec = null;
		// Exactly ten arguments are expected: mode, enc, bundle users, then seven comma-separated
		// lists, as in the usage text.
		if(args.length != 10){
			throw new IllegalArgumentException(Constants.INVALID_ARGUMENTS);
		}
		LicenseKeyEncoder locLiEnc = new LicenseKeyEncoder();
		for(int i=0;i<productsList.length;i++){
			locLiEnc.addProduct(productsList[i]);
		}
		// Key version 3 matches the version decodeCommand sets before decoding.
		locLiEnc.setKeyVersion(3);  
		int size= locLiEnc.getMaximumLicensesPerBundle();
		validateArguments(args[Constants.ARG_CONC_BNDL],Constants.ARG_CONC_BNDL);
		prdList = getStringList(args,size,Constants.ARG_PROD_LST);
		validateArguments(prdList,Constants.ARG_PROD_LST);
		licType = getStringList(args,size,Constants.ARG_LIC_TYP);
		validateArguments(licType,Constants.ARG_LIC_TYP);
		entType = getStringList(args,size,Constants.ARG_ENT_TYP);
		validateArguments(entType,Constants.ARG_ENT_TYP);
		expDate = getStringList(args,size,Constants.ARG_EXP_DAT);		
		// Dates are checked after the license types, so the parseInt of each type inside
		// validateExpirationDate already has valid numbers.
		validateExpirationDate(expDate,licType);
		conUsers = getStringList(args,size,Constants.ARG_CON_USR);
		validateArguments(conUsers,Constants.ARG_CON_USR);
		stGrade = getStringList(args,size,Constants.ARG_STA_GRD);
		validateArguments(stGrade,Constants.ARG_STA_GRD);
		edGrade = getStringList(args,size,Constants.ARG_END_GRD);
		validateArguments(edGrade,Constants.ARG_END_GRD);
		// Length mismatches are checked only after every list's values are valid, so a bad value
		// is reported before a wrong count.
		if (prdList.length != licType.length) {
			throw new IllegalArgumentException(Constants.INVALID_LICENSE_TYPE);
		}
		if (prdList.length != entType.length){
			throw new IllegalArgumentException(Constants.INVALID_ENTITY_TYPE);
		}
		if (prdList.length != expDate.length){
			throw new IllegalArgumentException(Constants.INVALID_EXPIRATION_DATE);
		}
		if (prdList.length != conUsers.length){
			throw new IllegalArgumentException(Constants.INVALID_CONCURRENT_USER);
		}
		if (prdList.length != stGrade.length){
			throw new IllegalArgumentException(Constants.INVALID_START_GRADE);
		}
		if (prdList.length != edGrade.length){
			throw new IllegalArgumentException(Constants.INVALID_END_GRADE);
		}		
		locLiEnc.setConcurrentUseForBundle(Integer.parseInt(args[Constants.ARG_CONC_BNDL]));	
		for(int i=0;i<prdList.length;i++){
			if(prdList[i] != null){
				// The code given on the command line is matched case-insensitively and turned into
				// the full product name the encoder uses.
				prodDec = getProductName(prdList[i]);
				locLiEnc.setConcurrentUseForProduct(prodDec,Integer.parseInt(conUsers[i]));
				locLiEnc.setExpirationForProduct(prodDec,getExpirationDate(expDate[i],Integer.parseInt(licType[i])));
				locLiEnc.setGradeRangeForProduct(Integer.parseInt(stGrade[i]),Integer.parseInt(edGrade[i]),prodDec);
				locLiEnc.setTypeForProduct(prodDec,Integer.parseInt(licType[i]));
				locLiEnc.setEntityTypeForProduct(prodDec, Integer.parseInt(entType[i]));
			}
		}
		// The key is printed only after every product is set; on success the method always returns
		// true, and any failure throws.
		locLiEnc.encode();
		System.out.println(locLiEnc.getKey());
		return true;		
	}

	/**
	 * Check whether given string argument is integer or not
	 * @param numStr
	 * @return boolean value
	 */
	private static boolean isInteger(String numStr){
		boolean isValid = true;
		try{
			// Anything Integer.parseInt accepts counts as an integer, including a signed value
			// such as "-3".
			Integer.parseInt(numStr);
		}catch (NumberFormatException e){
			isValid = false;
		}
		return isValid;
	}
	/**
	 * Validates the given argument by product,licence type,entity type etc
	 * @param arg
	 * @param type
	 * @return void
	 */
	private static void validateArguments(String arg,int type){
		boolean isValid = false;
		// type selects which rule applies; an unknown type is accepted silently by the default
		// case.
		switch (type) {
		case Constants.ARG_CONC_BNDL:
			if (!isInteger(arg)){
				throw new IllegalArgumentException(Constants.INVALID_BUNDLE_USER);
			}
			break;
		case Constants.ARG_PROD_LST:
			// A product code is valid when the products map holds it after upper-casing.
			isValid = getProductName(arg)!=null;
			if (!isValid){
				throw new IllegalArgumentException(Constants.INVALID_PRODUCT);
			}
			break;
		case Constants.ARG_LIC_TYP:
			isValid = isInteger(arg);
			if (isValid) {
				int licTyp = Integer.parseInt(arg);
				isValid = ((licTyp == LicenseKey.PERPETUAL_LICENSE_TYPE)
						|| (licTyp == LicenseKey.SUBSCRIPTION_LICENSE_TYPE));
			}
			if (!isValid){
				throw new IllegalArgumentException(Constants.INVALID_LICENSE_TYPE);
			}
			break;
		case Constants.ARG_ENT_TYP:
			isValid = isInteger(arg);
			if (isValid) {
				int enty = Integer.parseInt(arg);
				isValid = ((enty == LicenseKey.COURSE)
						|| (enty == LicenseKey.SUBJECT) || (enty == LicenseKey.PRODUCT));
			}
			if (!isValid) {
				throw new IllegalArgumentException(Constants.INVALID_ENTITY_TYPE);
			}
			break;
		case Constants.ARG_CON_USR:
			if (!isInteger(arg)){
				throw new IllegalArgumentException(Constants.INVALID_CONCURRENT_USER);
			}
			break;
		case Constants.ARG_STA_GRD: {
			// Start grades are checked by name through getGradeID ("pre K", "K", "1" to "12",
			// "Adult_ED").
			if (LicenseKey.INVALID_GRADE == (getGradeID(arg))){
				throw new IllegalArgumentException(Constants.INVALID_START_GRADE);
			}
		}
		break;
		case Constants.ARG_END_GRD:
			isValid = isInteger(arg);
			// End grades must be numeric ids equal to one of the LicenseKey grade constants.
			if (isValid) {
				int grd = Integer.parseInt(arg);
				isValid = ((grd == LicenseKey.GRADE_PRE_K) ||
						(grd == LicenseKey.GRADE_K) ||
						(grd == LicenseKey.GRADE_1) ||
						(grd == LicenseKey.GRADE_2) ||
						(grd == LicenseKey.GRADE_3) ||
						(grd == LicenseKey.GRADE_4) ||
						(grd == LicenseKey.GRADE_5) ||
						(grd == LicenseKey.GRADE_6) ||
						(grd == LicenseKey.GRADE_7) ||
						(grd == LicenseKey.GRADE_8) ||
						(grd == LicenseKey.GRADE_9) ||
						(grd == LicenseKey.GRADE_10) ||
						(grd == LicenseKey.GRADE_11) ||
						(grd == LicenseKey.GRADE_12) || (grd == LicenseKey.ADULT_EDUCATION));
			}
			if (!isValid){
				throw new IllegalArgumentException(Constants.INVALID_END_GRADE);
			}
			break;
		default:
			break;

		}
	}
	/**
	 * Gets list of strings from given command line argument
	 * @param list
	 * @param size
	 * @param index
	 * @return list values
	 */
	private static String[] getStringList(String[] list,int size,int index){
		String inQuestion = list[index];
		// Only the whole argument is trimmed. With "A, B" the second element keeps its leading
		// space and fails the product lookup.
		inQuestion = inQuestion.trim();
		String[] result;
		// String.split drops trailing empty strings, so "A," yields one element; text without a
		// comma becomes a one-element array.
		if (inQuestion.indexOf(COMMA)!= -1) {
			result = inQuestion.split(COMMA);
		}else{
			result = new String[1];
			result[0] = inQuestion;
		}
		return result;
	}
	/**
	 *  Validates arguments after splitting
	 * @param args
	 * @param type
	 * @return void
	 */
	private static void validateArguments(String[] args,int type){
		// Validation stops at the first element that throws.
		for(int i=0;i<args.length;i++){
			validateArguments(args[i],type);
		}
	}
	/**
	 * Decodes the key and collects the decoded key info 
	 * @param args
	 * @return boolean value
	 */
	private static boolean decodeCommand(String[] args){
		// Expects exactly mode, dec and the key. A wrong count, a blank key and an invalid key all
		// print the same error and return false.
		if(args.length == 3){
			if(args[2].trim().length() > 0){
				LicenseKey keyDec = new LicenseKey();
				for(int i=0;i<productsList.length;i++){
					// Product names are trimmed here before registration, unlike in the GUI and
					// encode paths.
					keyDec.addProduct(productsList[i].trim());
				}
				keyDec.setKeyVersion(3);
				keyDec.setKey(args[2]);
				if(keyDec.isValid()){
					int prods = keyDec.getProductList().size();
					StringBuffer locBuffer = new StringBuffer();
					String productName = null;
					String date = null;
					for(int i=0;i<prods;i++){				
						productName=(String)keyDec.getProductList().get(i);
						// Products whose expiration is null are skipped, so only licences carried
						// by the key are printed.
						if(keyDec.getExpirationForProduct(productName)!=null){
							// Grades and types are printed as raw numeric ids, not as the display
							// names the GUI uses.
							locBuffer.append("\nProduct Name      :- ").append(productName)
							.append("\nConcurrent Use    :- ").append(keyDec.getConcurrentUseForProduct(productName))
							.append("\nGrade Range Start :- ").append(keyDec.getGradeRangeForProductStart(productName))
							.append("\nGrade Range End   :- ").append(keyDec.getGradeRangeForProductEnd(productName))
							.append("\nEntity Type       :- ").append(keyDec.getEntityTypeForProduct(productName))
							.append("\nLicense Type      :- ").append(keyDec.getTypeForProduct(productName));
							date = DateUtils.formatDate(keyDec.getExpirationForProduct(productName).getTime());
							// The sentinel date is printed as N/A, matching the blank cell the GUI
							// shows for perpetual licences.
							if (Constants.EXP_DATE_VAL_PERP.equals(date)){
								locBuffer.append("\nExpiration Date   :- N/A");
							}else{
								locBuffer.append("\nExpiration Date   :- ").append(date);
							}
						}
					}
					System.out.println(locBuffer);
					return true;
				}else{
					System.out.println("\nError: Please enter a valid key to decode");
					return false;
				}
			}else{
				System.out.println("\nError: Please enter a valid key to decode");
				return false;
			}
		}else{
			System.out.println("\nError: Please enter a valid key to decode");
			return false;
		}
	}
	/**
	 *  Gets grade id
	 * @param grade
	 * @return grade id as an int value
	 */
	protected static int getGradeID(String grade){
		// Name matching ignores case, so "pre k" and "adult_ed" are accepted. bundleProperties
		// reads these names back from the table.
		if(grade.equalsIgnoreCase("pre K")){
			return LicenseKey.GRADE_PRE_K;
		}else if(grade.equalsIgnoreCase("K")){
			return LicenseKey.GRADE_K;
		}else if(grade.equalsIgnoreCase("1")){
			return LicenseKey.GRADE_1;
		}else if(grade.equalsIgnoreCase("2")){
			return LicenseKey.GRADE_2;
		}else if(grade.equalsIgnoreCase("3")){
			return LicenseKey.GRADE_3;
		}else if(grade.equalsIgnoreCase("4")){
			return LicenseKey.GRADE_4;
		}else if(grade.equalsIgnoreCase("5")){
			return LicenseKey.GRADE_5;
		}else if(grade.equalsIgnoreCase("6")){
			return LicenseKey.GRADE_6;
		}else if(grade.equalsIgnoreCase("7")){
			return LicenseKey.GRADE_7;
		}else if(grade.equalsIgnoreCase("8")){
			return LicenseKey.GRADE_8;
		}else if(grade.equalsIgnoreCase("9")){
			return LicenseKey.GRADE_9;
		}else if(grade.equalsIgnoreCase("10")){
			return LicenseKey.GRADE_10;
		}else if(grade.equalsIgnoreCase("11")){
			return LicenseKey.GRADE_11;
		}else if(grade.equalsIgnoreCase("12")){
			return LicenseKey.GRADE_12;
		}else if(grade.equalsIgnoreCase("Adult_ED")){
			return LicenseKey.ADULT_EDUCATION;
		}
		// Any other text, including an empty string, gives INVALID_GRADE, which start-grade
		// validation rejects.
		return LicenseKey.INVALID_GRADE;
	}

	/**
	 *  Shows command line usage for encoding and decoding
	 * @return void
	 */
	private static void showCommandLineUsage(){
		// Prints fixed help text; nothing here depends on the loaded lists.
		System.out.println("***********************************************************************************");
		System.out.println( "Command\t\t: Description\t\t\t\t\t\t\t\t\t\t\t\t\t\t   ");
		System.out.println("***********************************************************************************"); 
		System.out.println("- mode\t\t: in which mode the generator should work");
		System.out.println("- 0\t\t: GUI Mode [Default mode]");
		System.out.println("- 1\t\t: Command Line Arguments Mode");
		System.out.println("- enc\t\t: to encode the key");
		System.out.println("- dec\t\t: to decode the key");
		System.out.println("- prodli\t: shows all the valid products/licenses can be added to the bundle");
		System.out.println("- lictypeli\t: shows types of licenses [concurrent, subscription]");
		System.out.println("- prdtypeli\t: shows types of entities [product, course, subject]");
		System.out.println("- grdli\t\t: shows all the list of grade ranges");
		System.out.println("- bcon\t\t: bundle concurrent users");
		System.out.println("- lcon\t\t: license/product concurrent users");
		System.out.println("***********************************************************************************\n");
		System.out.println("+++++++++++++++++++");
		System.out.println("+  Usage Example  +");
		System.out.println("+++++++++++++++++++");
		System.out.println("--- Encode a key --------------------------------------------------------------------------------------");
		System.out.println("-   1 enc [bcon] [product1, product2, ..] [lictype1, lictype2,..] [enttype1, enttype2,..] \t\t");
		System.out.println("    [mm/dd/yyyy, mm/dd/yyyy,..] [lcon1, lcon2,..]  [strgrd1, strgrd2, ..] [endgrd1, endgrd2, ..] ");
		System.out.println(" \t\t\t\t\t\t\t\t\t\t\t \t\t\t\t\t\t\t\t\t\t\t   \t\t");
		System.out.println("--- Decode a key --------------------------------------------------------------------------------------");
		System.out.println("-   1 dec <key>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \t");
		System.out.println(" \t\t\t\t\t\t\t\t\t\t\t \t\t\t\t\t\t\t\t\t\t\t\t\t");
		System.out.println("---------------------------------------------------------------------------------------------------------");	}

	/** 
	 * Print information in list
	 * @param ind
	 * @return void
	 */
	private static void printList(int ind){
		switch (ind) {
		case Constants.LIST_LIC: {
			// The ids below are fixed text and are not read from the LicenseKey constants.
			System.out.println(" 0\t: perpetual");
			System.out.println(" 1\t: subscription");
		}
		break;
		case Constants.LIST_ENTITY: {
			System.out.println(" 1\t\t: subject");
			System.out.println(" 2\t\t: product");
			System.out.println(" 3\t\t: course");
		}
		break;
		case Constants.LIST_GRADE: {
			System.out.println(" 1\t: GRADE_PRE_K");
			System.out.println(" 2\t: GRADE_K");
			System.out.println(" 3\t: GRADE_1");
			System.out.println(" 4\t: GRADE_2");
			System.out.println(" 5\t: GRADE_3");
			System.out.println(" 6\t: GRADE_4");
			System.out.println(" 7\t: GRADE_5");
			System.out.println(" 8\t: GRADE_6");
			System.out.println(" 9\t: GRADE_7");
			System.out.println(" 10\t: GRADE_8");
			System.out.println(" 11\t: GRADE_9");
			System.out.println(" 12\t: GRADE_10");
			System.out.println(" 13\t: GRADE_11");
			System.out.println(" 14\t: GRADE_12");
			System.out.println(" 15\t: ADULT_EDUCATION");

		} 

		break;
		case Constants.LIST_PRODUCTS: {
			// Prints each configured product through getProductToken; a name it does not know is
			// printed as " null".
			for(int i=0;i<productsList.length;i++){
				System.out.println(" "+getProductToken(productsList[i]));
			}
		}
		break;
		case Constants.LIST_MODES: {
			System.out.println(" "+0+"\t\t: GUI (Graphical User Interface)");
			System.out.println(" "+1+"\t\t: CLI (Command Line User Interface)");
		}
		break;
		default:
			break;
		}

	}
	/** 
	 * Gets product token width given product
	 * @param prod
	 * @return String value
	 */
	private static String getProductToken(String prod){
		// Returns a code-prefixed label for the four known names; any other name gives null.
		if(prod.equalsIgnoreCase("SuccessMaker Math")){
			return "SM \t: "+prod;
		}else if(prod.equalsIgnoreCase("SuccessMaker Reading")){
			return "SR \t: "+prod;
		}else if(prod.equalsIgnoreCase("KnowledgeBox")){
			return "KB \t: "+prod;
		}else if(prod.equalsIgnoreCase("NovaNET")){
			return "NN \t: "+prod;
		}else{
			return null;
		}    	
	}

	/** 
	 * Launches generation GUI
	 * @return void
	 */
	private static void launchGeneratorGUI(){
		// The constructor already shows the frame, so it appears at its default place and is then
		// moved to the screen centre.
		LicenseKeyGeneratorGUI test = new LicenseKeyGeneratorGUI();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		int x = (((int)(toolkit.getScreenSize().getWidth()) - test.getWidth()) / 2);
		int y = (((int)(toolkit.getScreenSize().getHeight()) - test.getHeight()) / 2);
		test.setLocation(x,y); 
	}
	/** 
	 * Gets product name with given product token
	 * @param prodCode
	 * @return product name
	 */
	private static String getProductName(String prodCode){
		// Returns null for an unknown code; validateArguments treats that as an invalid product.
		return (String)products.get(prodCode.toUpperCase());
	}
	/** 
	 * Populate products map with product token and product name
	 * @return void
	 */
	private static void populateProductsMap(){
		// The four codes here are the only ones the command line accepts.
		products = new HashMap();
		products.put("SM","SuccessMaker Math");
		products.put("SR","SuccessMaker Reading");
		products.put("KB","KnowledgeBox");
		products.put("NN","NovaNET");
	}
	/**
	 * Main method
	 * @param args
	 * @return void
	 */
	public static void main(String[] args) {
		// Lists are loaded before any mode runs, because the encode, decode and product-list paths
		// all read productsList.
		loadProperties();
		if (args.length == 0) {
			launchGeneratorGUI(); 
		} else {
			try {
				// A first argument of "0", after trimming, opens the window.
				if(args[0].trim().equals("0") || args.length == 0){
					launchGeneratorGUI();
				}else if(args[0].equalsIgnoreCase("1") && args.length > 1){
					if(args[1].equalsIgnoreCase("enc")){
						encodeCommand(args);
					}else if(args[1].equalsIgnoreCase("dec")){
						decodeCommand(args);
					}else{
						showCommandLineUsage();
					}
				}else {
					// Other first arguments are accepted only alone, as help keywords; extra
					// arguments raise an invalid-arguments error.
					if (args.length != 1) {
						throw new IllegalArgumentException(Constants.INVALID_ARGUMENTS);
					} else {
						if (args[0].equalsIgnoreCase(Constants.HLP_KEYUSAGE)) {
							showCommandLineUsage();
						} else {
							if(args[0].equalsIgnoreCase(Constants.HLP_PRODLIST)){
								printList(Constants.LIST_PRODUCTS);
							}else if(args[0].equalsIgnoreCase(Constants.HLP_LICENSE_TYP)){
								printList(Constants.LIST_LIC);
							}else if(args[0].equalsIgnoreCase(Constants.HLP_GRADE_LST)){
								printList(Constants.LIST_GRADE);
							}else if(args[0].equalsIgnoreCase(Constants.HLP_ENTITY_TYP)){
								printList(Constants.LIST_ENTITY);
							}else if(args[0].equalsIgnoreCase(Constants.HLP_MODE_LST)){
								printList(Constants.LIST_MODES);
							}else{
								showCommandLineUsage();
							}
						}
					}   					
				}
			} catch (IllegalArgumentException exc) {
				// Only IllegalArgumentException is caught; other exceptions thrown during parsing
				// leave main uncaught.
				System.out.println("ERROR : "+exc.getMessage());
			}
		}
	}// end of method main()

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Action Event
	 * @param act
	 * @return void
	 */
	public void actionPerformed(ActionEvent act) {
		// Buttons are told apart by identity with the fields their getters created.
		if(act.getSource() == addLicenseButton){
			setEditMode(false);
			// This constructor receives no row values, so the form opens empty for a new licence,
			// with edit mode cleared just above.
			LicenseKeyFormPanel licenseKeyFormPanel = new LicenseKeyFormPanel(this,productsList,
					productsTypeList,licenseTypeList,gradeRangeList);
			licenseKeyFormPanel.setSize(450, 450);
			licenseKeyFormPanel.setModal(true);
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			int x = (((int)(toolkit.getScreenSize().getWidth()) - licenseKeyFormPanel.getWidth()) / 2);
			int y = (((int)(toolkit.getScreenSize().getHeight()) - licenseKeyFormPanel.getHeight()) / 2);
			licenseKeyFormPanel.setLocation(x,y);
			licenseKeyFormPanel.setVisible(true);
		}else if(act.getSource() == generateButton){
			// Blank bundle users are rejected first; the digit filter ensures the parseInt below
			// sees only digits.
			if(getNoOfBundleUsers().getText().trim().length()!=0
					&& !(getNoOfBundleUsers().getText().equalsIgnoreCase(""))){
				// Zero is rejected with a message, and generation also needs a Yes in the
				// confirmation dialog.
				if(Integer.parseInt(getNoOfBundleUsers().getText().trim())<=0){
					JOptionPane.showMessageDialog(this,
							"Concurrent users for bundle must be greater than 0",
							"Error",JOptionPane.ERROR_MESSAGE);
				}
				else if(JOptionPane.showConfirmDialog(
						this, 
						"Are you sure you want to generate a key?",
						"Alert",
						JOptionPane.YES_NO_OPTION
				)==JOptionPane.YES_OPTION){	
					generateKey();
				}
			}else{
				JOptionPane.showMessageDialog(this,
						"Please enter concurrent users for bundle",
						"Error",JOptionPane.ERROR_MESSAGE);
			}
		}else if(act.getSource() == decodeButton){
			// Edit mode is set before the checks, so it stays true even when the key is empty or
			// the dialog is declined.
			editMode = true;
			if(getGeneratedKey().getText().length()==0){
				JOptionPane.showMessageDialog(this,
						"Please enter a valid license key to decode",
						"Error",JOptionPane.ERROR_MESSAGE);
			}else if(JOptionPane.showConfirmDialog(
					this, 
					"Are you sure you want to decode a key?",
					"Alert",
					JOptionPane.YES_NO_OPTION
			)==JOptionPane.YES_OPTION){	
				decodeKey();
			}
		}else if(act.getSource() == createBundleButton){
			if(JOptionPane.showConfirmDialog(
					this, 
					"Are you sure you want to create a new bundle?",
					"Alert",
					JOptionPane.YES_NO_OPTION
			)==JOptionPane.YES_OPTION){	
				// The reset runs only after a Yes in the confirmation dialog.
				resetBundle();
			}
		}
	}
	/**
	 * Selection events arrive here but are ignored; row editing is driven by the double-click
	 * listener on the table.
	 */
	@Override
	public void valueChanged(ListSelectionEvent arg0) {

	}
}// end of LicenseKeyGeneratorGUI
