package com.drarelio.android.eventbus;

/**
 * Carries the updated sign-in name.
 *
 */
public class UpdateSiginNameEvent
{ 
	/**
	 * Public and mutable; the constructor stores the name unchecked.
	 */
	public String name;
	
	public UpdateSiginNameEvent(String name){
		this.name = name;
	}
	
}
