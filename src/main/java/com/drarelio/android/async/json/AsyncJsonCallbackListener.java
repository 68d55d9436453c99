/*
 * Completion callback with no arguments, called when LoadJsonDataTask finishes.
 */
package com.drarelio.android.async.json;

public interface AsyncJsonCallbackListener {
	
	public void asyncCallBack();
}
