package com.obvonia.ssbd.common.util.bcbp;

// Data Pattern: the name shown in error messages and the regular expression a field must match
public class DataPattern {
	private String name;
	private String regex;

	public DataPattern(String name, String regex) {
		this.name = name;
		this.regex = regex;
	}

	public String getName() {
		return name;
	}
	public String getRegex() {
		return regex;
	}
}
