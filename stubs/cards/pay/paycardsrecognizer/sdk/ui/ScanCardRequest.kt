// Stand-in for the PayCards card recognizer's scan request (a camera card scanner, not rebuilt):
// what the app hands to the scan screen.
package cards.pay.paycardsrecognizer.sdk.ui

import java.io.Serializable

class ScanCardRequest : Serializable
