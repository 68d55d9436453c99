/*
 * Declares a single loadData hook for DAOs that load data.
 */
package com.drarelio.android.dao;

public interface LoadableDAO {
	public void loadData();
}
