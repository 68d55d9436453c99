// Stand-in for an unnamed class of the monitoring agent (an obfuscated name): an enqueued task whose
// completion is awaited through d.
package y1

import java.util.concurrent.Future

class c_2(val d: Future<*>)
