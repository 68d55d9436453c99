/*
 * Four named selection states; no behaviour is attached to them here.
 */
package app.payment2

enum class SelectionState { yes, no, unselected, nope; }
