package com.ixvoza.mabackup;

/**
 * One row of the contact pickers: code holds the contact name, name holds the number, and
 * selected says whether blocking is ticked.
 */
public class Country {
	private String code;
	private String name;
	private boolean selected;

	public Country(String code, String name, boolean selected) {
		this.code = code;
		this.name = name;
		this.selected = selected;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
