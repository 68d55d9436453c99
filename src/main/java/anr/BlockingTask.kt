/*
 * Runnable that flags completion and wakes threads waiting on it.
 */
package anr

class BlockingTask : Runnable {
    var done: Boolean = false

    @Synchronized
    override fun run() {
        done = true
        (this as Object).notifyAll()
    }
}
