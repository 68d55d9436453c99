/*
 * Minimal text accumulator, not java.io.StringWriter: write appends, and toString returns
 * everything written so far.
 */
package com.pritarel.navitaire.soapclient;

public class StringWriter {
	StringBuilder sb = new StringBuilder();
	
	@Override
	public String toString(){
		return sb.toString();
	}
	public void write(String str){
		sb.append(str);
	}
}
