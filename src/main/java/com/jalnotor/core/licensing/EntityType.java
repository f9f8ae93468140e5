package com.jalnotor.core.licensing;

public enum EntityType 
{
	SUBJECT  (1),
	PRODUCT  (2),
	COURSE   (3);
	
	private int id;
	
	private EntityType(int id) {
		
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public static EntityType getValueOf(String type) {
		
		return valueOf(type.trim().toUpperCase().replace(" ", "_"));
	}
}
