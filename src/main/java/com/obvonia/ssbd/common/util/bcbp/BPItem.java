/*
 * Bundles a label, an Integer size and a DataPattern. The constructor stores all three without
 * checks, so any of them may be null, and the setters can replace each one later.
 */
package com.obvonia.ssbd.common.util.bcbp;

// BP Item
public class BPItem {
	
	private String label;
	/**
	 * Boxed, so unboxing a null size throws NullPointerException.
	 */
	private Integer size;
	private DataPattern pattern;
	
	
	// == Constructors ===========================================================
	
	public BPItem(String label,Integer size,DataPattern pattern) {
		this.label = label;
		this.size = size;
		this.pattern = pattern;
	}
	
	
	// == Getter =================================================================
	
	public String getLabel() {
		return label;
	}
	public DataPattern getPattern() {
		return pattern;
	}
	public Integer getSize() {
		return size;
	}
	
	
	// == Setter =================================================================
	
	public void setLabel(String value) {
		label = value;
	}
	public void setPattern(DataPattern value) {
		pattern = value;
	}
	public void setSize(Integer value) {
		size = value;
	}
}
