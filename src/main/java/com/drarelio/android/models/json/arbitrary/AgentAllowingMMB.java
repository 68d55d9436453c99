package com.drarelio.android.models.json.arbitrary;

import java.util.Set;

public class AgentAllowingMMB {

	// List of agent codes allowing MMB function
	private Set<String> agentCodes;

	// List of organization codes allowing MMB function
	private Set<String> organizationCodes;

	/**
	 * A match in either set allows access. A null set is skipped, and when both sets are null it
	 * denies.
	 */
	public boolean isAllowed(String agentCode, String organizationCode) {

		if (agentCodes != null && agentCodes.contains(agentCode)) {
			return true;
		}

		if (organizationCodes != null && organizationCodes.contains(organizationCode)) {
			return true;
		}

		return false;
	}

}
