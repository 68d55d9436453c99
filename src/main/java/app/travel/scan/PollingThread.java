/*
 * Background thread that redraws a progress text about every 800 ms while the owning task's reader
 * reports reading. It writes the text into a one-element array shared with the task and asks the
 * task to publish progress.
 */
package app.travel.scan;

import android.util.Pair;

public final class PollingThread extends Thread {
    public final PassportReader.ReadTask owner;
    public final String[] mFileProgress;

    public PollingThread(PassportReader.ReadTask task, String[] fileProgress) {
        this.owner = task;
        this.mFileProgress = fileProgress;
    }

    @Override
    public final void run() {
        // The counter climbs from 1 to 5 and then holds. Each frame appends progress pieces and
        // then 5 minus progress padding pieces, so the total stays five.
        int progress = 1;
        while (this.owner.reader.reading) {
            // The shared slot is rebuilt from scratch each frame, so readers of the array see only
            // the latest text.
            this.mFileProgress[0] = "\n";
            for (int dot = 0; dot < progress; dot++) {
                this.mFileProgress[0] = this.mFileProgress[0] + "";
            }
            for (int pad = 0; pad < 5 - progress; pad++) {
                this.mFileProgress[0] = this.mFileProgress[0] + "";
            }
            if (progress < 5) {
                progress++;
            }
            // An empty Pair array is published, so the receiver learns only that the progress text
            // changed.
            PassportReader.ReadTask.publish(this.owner, new Pair[]{});
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                // An interrupt ends the thread even while reading is still true.
                e.printStackTrace();
                return;
            }
        }
    }
}
