package status

/** State of a passenger's travel document panel and of its Timatic check. */
enum class ExpandState {
    none, success, Valid, CONDITIONAL, Completed, InProgress, UnAuthorize, NotCompleted, Pending, Error,
    /** The Timatic check did not run or gave no verdict for the passenger. */
    NotValidated
}
