/*
 * Declares the session calls: logon takes credentials and returns a string, and logout takes a
 * signature string.
 */
package com.pritarel.navitaire.session;

public interface ISessionManager {

	public abstract String logon(LogonRequestData logonRequestData)
			throws Exception;

	public abstract void logout(String signature) throws Exception;

}
