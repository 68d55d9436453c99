/*
 * Pairs a person ID, -1 meaning unset, with its token.
 */
package com.drarelio.android.fragments.ufp.model;

public class UserToken
{
	public long personID = -1;
	public String token;
}
