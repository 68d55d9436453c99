/*
 * Holds one add-on offer's text, image, icon and price; the price defaults to a dash.
 */
package app.home

data class Upsell(
  val category:    String?    = null,
  val title:       String?    = null,
  var buttonText: String?     = null,
  var info:        String?    = null,
  val image:       String?    = null,
  var price:       String?    = "-",
  val icon:        String?    = null,
  val iconResId:   Int        = 0
){
  /**
   * Matches category against AddonType codes, ignoring case. A null or empty category, or no
   * match, returns null.
   */
  fun findCategory(): AddonType? {
    if(category?.isEmpty() != false) return null
    return AddonType.values().find{
      it.code.equals(category, true)
    }
  }
}
