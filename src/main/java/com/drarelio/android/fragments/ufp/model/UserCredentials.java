/*
 * Holds sign-in data and turns it into a JSON string, always writing the login type and adding the
 * token, user and password only when each is non-empty.
 */
package com.drarelio.android.fragments.ufp.model;

import org.json.JSONObject;

public class UserCredentials
{
	public String userID = "";
	public String password = "";
	public Type type = Type.Direct;
	
	public LocalType localType = LocalType.EMAIL;
	public String token = "";
	
	public String toJsonString()
	{
		String resultJson = "";
		try
		{
			JSONObject json = new JSONObject();
			json.put("type", type.name());
			
			// Empty values are left out; any exception, such as one from a field set to null,
			// makes the method return an empty string.
			if (!this.token.equalsIgnoreCase(""))
				json.put("token", this.token);
			if (!this.userID.equalsIgnoreCase(""))
				json.put("user", this.userID);
			if (!this.password.equalsIgnoreCase(""))
				json.put("password", this.password);
			
			resultJson = json.toString();
			
		}catch (Exception e){}
		return resultJson;
	}
	
	public enum Type
	{
		Facebook, 
		Direct, 
		Line,
		Google,
		Mobile;
	}
	
	public enum LocalType
	{
		MAIN, REDISCOVER, UFLY, MOBILE, EMAIL, PROFILE, Facebook, Line, Google
	}
}
