// Stand-in for the Glassbox SDK's session callback (see Glassbox): the session events an app hears.
package com.clarisite.mobile;

import java.util.Map;

public interface SessionCallback {

    void onSessionExcluded(String reason, Map<String, Object> details);

    void onSessionFailed(Throwable throwable);

    void onSessionInitialized();

    void onSessionStarted(Map<String, Object> details);

    void onSessionWarning(String warning);
}
