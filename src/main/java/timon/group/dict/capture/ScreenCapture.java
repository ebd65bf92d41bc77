/*
 * Takes one screenshot through MediaProjection and runs on-device Firebase text recognition on it,
 * keeping the recognized blocks and their flattened words for hit-testing by screen point.
 * startCapture turns a capture-permission result into a projection, setupCapture routes a virtual
 * display into an ImageReader, and the first frame becomes a Bitmap that recognizeText hands to
 * the recognizer. The captured flag is shared by startCapture, the image listener and
 * stopProjection, and lets one frame through per start. Stopping the projection then triggers
 * ProjectionCallback's teardown. Display callbacks and posted work all run on the Handler made in
 * the constructor.
 */
package timon.group.dict.capture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import timon.group.dict.service.BubbleService;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.PrefsHelper;

public class ScreenCapture {
    /**
     * Static, so every ScreenCapture object shares it; posted work reads whichever projection
     * startCapture stored last.
     */
    private static MediaProjection projection;
    private static ScreenCapture instance;
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    private MediaProjectionManager projectionManager;
    private Handler handler;
    private int screenWidth;
    private int screenHeight;
    private int screenDensity;
    long captureStartTime;
    OcrListener listener;
    /**
     * Both lists are reused across captures. recognizeText clears them and the recognizer fills
     * them later, and the getters and listener receive these same objects, so a list a caller
     * holds empties at the next capture or reset.
     */
    List<FirebaseVisionText.Element> textElements = new ArrayList<>();
    List<FirebaseVisionText.TextBlock> textBlocks = new ArrayList<>();
    BubbleService bubbleService;


    public List<FirebaseVisionText.Element> getTextElements() {
        return textElements;
    }

    public List<FirebaseVisionText.TextBlock> getTextBlocks() {
        return textBlocks;
    }

    public void setListener(OcrListener listener) {
        this.listener = listener;
    }

    /**
     * For one successful start, onRecognitionStarted comes before recognition, and
     * onTextRecognized follows on success, on recognizer failure and on a thrown error.
     * onCaptureFailed is called only when startCapture throws.
     */
    public interface OcrListener {
        void onTextRecognized(List<FirebaseVisionText.Element> elements, List<FirebaseVisionText.TextBlock> blocks);
        void onRecognitionStarted();
        void onCaptureFailed();
    }

    /**
     * The argument is used only when no instance exists; later calls return the stored object and
     * ignore it.
     */
    public static ScreenCapture getInstance(BubbleService bubbleService) {
        if (instance == null) instance = new ScreenCapture(bubbleService);
        return instance;
    }

    /**
     * Clears the shared lists in place, so lists already handed out become empty too. It then
     * drops the static reference, so the next getInstance builds a new object.
     */
    public void reset(){
        textBlocks.clear();
        textElements.clear();
        instance = null;
    }

    /**
     * Returns getText() of the first element whose getBoundingBox() Rect contains the point, in
     * list order, or "" if none does. Coordinates are truncated, so (12.9, 40.2) tests (12, 40).
     * Rect.contains includes the left and top edges but excludes the right and bottom ones.
     */
    public static String textAt(List<FirebaseVisionText.Element> textElements, float x, float y) {

        for (FirebaseVisionText.Element element : textElements) {
            Rect frame = element.getBoundingBox();

            if (frame.contains((int) x, (int) y)) {
                Log.d("TAG", "text data is = " + element.getText());
                return element.getText();
            }
        }
        return "";
    }

    /**
     * Same hit test as textAt, but over whole block boxes and returning the block's full text;
     * where blocks overlap, the earlier one in list order wins.
     */
    public static String textBlockAt(List<FirebaseVisionText.TextBlock> textBlocks, float x, float y) {

        for (FirebaseVisionText.TextBlock textBlock : textBlocks) {
            Rect frame = textBlock.getBoundingBox();
            if (frame.contains((int) x, (int) y)) {
                Log.d("TAG", "textBlock data is = " + textBlock.getText());
                return textBlock.getText();
            }
        }
        return "";
    }


    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. Without stored values the size falls back to 1080x1920 at 360 dpi.
     */
    public ScreenCapture(BubbleService bubbleService) {
        this.bubbleService = bubbleService;
        projectionManager = (MediaProjectionManager) bubbleService.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        handler = new Handler();
        screenWidth = PrefsHelper.getInt("WIDTH_SCREEN", 1080);
        screenHeight = PrefsHelper.getInt("HEIGHT_SCREEN", 1920);
        screenDensity = PrefsHelper.getInt("DENSITY_DPI", 360);
    }

    boolean captured;

