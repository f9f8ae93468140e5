package com.jalnotor.core.licensing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class LicenseKeyFormPanel extends JDialog implements ActionListener
{
    private static final long serialVersionUID = 8453110573860368997L;

    private JComboBox productTypeCombo;
    private JComboBox licenseTypeCombo;
    private JComboBox startGradeCombo;
    private JComboBox endGradeCombo;

    private static String[] productsList;
    private static String[] licenseTypeList;
    private static String[] productsTypeList;
    private static String[] gradeRangeList;

    private JList prodList;

    private JTextField prodExpDate;
    private JTextField conCurUsersForProduct;

    private JButton saveButton;
    
    private LicenseKeyGeneratorGUI keyGen;
    
    private Calendar prodExpiryDate = new GregorianCalendar();
    
    private Calendar bundleExpDate = new GregorianCalendar();
   
    private String product = "";
    private String startGrade = "";
    private String endGrade = "";
    private String conUsers = "";
    private String prodExp = "";
    private String licType = "";
    private String entType = "";
    private int row;
    
  //Title of the error dialogs shown when validation fails
    private static final String ERROR_MESSAGE_TITLE = "Error";

   
    /**
     * Create a new instance of LicenseKeyFormPanel.
     */
    public LicenseKeyFormPanel(LicenseKeyGeneratorGUI parent, Vector values) 
    {
        super(parent);
        setTitle("License Key Details");
        
        keyGen = parent;
        
        createUI();
    }
    
    public LicenseKeyFormPanel(LicenseKeyGeneratorGUI parent, String products[], String productTypes[], String licenseTypes[], String gradeRanges[]) 
    {
        this(parent, products, productTypes, licenseTypes, gradeRanges, null);
    }
    
    public LicenseKeyFormPanel(LicenseKeyGeneratorGUI parent, String products[], String productTypes[], String licenseTypes[], String gradeRanges[], Vector values) 
    {
        super(parent);
        setTitle("License Key Details");
        
        keyGen = parent;
        
        productsList = products;
        productsTypeList = productTypes;
        licenseTypeList = licenseTypes;
        gradeRangeList = gradeRanges;
        
        if (values != null)
        {
        	product = (String)values.get(0);
        	startGrade = (String)values.get(1);
        	endGrade = (String)values.get(2);
        	licType = (String)values.get(3);
        	entType = (String)values.get(4);
        	conUsers = (String)values.get(5);
        	prodExp = (String)values.get(6);
        	row = Integer.parseInt((String)values.get(7));
        }
         
        createUI();
        
    }
    
    /**
     * This method will configure the properties of this component and create 
     * child components
     */
    private void createUI() 
    {
	    getContentPane().add(getLicenseKeyPanel());
    }
    
	/**
	 * @return Returns the panel with enclosed components
	 */
    private JPanel getLicenseKeyPanel()
    {
    	JPanel licenseKeyPanel = new JPanel();
    	licenseKeyPanel.setLayout(new BorderLayout());
    	
    	JPanel tempPanel = new JPanel();
    	tempPanel.setLayout(new GridBagLayout());
    	GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        
        gbc.gridx = 0;
        gbc.gridy = 0;
        tempPanel.add(new JLabel("<html><b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<u></u></b></html>"), gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 3;
        gbc.insets = new Insets(0, 10, 10, 10);
        tempPanel.add(new JLabel("Products List: "), gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridheight = 3;
        tempPanel.add(new JScrollPane(getProductsList()), gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0, 10, 10, 10);
        tempPanel.add(new JLabel("Products Type: "), gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 4;
        tempPanel.add(getProductTypeCombo(), gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.insets = new Insets(0, 10, 10, 10);
        tempPanel.add(new JLabel("License Type: "), gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 5;
        tempPanel.add(getLicenseTypeCombo(), gbc);
        
        toggleProductExpirationDate();
        
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.insets = new Insets(0, 10, 10, 10);
        tempPanel.add(new JLabel("Expiration Date: (mm/dd/yyyy)"), gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 6;
        tempPanel.add(getProdExpDateText(), gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.insets = new Insets(0, 10, 10, 10);
        tempPanel.add(new JLabel("Number of Concurrent Users: "), gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 7;
        tempPanel.add(getConUsersForProduct(), gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.insets = new Insets(0, 10, 10, 10);
        tempPanel.add(new JLabel("Start Grade: "), gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 8;
        tempPanel.add(getStartGradeRangeCombo(), gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 9;
        gbc.insets = new Insets(0, 10, 10, 10);
        tempPanel.add(new JLabel("End Grade: "), gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 9;
        tempPanel.add(getEndGradeRangeCombo(), gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 10;
        gbc.insets = new Insets(10, 140, 10, 0);
        tempPanel.add(getSaveButton(), gbc);
    	licenseKeyPanel.add(tempPanel, BorderLayout.NORTH);
    
    	return licenseKeyPanel;
    }

    protected JList getProductsList()
    {
    	if(prodList == null)
        {
            prodList = new JList(productsList);
            prodList.setVisibleRowCount(4);
            prodList.setSelectedValue(product, true);
        }
        
        return prodList;
    }
    
    protected JComboBox getLicenseTypeCombo()
    {
    	if(licenseTypeCombo == null)
        {
    		licenseTypeCombo = new JComboBox(licenseTypeList);
    		licenseTypeCombo.setBackground(Color.WHITE);
    		if (licType != null && licType.trim().length() != 0)
    			licenseTypeCombo.setSelectedItem(licType);
    		licenseTypeCombo.addActionListener(this);
        }
        
        return licenseTypeCombo;
    }
    
    protected JComboBox getProductTypeCombo()
    {
    	if(productTypeCombo == null)
        {
    		productTypeCombo = new JComboBox(productsTypeList);
    		productTypeCombo.setBackground(Color.WHITE);
    		if (entType != null && entType.trim().length() != 0)
    			productTypeCombo.setSelectedItem(entType);
        }
        
        return productTypeCombo;
    }
    
    protected JComboBox getStartGradeRangeCombo()
    {
    	if(startGradeCombo == null)
        {
    		startGradeCombo = new JComboBox(gradeRangeList);
    		startGradeCombo.setBackground(Color.WHITE);
            if (startGrade != null && startGrade.trim().length() != 0)
            	startGradeCombo.setSelectedItem(startGrade);
        }
        
        return startGradeCombo;
    }
    
    protected JComboBox getEndGradeRangeCombo()
    {
    	if(endGradeCombo == null)
        {
    		endGradeCombo = new JComboBox(gradeRangeList);
    		endGradeCombo.setBackground(Color.WHITE);
            if (endGrade != null && endGrade.trim().length() != 0)
            	endGradeCombo.setSelectedItem(endGrade);
        }
        
        return endGradeCombo;
    }
    
    protected JTextField getProdExpDateText()
    {
    	if(prodExpDate == null)
        {
    		prodExpDate = new JTextField();
    		prodExpDate.setText(prodExp);
        }
        
        return prodExpDate;
    }
    
    protected Calendar getProdExpDate()
    {
         return prodExpiryDate;
    }
    
    protected void setProductExpiryDate(int day, int month, int year)
    {
         prodExpiryDate.set(Calendar.MONTH, (month-1));
         prodExpiryDate.set(Calendar.DATE, day);
         prodExpiryDate.set(Calendar.YEAR, year);
    }
    
    protected void setProductExpiryDate(Calendar objCalendar)
    {
         prodExpiryDate = objCalendar;
    }
    
    protected JTextField getConUsersForProduct()
    {
    	if(conCurUsersForProduct == null)
        {
    		conCurUsersForProduct = new JTextField();
    		keyGen.setCustomValidation(conCurUsersForProduct, "[^0-9]", 8);
            conCurUsersForProduct.setText(conUsers);
        }
        
        return conCurUsersForProduct;
    }
    
    protected JButton getSaveButton() 
    {
    	if( saveButton == null )
        {
    		saveButton = new JButton( "Save" );
    		saveButton.addActionListener( this );
        }

        return saveButton;
    }
    
    protected Calendar setBundleExpiryDate(int day, int month, int year)
    {
    	String dateText = keyGen.getExpDateForBundle().getText();

    	String strMonth = dateText.substring(0, dateText.indexOf("/"));
    	String strDay = dateText.substring(dateText.indexOf("/")+1, dateText.lastIndexOf("/"));
    	String strYear = dateText.substring(dateText.lastIndexOf("/")+1, dateText.length());
    	int tday = Integer.parseInt(strDay);
    	int tmonth = Integer.parseInt(strMonth);
    	int tyear = Integer.parseInt(strYear);
    	if (year > tyear)
    	{
    		bundleExpDate.set(Calendar.YEAR, year);
    		bundleExpDate.set(Calendar.DATE, day);
    		bundleExpDate.set(Calendar.MONTH, (month-1));
    	}
    	else if (year == tyear && month > tmonth)
    	{
    		bundleExpDate.set(Calendar.YEAR, year);
    		bundleExpDate.set(Calendar.DATE, day);
    		bundleExpDate.set(Calendar.MONTH, (month-1));
    	}
    	else if (year == tyear && month == tmonth && day > tday)
    	{
    		bundleExpDate.set(Calendar.YEAR, year);
    		bundleExpDate.set(Calendar.DATE, day);
    		bundleExpDate.set(Calendar.MONTH, (month-1));
    	}
    	else
    	{
    		bundleExpDate.set(Calendar.YEAR, tyear);
    		bundleExpDate.set(Calendar.DATE, tday);
    		bundleExpDate.set(Calendar.MONTH, (tmonth-1));
    	}
         
         return bundleExpDate;
    }
    
    protected boolean validateDateFormat(String date)
    {
    	boolean isValidDate = false;
    	if (!"".equals(date) && !Constants.INPUT_STR_PER.equals(date))
    	{
	    	isValidDate = DateUtils.isValidDate(date);
    	}
    	else 
    	{
    		isValidDate = true;
    	}
    	
    	// only validate the expiration date further when the date is valid
    	if (isValidDate)
    	{
    		isValidDate = validateExpDate(date);
    	}
    	return isValidDate;
    }

	private boolean validateExpDate(String date)
	{
		String locDate = "";
		String licenseType = String.valueOf(getLicenseTypeCombo().getSelectedItem());
		boolean isValidExpDate = false;
		if (LicenseType.PERPETUAL.name().equalsIgnoreCase(licenseType) && ("".equals(date) || Constants.INPUT_STR_PER.equals(date)))
		{
			locDate = Constants.EXP_DATE_VAL_PERP; // Perpetual license expiry date should be '01/01/0001'
			isValidExpDate = true;
		}
		else
		{
			locDate = date;
			isValidExpDate = DateUtils.isValidExpirationDate(locDate);
		}
		
		if (isValidExpDate)
		{
			setProductExpiryDate(DateUtils.getDateAsCalender(locDate));
		}
		return isValidExpDate;
	}
    
    protected boolean doValidate()
    {
    	boolean result = true;
    	if (getProductsList().getSelectedValues().length == 0)
    	{
    		JOptionPane.showMessageDialog(this, "Please select at least one Product from the list", ERROR_MESSAGE_TITLE, JOptionPane.ERROR_MESSAGE);
    	    result = false;
    	}
    	else if(!validateDateFormat(getProdExpDateText().getText()))
    	{
    		JOptionPane.showMessageDialog(this, "Please Enter a valid expiration date", ERROR_MESSAGE_TITLE, JOptionPane.ERROR_MESSAGE);
    		result = false;
    	}
    	else if (getConUsersForProduct().getText().trim().length() == 0)
    	{
    		JOptionPane.showMessageDialog(this, "Concurrent Users for Product(s) can not be blank", ERROR_MESSAGE_TITLE, JOptionPane.ERROR_MESSAGE);
    	    result = false;
     	}
    	else if (validBundleUsers(getConUsersForProduct().getText()) <= 0)
    	{
    		JOptionPane.showMessageDialog(this, "Concurrent Users for Product(s) must be greater than 0", ERROR_MESSAGE_TITLE, JOptionPane.ERROR_MESSAGE);
    	    result = false;
    	}
    	else if (getEndGradeRangeCombo().getSelectedIndex() < getStartGradeRangeCombo().getSelectedIndex())
    	{
    		JOptionPane.showMessageDialog(this, "Start Grade can not be greater than End Grade", ERROR_MESSAGE_TITLE, JOptionPane.ERROR_MESSAGE);
    		result = false;
    	}
    	else if (getProductsList().getSelectedValues().length > 1 && keyGen.isEditMode())
    	{
    		JOptionPane.showMessageDialog(this, "Please select any one Product from the list", ERROR_MESSAGE_TITLE, JOptionPane.ERROR_MESSAGE);
    	    result = false;
    	}
    	
    	return result;
    }
    
    public void actionPerformed(ActionEvent event) 
    {
        if (event.getSource() == saveButton) 
        {
        	if (doValidate())
            {
                        Object[] prods = getProductsList().getSelectedValues();
                        if (!keyGen.isEditMode())
                        {
                            if (keyGen.validateListSize(prods.length))
                            {
                                LicenseKey lic = new LicenseKey();

                                for (int j = 0; j < productsList.length; j++)
                                {
                                       lic.addProduct(productsList[j]);
                                }

                                for (int i = 0; i < prods.length; i++)
                                {
                                    lic.setGradeRangeForProduct(LicenseKeyGeneratorGUI.getGradeID(startGradeCombo.getSelectedItem().toString()), LicenseKeyGeneratorGUI.getGradeID(endGradeCombo.getSelectedItem().toString()), prods[i].toString());
                                    lic.setConcurrentUseForProduct(prods[i].toString(), Integer.parseInt(getConUsersForProduct().getText()));
                                    lic.setTypeForProduct(prods[i].toString(), LicenseType.getValueOf(getLicenseTypeCombo().getSelectedItem().toString()).getId());
                                    lic.setExpirationForProduct(prods[i].toString(), getProdExpDate());
                                    lic.setEntityTypeForProduct(prods[i].toString(), getProdTypeId((String)getProductTypeCombo().getSelectedItem()));
                                    // This concurrent use will apply to the bundle, rather than to the item.
                                    lic.setConcurrentUseForBundle(validBundleUsers(keyGen.getNoOfBundleUsers().getText()));

                                    keyGen.refreshInfoTable(lic,prods[i].toString());
                                }
                            }
                            else
                                JOptionPane.showMessageDialog(this, "Maximum 4 products can be added to the bundle", ERROR_MESSAGE_TITLE, JOptionPane.ERROR_MESSAGE);
                        }
                        else
                        {
                            product = prods[0].toString();
                            startGrade = startGradeCombo.getSelectedItem().toString();
                            endGrade = endGradeCombo.getSelectedItem().toString();
                            licType = getLicenseTypeCombo().getSelectedItem().toString();
                            entType = (String)getProductTypeCombo().getSelectedItem();
                            conUsers = getConUsersForProduct().getText();
                            prodExp = getProdExpDateText().getText();

                            String updateValues[] = {product, startGrade, endGrade, licType, entType, conUsers, prodExp};
                            for (int i = 0; i < keyGen.getBundleInfoTable().getColumnCount(); i++)
                                keyGen.getTableModel().setValueAt(updateValues[i], row, i);
                        }
                        
                        dispose();
            }
        } 
        else if (event.getSource() == licenseTypeCombo)
        {
        	toggleProductExpirationDate();
        }
    }
    
    private int validBundleUsers(String users)
    {
    	int noUsers = -1;
    	
    	if (users.trim().length() != 0 && !users.equals(""))
    	{
    		noUsers = Integer.parseInt(users);
    	}
    	    	
    	return noUsers;
    }

    private int getProdTypeId(String productType)
    {
        int typeId=LicenseKey.PRODUCT;
        if (productType.equalsIgnoreCase("SUBJECT"))
            typeId = LicenseKey.SUBJECT;
        else if (productType.equalsIgnoreCase("COURSE"))
            typeId = LicenseKey.COURSE;
        return typeId;
    }
            
    public static void main(String[] args) 
    {
    	LicenseKeyGeneratorGUI test = new LicenseKeyGeneratorGUI();
    	
    	Toolkit toolkit = Toolkit.getDefaultToolkit();
    	int x = ((int)toolkit.getScreenSize().getWidth() - test.getWidth()) / 2;
		int y = ((int)toolkit.getScreenSize().getHeight() - test.getHeight()) / 2;
		test.setLocation(x, y);
    	
    }

	private void toggleProductExpirationDate()
	{
		if (LicenseType.PERPETUAL.name().equalsIgnoreCase(getLicenseTypeCombo().getSelectedItem().toString()))
		{
			getProdExpDateText().setBackground(Color.LIGHT_GRAY);
			getProdExpDateText().setEditable(false);
			getProdExpDateText().setText("");
		}
		else
		{
			getProdExpDateText().setBackground(Color.WHITE);
			getProdExpDateText().setEditable(true);
		}
	}
}
