package com.jalnotor.core.licensing;

public enum LicenseType 
{
	UNSPECIFIED   (-1),
	PERPETUAL     (0),
	SUBSCRIPTION  (1);
	
	private int id;
	
	private LicenseType(int id) {
		
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public static LicenseType getValueOf(String type) {
		
		return valueOf(type.trim().toUpperCase().replace(" ", "_"));
	}
}
