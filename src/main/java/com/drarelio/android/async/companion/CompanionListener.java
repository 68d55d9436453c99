package com.drarelio.android.async.companion;

public interface CompanionListener {
	
	/**
	 * Called when a companion task has finished
	 * @param id - result code
	 */
	abstract public void onDone (long id);
}
