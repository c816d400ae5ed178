/*
 * Holds a contact's display name, phone number and checked flag, built either directly or from a
 * JSON object with other_phone and other_nick keys.
 */
package com.tordeto.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Contact {
	
	private String name;
	private String number;
	private Boolean isChecked;
	
	public Contact(String Name, String Number, Boolean isChecked) {
		super();
		this.name = Name;
		this.number = Number;
		this.isChecked = isChecked;
	}
	
	/**
	 * A null object returns at once with all three fields null, isChecked included. Otherwise a
	 * missing key leaves name or number null, and isChecked becomes true.
	 */
	public Contact(JSONObject jo) throws JSONException
	{
		if ( jo == null )
		{
			return;
		}

		if ( jo.has("other_phone") )
		{
			this.number = jo.getString("other_phone");
		}
		if ( jo.has("other_nick") )
		{
			this.name = jo.getString("other_nick");
		}
		isChecked = true;
	}

	public String getName() {
		return name;
	}
	public String getNumber() {
		return number;
	}
	public Boolean getIsChecked() {
		return isChecked;
	}
	public void setName(String Name) {
		this.name = Name;
	}
	public void setNumber(String Number) {
		this.number = Number;
	}
	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

}
