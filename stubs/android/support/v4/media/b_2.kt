// Stand-in for an unnamed class of the monitoring agent (an obfuscated name): the data of an upload
// job that is written to the beacon cache.
package android.support.v4.media

open class b_2
