/*
 * Finds a camera, picks a preview size, opens the device and starts a preview session on the
 * fragment's texture view. openCamera takes the first camera that exposes a stream configuration
 * map and gets the preview size from chooseOutputSize. It then sets the texture view's aspect
 * ratio and opens the device, with stateCallback running on the background handler. The fragment's
 * cameraLock is taken before opening and released by whichever stateCallback method runs, so an
 * open and a close cannot overlap. onOpened builds a preview request and hands session setup to
 * CaptureSessionCallback, which reads and writes this object's public fields.
 */
package camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;

import com.zenlabex.sbd.Camera.AutoFitTextureView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class CameraController {
    public final CameraFragment fragment;
    /**
     * Set in onOpened and cleared on disconnect, error or the fragment's onPause;
     * CaptureSessionCallback checks it for null to detect a camera that has already closed.
     */
    public CameraDevice cameraDevice;

    public String cameraId;
    public CameraCaptureSession captureSession;
    public CaptureRequest captureRequest;
    /**
     * Chosen by chooseOutputSize in openCamera and must be set before onOpened reads it to size
     * the texture buffer.
     */
    public Size previewSize;
    public CaptureRequest.Builder requestBuilder;
    /**
     * Created in the fragment's onResume and torn down in onPause; backgroundHandler carries both
     * the device callbacks and the repeating preview request.
     */
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;

    public CameraController(CameraFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each callback releases cameraLock first, balancing the tryAcquire done in openCamera before
     * the device was requested.
     */
    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            CameraController.this.fragment.cameraLock.release();
            CameraController.this.cameraDevice = camera;
            try {
                SurfaceTexture texture = CameraController.this.fragment.textureView.getSurfaceTexture();
                CameraController.this.previewSize.getWidth();
                CameraController.this.previewSize.getHeight();
                int bufferWidth = CameraController.this.previewSize.getWidth();
                int bufferHeight = CameraController.this.previewSize.getHeight();
                // Scale the buffer up so that its height is at least 720
                if (CameraController.this.previewSize.getHeight() < 720) {
                    // For a 960x540 preview the width becomes 960*720/540 = 1280, giving a
                    // 1280x720 buffer with the same 16:9 ratio; integer division drops any
                    // remainder.
                    bufferWidth = CameraController.this.previewSize.getWidth() * 720
                            / CameraController.this.previewSize.getHeight();
                    bufferHeight = 720;
                }
                texture.setDefaultBufferSize(bufferWidth, bufferHeight);
                Surface surface = new Surface(texture);
                // A preview-template request whose only target is this surface;
                // CaptureSessionCallback later adds continuous autofocus and makes it repeat.
                CameraController.this.requestBuilder = CameraController.this.cameraDevice
                        .createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                CameraController.this.requestBuilder.addTarget(surface);
                // A null handler delivers session callbacks on the calling thread's looper, which
                // here is the background thread that runs onOpened.
                CameraController.this.cameraDevice.createCaptureSession(
                        Arrays.asList(new Surface[]{surface}),
                        new CaptureSessionCallback(CameraController.this),
                        null);
            } catch (CameraAccessException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            CameraController.this.fragment.cameraLock.release();
            camera.close();
            CameraController.this.cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            CameraController.this.fragment.cameraLock.release();
            camera.close();
            CameraController.this.cameraDevice = null;
            // Unlike a disconnect, an error also finishes the host activity when the fragment is
            // still attached to one.
            Activity activity = CameraController.this.fragment.getActivity();
            if (null != activity) {
                activity.finish();
            }
        }
    };

    /**
     * Returns at once without camera permission (0 is PERMISSION_GRANTED). Otherwise it selects a
     * camera and preview size, fits the texture view's aspect ratio, then opens the device under
     * cameraLock.
     */
    public void openCamera() {
        CameraFragment controller = this.fragment;
        if (ContextCompat.checkSelfPermission(
                controller.getActivity(),
                "android.permission.CAMERA") != 0) {
            return;
        }
        CameraManager cameraManager = (CameraManager) controller.getActivity()
                                                              .getSystemService(Context.CAMERA_SERVICE);

        try {
            String[] camIdList = cameraManager.getCameraIdList();
            int length = camIdList.length;

            // Takes the first camera that reports a stream configuration map and stops searching,
            // so later cameras are never considered.
            for (int i = 0; i < length; i++) {
                String cid = camIdList[i];

                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cid);
                StreamConfigurationMap map = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
                );

                if (map != null) {
                    boolean swappedDimensions = false;

                    int displayRotation = controller.getActivity()
                            .getWindowManager()
                            .getDefaultDisplay()
                            .getRotation();

                    int sensorOrientation = characteristics.get(
                            CameraCharacteristics.SENSOR_ORIENTATION
                    );

                    // Dimensions are swapped when the sensor sits a quarter turn from the display:
                    // for example, a display at ROTATION_0 with a sensor mounted at 90 degrees
                    // gives swappedDimensions = true.
                    switch (displayRotation) {
                        case Surface.ROTATION_0:
                        case Surface.ROTATION_90:
                            if (sensorOrientation == 90 || sensorOrientation == 270) {
                                swappedDimensions = true;
                            }

                            break;
                        case Surface.ROTATION_180:
                        case Surface.ROTATION_270:
                            if (sensorOrientation == 0 || sensorOrientation == 180) {
                                swappedDimensions = true;
                            }
                    }


                    previewSize = chooseOutputSize(swappedDimensions, map);

                    int orientation
                            = controller.getResources()
                            .getConfiguration()
                            .orientation;

                    // Landscape uses the preview's width:height as the view's aspect ratio, while
                    // portrait inverts it, so 1280x960 becomes 960:1280.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        int width = previewSize.getWidth();
                        int height = previewSize.getHeight();
                        AutoFitTextureView textureView = controller.textureView;
                        if (width < 0 || height < 0) {
                            throw new IllegalArgumentException("Size cannot be negative.");
                        }
                        textureView.aspectWidth = width;
                        textureView.aspectHeight = height;
                        textureView.requestLayout();
                    } else {
                        int height = previewSize.getHeight();
                        int width = previewSize.getWidth();
                        AutoFitTextureView textureView = controller.textureView;
                        if (height < 0 || width < 0) {
                            throw new IllegalArgumentException("Size cannot be negative.");
                        }
                        textureView.aspectWidth = height;
                        textureView.aspectHeight = width;
                        textureView.requestLayout();
                    }
                    Boolean available = characteristics.get(
                            CameraCharacteristics.FLASH_INFO_AVAILABLE
                    );
                    boolean flashAvail = false;

                    if (available != null) {
                        flashAvail = available;
                    }

                    // Recorded only for the camera that passed the map check; this is the id
                    // opened below.
                    cameraId = cid;

                    break;
                }
            }
        } catch (CameraAccessException ex) {
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            // Ignored: the camera is opened with whatever was found
        }

        // The transform is computed here for a fixed 960x720 view size; later size or orientation
        // changes recompute it through surfaceListener and the orientation listener.
        controller.configureTransform(960, 720);
        CameraFragment fragCntrl = this.fragment;
        CameraManager openingCameraManager = (CameraManager) fragCntrl.getActivity().getSystemService(
                Context.CAMERA_SERVICE
        );

        try {
            // Waits up to 2.5 seconds for any pending open or close to finish. The lock then stays
            // held until stateCallback releases it, or until the catch below releases it if the
            // open call itself fails.
            if (!fragCntrl.cameraLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }

            openingCameraManager.openCamera(cameraId, stateCallback, backgroundHandler);
        } catch (CameraAccessException ex) {
            fragCntrl.cameraLock.release();
            ex.printStackTrace();
        } catch (InterruptedException ex) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.", ex);
        }

    }

    /**
     * Picks a SurfaceTexture output size that has the aspect ratio of the largest JPEG size and
     * fits within the display, clamped to 1920x1080. Among the matches that reach the minimum
     * (960x720, or 720x960 when swapped) it takes the smallest; if none reach it, the largest
     * below it; if nothing matches at all, the first listed size. For a 1920x1080 display and a
     * largest JPEG of 4000x3000, the options 1440x1080, 1280x960 and 960x720 are all big enough,
     * so 960x720 wins.
     */
    public final Size chooseOutputSize(boolean swappedDimensions, StreamConfigurationMap map) {
        Size chosenSize = null;
        Size largestJpeg = Collections.max(
                Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)),
                new AreaComparator()
        );

        Point displaySize = new Point();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getSize(displaySize);
        int rotatedPreviewWidth = displaySize.x;
        int rotatedPreviewHeight = displaySize.y;
        int maxPreviewWidth = 1920;
        int maxPreviewHeight = 1080;
        int minPreviewWidth = 960;
        int minPreviewHeight = 720;

        // Swapping the display width and height expresses the display bounds in sensor
        // orientation; only the minimum limits are swapped, and the 1920x1080 maximum stays as it
        // is.
        if (swappedDimensions) {
            rotatedPreviewHeight = rotatedPreviewWidth;
            rotatedPreviewWidth = displaySize.y;
            minPreviewHeight = 960;
            minPreviewWidth = 720;
        }

        if (rotatedPreviewWidth > maxPreviewWidth) {
            rotatedPreviewWidth = maxPreviewWidth;
        }

        if (rotatedPreviewHeight > maxPreviewHeight) {
            rotatedPreviewHeight = maxPreviewHeight;
        }


        Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
        List bigEnough = new ArrayList();
        List notBigEnough = new ArrayList();
        int w = largestJpeg.getWidth();
        int h = largestJpeg.getHeight();

        for (Size option : sizes) {
            // The ratio test uses integer arithmetic: with a 4000x3000 JPEG, 1280x960 passes
            // because 3000*1280/4000 = 960 exactly.
            if ((option.getWidth() <= rotatedPreviewWidth)
                    && (option.getHeight() <= rotatedPreviewHeight)
                    && (option.getHeight() == h * option.getWidth() / w)
            ) {
                if (option.getWidth() >= minPreviewWidth
                        && (option.getHeight() >= minPreviewHeight)
                ) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        if (bigEnough.size() > 0) {
            chosenSize = (Size) Collections.min(bigEnough, new AreaComparator());
        } else if (notBigEnough.size() > 0) {
            chosenSize = (Size) Collections.max(notBigEnough, new AreaComparator());
        } else {
            chosenSize = sizes[0];
        }


        // configureTransform reads fragment.previewSize rather than this controller's field, so
        // the chosen size is stored on the fragment as well as returned.
        fragment.previewSize = chosenSize;
        return chosenSize;

    }
}
