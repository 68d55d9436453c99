package w1

/**
 * The thread that was seen blocked, handed to AnrMonitor.AnrListener.onAnrDetected.
 */
class ThreadInfo(val thread: Thread)
