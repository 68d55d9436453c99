// Stand-in for the monitoring agent's activity observer; the agent reports nothing here, so it only
// keeps what it was given.
package app.activity

import android.app.Application
import app.monitoring.ActivityTracker

class ActivityObserver(val app: Application, val lifeCycle: ActivityTracker)
