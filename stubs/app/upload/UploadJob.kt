// Stand-in for the monitoring agent's upload job; the agent uploads nothing here.
package app.upload

import android.support.v4.media.b_2

class UploadJob : b_2()
