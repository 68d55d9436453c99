package com.drarelio.android.utils.boxever;

import java.util.List;

/**
 * The user's recent flight searches, newest first.
 */
public class RecentSearchResponse extends Response {
	public List<RecentSearch> recentSearches;

	@Override
	public String toString() {
		return String.valueOf(recentSearches == null ? 0 : recentSearches.size());
	}
}
