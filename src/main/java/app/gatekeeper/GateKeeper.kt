/*
 * Pairs a name with an immutable boolean value.
 */
package app.gatekeeper

data class GateKeeper(val name:String,val value:Boolean)
