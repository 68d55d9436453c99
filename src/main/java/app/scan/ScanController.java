/*
 * Runs a repeating scan of the camera preview: each ScanLoop pass captures the preview bitmap,
 * undoes the display rotation, crops it to the scan segment view and submits it to ML Kit text
 * recognition, whose result RecognitionListener handles asynchronously. The controller holds the
 * state those pieces share: the stopped and running flags, accumulated scan time, per-pass
 * durations read by StopTask, and the seenCodes map the listener uses to require two sightings.
 * uiHandler must be set before the loop runs, since every pass posts to it.
 */
package app.scan;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.ArrayMap;
import android.view.Surface;
import android.view.View;

import camera.CameraFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.zenlabex.sbd.Domain.MRZ;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public final class ScanController {
  public ScanController(
    String label,
    CameraFragment camera
  ) {
    this.camera = camera;
    this.label = label;
  }

  // Reference date for Hong Kong documents, compared with the computed issue date.
  public static String cutoffDate = "20190514";

  // Once the total scanning time exceeds this, the camera is told that nothing was found.
  public static int maxIntervalMillis = 60000;

  /**
   * StopTask quits and joins worker, clears callbacks on both handlers, then nulls worker and
   * workerHandler.
   */
  public HandlerThread worker;
  public Handler workerHandler;
  public Handler uiHandler;

  /**
   * stopped ends ScanLoop at its next check and running gates recognition; StopTask resets both to
   * false after the join.
   */
  public boolean stopped = false;
  public boolean running = false;
  /**
   * Sum of whole pass times, 1200 ms sleep included, compared with maxIntervalMillis.
   */
  public long totalTimeMillis = 0L;

  /**
   * Each entry times capture and submission only, since recognition completes later.
   */
  public final ArrayList<Long> frameTimes = new ArrayList<>();
  public final ArrayMap<String, Integer> seenCodes = new ArrayMap<>();
  public final RefreshTask refreshTask = new RefreshTask();
  public final ScanLoop scanLoop = new ScanLoop();
  public final CameraFragment camera;
  public final String label;

  static {
    new Semaphore(1);
  }

  /** Posted with a 5 second delay while a frame is processed and removed afterwards. */
  public static final class RefreshTask implements Runnable {
    @Override public final void run() {
    }
  }

  public final class ScanLoop
  implements Runnable
  {
    @Override public final void run()
    {
      while (true) {
        ScanController controller = ScanController.this;
        if (controller.stopped) {
          return;
        }
        Handler handler = controller.uiHandler;
        RefreshTask refresh = controller.refreshTask;
        // The refresh task runs only if this pass takes over five seconds before the
        // removeCallbacks below.
        handler.postDelayed(refresh, 5000L);
        final long startTime = System.currentTimeMillis();
        CameraFragment camera = controller.camera;
        /*
        Grab the preview, undo the display rotation and crop it to the frame view.
         */
        Bitmap bitmap;
        try {
          Bitmap frame = camera.textureView.getBitmap();
          int rotation = camera.getActivity().getWindowManager().getDefaultDisplay().getRotation();
          int degrees;
          // Each display rotation maps to the opposite turn, so ROTATION_90 gives 270 and
          // ROTATION_270 gives 90.
          if (rotation != Surface.ROTATION_0) {
            if (rotation == Surface.ROTATION_90) {
              degrees = 270;
            } else if (rotation == Surface.ROTATION_180) {
              degrees = 180;
            } else if (rotation == Surface.ROTATION_270) {
              degrees = 90;
            } else {
              degrees = 0;
            }
          } else {
            degrees = 0;
          }
          // Scaling back to the original size means a 90-degree turn of a 1080×1920 frame gives
          // 1920×1080 content stretched into 1080×1920.
          if (degrees != 0) {
            int width = frame.getWidth();
            int height = frame.getHeight();
            Matrix matrix = new Matrix();
            matrix.preRotate(degrees);
            frame = Bitmap.createScaledBitmap(Bitmap.createBitmap(frame, 0, 0, width, height, matrix,
                true), frame.getWidth(), frame.getHeight(), true);
          }
          View frameView = camera.scanSegmentView;
          // If the view's rectangle exceeds the frame, createBitmap throws, bitmap becomes null
          // and this pass skips recognition.
          Bitmap cropped = Bitmap.createBitmap(frame, (int) frameView.getX(), (int) frameView.getY(),
              frameView.getWidth(), frameView.getHeight());
          int targetWidth = cropped.getWidth();
          int targetHeight = cropped.getHeight();
          int width = cropped.getWidth();
          int height = cropped.getHeight();
          Matrix matrix = new Matrix();
          matrix.postScale((float) targetWidth / width, (float) targetHeight / height);
          bitmap = Bitmap.createBitmap(cropped, 0, 0, width, height, matrix, false);
          // createBitmap may return its source unchanged; recycling only a distinct copy keeps
          // bitmap usable.
          if (bitmap != cropped) {
            cropped.recycle();
          }
        } catch (Exception e) {
          e.printStackTrace();
          bitmap = null;
        }
        /*
        Scan bitmap.
         */
        final MRZ[]
            mrzArr = new MRZ[1];
        if (
          bitmap != null && controller.running && !controller.stopped
        ) {
          try {
            // A fresh recognizer per pass, closed when its task completes after success or
            // failure.
            final TextRecognizer
                textRecognizer = TextRecognition.getClient(
                    TextRecognizerOptions.DEFAULT_OPTIONS);
            // Rotation 0 since any turn was already applied to the bitmap above.
            InputImage image = InputImage.fromBitmap(bitmap, 0);
            final String[] textArr = {""};
            final ArrayList lines = new ArrayList<>();
            // process returns at once; RecognitionListener fills textArr, lines and mrzArr later.
            textRecognizer.process(image)
                .addOnSuccessListener(new RecognitionListener(controller, textArr, lines, mrzArr))
                .addOnFailureListener(new FailureHandler())
                .addOnCompleteListener(new OnCompleteListener<Text>() {
                  @Override public void onComplete(Task<Text> task) {
                    textRecognizer.close();
                  }
                });
          } catch (Exception e) {
            e.toString();
            mrzArr[0] = null;
          }
        }
        long duration = System.currentTimeMillis() - startTime;
        controller.frameTimes.add(Long.valueOf(duration));
        // The total is never reset here, so once past maxIntervalMillis (60000 ms)
        // onMrzFound(null) repeats every later pass until stopped; passes of about 1500 ms cross
        // it after some 40 passes.
        if (controller.totalTimeMillis > maxIntervalMillis) {
          camera.onMrzFound(null);
        }
        controller.uiHandler.removeCallbacks(refresh);
        try {
          Thread.sleep(1200L);
        } catch (InterruptedException ie) {
          ie.printStackTrace();
        }
        long total = controller.totalTimeMillis;
        controller.totalTimeMillis = System.currentTimeMillis() - startTime + total;
      }
    }
  }
}
