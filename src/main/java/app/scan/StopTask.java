/*
 * When the controller is running, this walks frameTimes for the longest and mean pass time, sets
 * stopped, quits the worker's looper, removes pending loop and refresh callbacks, waits for the
 * worker to end, then nulls the thread references and resets both flags; otherwise it does
 * nothing.
 */
package app.scan;

import java.util.ArrayList;

public final class StopTask implements Runnable {
  public final ScanController controller;

  public StopTask(ScanController sc) {
    controller = sc;
  }

  @Override
  public final void run() {
    ScanController
        me = controller;
    if (me.running) {
      /*
        Frame duration statistics.
       */
      long max = 0;
      int i = 0;
      long total = 0;
      ArrayList<Long> times;
      while (true) {
        times = me.frameTimes;
        if (i >= times.size()) {
          break;
        }
        if (times.get(i).longValue() > max) {
          max = times.get(i).longValue();
        }
        total += times.get(i).longValue();
        i++;
      }
      if (times.size() > 0) {
        long mean = total / times.size();
        times.size();
      }
      // ScanLoop returns only when it sees stopped, so this must precede the join.
      me.stopped = true;
      /*
        Stop the worker thread and pending callbacks.
       */
      me.worker.quitSafely();

      me.workerHandler.removeCallbacks(me.scanLoop);
      me.uiHandler.removeCallbacks(me.refreshTask);

      try { me.worker.join();
      } catch (InterruptedException e) { e.printStackTrace(); }
      me.worker = null;
      me.workerHandler = null;
      me.running = false;
      me.stopped = false;
      return;
    }
  }
}
