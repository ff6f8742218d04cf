/*
 * Turns a photo of a waybill into barcode text. On first creation it launches the camera at once;
 * the Scan button launches it again. The photo comes back in onActivityResult, which reads the
 * bitmap from the Camera kept in a field and passes it to decode. decode may scale the frame down,
 * converts it to luminance and tries zxing with two binarizers in turn. That Camera field is the
 * shared state, so onActivityResult only works after takePicture has built it.
 */
package com.velrezo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.mindorks.paracamera.Camera;
import com.velrezo.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a waybill barcode: takes a picture with the camera, decodes it with zxing and hands the
 * text back to ShippingTrackFragment (request 1000) as the extra "code". Without a code it stays
 * open with a message and can try again; back returns RESULT_CANCELED with no data.
 */
public class ShippingScanCodeActivity extends AppCompatActivity {

    /**
     * Request code for the camera capture. It stays distinct from the 1000 under which the caller
     * started this screen.
     */
    static final int REQUEST_PICTURE = 1001;
    /** Larger frames are scaled down before decoding; a barcode stays readable well below this. */
    static final int MAX_DECODE_SIDE = 1600;

    /**
     * Replaced on each takePicture. A plain field is not restored when the activity is recreated,
     * so after that it is null and the result counts as no picture.
     */
    private Camera camera;
    private TextView tvmessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_scan_code);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        tvmessage = (TextView) findViewById(R.id.tvmessage);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Button btnscan = (Button) findViewById(R.id.btnscan);
        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
            }
        });
        // savedInstanceState is non-null on recreation, for example after rotation, so the camera
        // is not launched a second time.
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    void takePicture() {
        camera = new Camera.Builder()
                .resetToCorrectOrientation(true)
                .setTakePhotoRequestCode(REQUEST_PICTURE)
                .setImageFormat("jpeg")
                .build(this);
        // Any exception from launching the camera is caught and shown as a message; the user can
        // then tap Scan again.
        try {
            camera.takePicture();
        } catch (Exception e) {
            e.printStackTrace();
            tvmessage.setText("The camera could not be opened.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The super call above still dispatches the result; other request codes need nothing
        // further here.
        if (requestCode != REQUEST_PICTURE) {
            return;
        }
        // Covers a cancelled capture and a camera field lost on recreation.
        if (resultCode != RESULT_OK || camera == null) {
            tvmessage.setText("No picture was taken. Tap Scan to try again.");
            return;
        }
        String code = decode(camera.getCameraBitmap());
        if (code == null) {
            tvmessage.setText("No barcode found in the picture. Tap Scan to try again.");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("code", code));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always ends with RESULT_CANCELED and no data, so the caller never receives a stale
        // code.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The text of the first barcode zxing finds in the frame (1D or 2D), or null when there is none.
     */
    public static String decode(Bitmap frame) {
        // An absent or zero-size bitmap cannot be decoded, so it returns null at once.
        if (frame == null || frame.getWidth() == 0 || frame.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = frame;
        // Example: 4000x3000 has side 4000 > 1600, so scale is 0.4 and the frame becomes
        // 1600x1200. Math.max(1, …) keeps a thin edge from rounding to 0, as with 4000x1, whose
        // height would round to 0 and is held at 1.
        int side = Math.max(frame.getWidth(), frame.getHeight());
        if (side > MAX_DECODE_SIDE) {
            float scale = MAX_DECODE_SIDE / (float) side;
            bitmap = Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                    Math.max(1, Math.round(frame.getHeight() * scale)), true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One packed ARGB int per pixel, with a row stride of width; 1600x1200 gives 1,920,000
        // entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes zxing search longer for better accuracy on a still photo.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        // Both binarizers wrap the same luminance source. The hybrid one is tried first, and the
        // global-histogram one is the fallback for frames it cannot threshold.
        BinaryBitmap[] attempts = {
                new BinaryBitmap(new HybridBinarizer(source)),
                new BinaryBitmap(new GlobalHistogramBinarizer(source))
        };
        for (BinaryBitmap attempt : attempts) {
            try {
                // decodeWithState keeps the hints set above instead of resetting them for this
                // call.
                return reader.decodeWithState(attempt).getText();
            } catch (ReaderException e) {
                // not found with this binarizer: try the next one
            } finally {
                // Runs after every attempt, including the successful one before its return, so the
                // next attempt starts clean.
                reader.reset();
            }
        }
        // Neither binarizer yielded a barcode; every ReaderException, such as not found, checksum
        // or format, ends here.
        return null;
    }
}
