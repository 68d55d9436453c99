/*
 * Callback contract with one method that receives a string of text.
 */
package com.drarelio.android.async.html;

public interface AsyncTextCallbackListener {

	public void AsyncTextCallback(String text);
}
