package app.coroutines

/** A named marker value that equals nothing but itself. */
class Symbol(val symbol: String) {
    override fun toString() = "<$symbol>"
}
