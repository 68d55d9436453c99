/*
 * Starts the repeating preview with continuous autofocus once the capture session built in
 * CameraController.onOpened is configured. It also records the session on the controller so the
 * fragment's onPause can close it.
 */
package camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {

    public final CameraController controller;

    public CaptureSessionCallback(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfigured(CameraCaptureSession cameraCaptureSession) {
        // The device may have been closed and nulled by a disconnect, an error or a pause before
        // configuration finished; in that case the session is left unused.
        if (controller.cameraDevice == null) {
            return;
        }

        controller.captureSession = cameraCaptureSession;

        try {
            controller.requestBuilder.set(
                    CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            );

            controller.captureRequest = controller.requestBuilder.build();

            // No capture listener is attached; frames keep flowing to the preview surface until
            // the session closes.
            controller.captureSession.setRepeatingRequest(
                    controller.captureRequest,
                    null,
                    controller.backgroundHandler
            );
        } catch (CameraAccessException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onConfigureFailed(
            CameraCaptureSession cameraCaptureSession
    ) {
    }
}
