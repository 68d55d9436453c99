package member

/** A member screen's view with one action button; the shared click dispatcher hands it the click. */
interface MemberActionView {
    fun onActionClicked()
}