    /**
     * Setting the flag before posting means frames that arrive before the stop runs are already
     * ignored. Posting defers projection.stop() until the current callback, such as the image
     * listener, has returned.
     */
    private void stopProjection() {
        captured = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (projection != null) projection.stop();
            }
        });
    }

    private void setupCapture() {

        // RGBA_8888 gives 4 bytes per pixel, matching the ARGB_8888 bitmap filled later. One
        // buffered image is enough, since only the first frame is used.
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1);
        virtualDisplay = projection.createVirtualDisplay("screencap", screenWidth, screenHeight, screenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                imageReader.getSurface(), null, handler);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader imageReader) {
                Image image = null;
                Bitmap bitmap = null;
                Logger.log("TAG", "in OnImageAvailable");
                // only the first delivered frame is processed
                if (captured) return;
                captured = true;
                // The stop is posted, so it runs after this callback finishes;
                // ProjectionCallback.onStop then releases the display and the reader.
                stopProjection();
                captureStartTime = System.currentTimeMillis();
                try {
                    // If no image is available this returns null. No bitmap is built and
                    // recognizeText is not called, so the listener gets no callback for this
                    // capture.
                    image = imageReader.acquireLatestImage();
                    if (image != null) {
                        Image.Plane[] planes = image.getPlanes();
                        ByteBuffer buffer = planes[0].getBuffer();
                        int pixelStride = planes[0].getPixelStride();
                        int rowStride = planes[0].getRowStride();
                        // rows may be padded beyond the visible width
                        int rowPadding = rowStride - pixelStride * screenWidth;
                        // Example: width 1080, pixelStride 4 and rowStride 4352 give rowPadding
                        // 4352 - 4320 = 32 bytes, so the bitmap is 1080 + 8 = 1088 pixels wide.
                        // Each bitmap row then spans exactly rowStride bytes, and the padding
                        // lands in extra columns on the right, leaving screen coordinates
                        // unchanged.
                        bitmap = Bitmap.createBitmap(screenWidth + rowPadding / pixelStride, screenHeight, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(buffer);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("TAG", e.toString());
                } finally {
                    // Recognition starts from the finally block, so it runs with any bitmap
                    // already built even if a later step threw. The image is closed afterwards,
                    // since the bitmap holds its own copy of the pixels.
                    if (bitmap != null) {
                        recognizeText(bitmap);
                    }
                    if (image != null) {
                        image.close();
                    }
                }
            }
        }, handler);

    }

    /**
     * Teardown runs on the handler thread. It releases the display, then detaches the image
     * listener so no further frames are handled and closes the reader, then unregisters itself.
     */
    private class ProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            Log.e("ScreenCapture", "stopping projection.");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (virtualDisplay != null) virtualDisplay.release();
                    if (imageReader != null) {
                        imageReader.setOnImageAvailableListener(null, null);
                        imageReader.close();
                    }
                    projection.unregisterCallback(ProjectionCallback.this);
                }
            });
        }
    }

    /**
     * resultCode and data are the result of the screen-capture permission request. If
     * getMediaProjection returns null, nothing is set up and no listener method is called.
     */
    public void startCapture(final BubbleService service, int resultCode, Intent data) {

        try {
            captured = false;
            if (projectionManager == null)
                projectionManager = (MediaProjectionManager) service.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            projection = projectionManager.getMediaProjection(resultCode, data);

            if (projection != null) {
                setupCapture();
                projection.registerCallback(new ProjectionCallback(), handler);
            }
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
            Logger.e("TAG", e.toString());
            stopProjection();
            // listener is used here without a null check, so setListener must have been called
            // before a start that can fail.
            listener.onCaptureFailed();
        }

    }

    /**
     * Clears both lists synchronously, before the asynchronous result arrives, so callers see
     * empty lists while recognition runs.
     */
    void recognizeText(final Bitmap bitmap) {
        if (textElements == null) {
            textElements = new ArrayList<>();
        }
        textElements.clear();
        if (textBlocks == null) {
            textBlocks = new ArrayList<>();
        }
        textBlocks.clear();

        try {
            listener.onRecognitionStarted();
            FirebaseVisionImage firebaseVisionImage = FirebaseVisionImage.fromBitmap(bitmap);

            // The result arrives asynchronously. Blocks are flattened through their getLines() and
            // getElements() lists, so textElements ends up holding every element of every block, in
            // order.
            FirebaseVision.getInstance().getOnDeviceTextRecognizer().processImage(firebaseVisionImage).addOnSuccessListener(new OnSuccessListener<FirebaseVisionText>() {
                @Override
                public void onSuccess(FirebaseVisionText firebaseVisionText) {
                    // Task completed successfully
                    for (FirebaseVisionText.TextBlock block : firebaseVisionText.getTextBlocks()) {
                        textBlocks.add(block);
                        for (FirebaseVisionText.Line line : block.getLines()) {
                            for (FirebaseVisionText.Element element : line.getElements()) {
                                textElements.add(element);
                            }
                        }
                    }


                    // The bitmap is not used after recognition, so every outcome recycles it:
                    // here, in onFailure and in the catch.
                    bitmap.recycle();
                    if (listener != null) listener.onTextRecognized(textElements, textBlocks);
                    Logger.d("TAG", "captured image:  time spend === " + (System.currentTimeMillis() - captureStartTime));
                }
            }).addOnFailureListener(
                    new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // Task failed with an exception
                            Logger.d("TAG", "onFailure = " + e.toString());
                            AnalyticsLogger.logException(e);
                            // The toast is chosen by a substring match on the exception message.
                            // The model-download text gets its own notice, and every other failure
                            // gets the storage or update message.
                            if (e.getMessage().contains("Waiting for the text recognition model to be downloaded. Please wait."))
                                Toast.makeText(bubbleService, "Waiting for the text recognition model to be downloaded. Please wait.", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(bubbleService, "There is not enough storage on the device or update last Google Play services version", Toast.LENGTH_SHORT).show();
                            bitmap.recycle();
                            // The lists were cleared before recognition started, so here the
                            // listener receives them empty.
                            if (listener != null) listener.onTextRecognized(textElements, textBlocks);

                        }
                    }
            );
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.e("TAG", e.toString());
            AnalyticsLogger.logException(e);
            bitmap.recycle();
            if (listener != null) listener.onTextRecognized(textElements, textBlocks);

        }


    }

}
