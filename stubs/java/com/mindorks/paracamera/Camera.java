// Stand-in for com.mindorks.paracamera.Camera (the camera, a device; none here).
// takePicture() "takes" a picture: it writes a plain image (a small solid grey bitmap, in the
// format set with setImageFormat, JPEG by default) to a new file under the app's external
// Pictures folder (internal files folder when there is none), then answers the activity on the
// main thread with onActivityResult(takePhotoRequestCode, RESULT_OK, null), as the camera app
// would. getCameraBitmap() reads that file back.
package com.mindorks.paracamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Camera {
    private static final int WIDTH = 320, HEIGHT = 240;

    private final Activity activity;
    private final int requestCode;
    private final boolean png;
    private String path;

    private Camera(Builder b, Activity activity) {
        this.activity = activity;
        this.requestCode = b.requestCode;
        this.png = "png".equalsIgnoreCase(b.imageFormat);
    }

    public void takePicture() throws IOException {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(activity.getFilesDir(), "Pictures");
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        path = file.getAbsolutePath();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverResult();
            }
        });
    }

    /** The picture taken last, or null when none was taken. */
    public Bitmap getCameraBitmap() {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    // Activity.onActivityResult is protected; the camera app's answer reaches it the same way.
    private void deliverResult() {
        if (activity.isFinishing()) return;
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, Activity.RESULT_OK, null);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot answer the activity", e);
        }
    }

    public static class Builder {
        private int requestCode = 1234;
        private String imageFormat = "jpeg";

        /** The stand-in writes its pictures upright, so there is nothing to rotate. */
        public Builder resetToCorrectOrientation(boolean reset) {
            return this;
        }

        public Builder setTakePhotoRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setImageFormat(String format) {
            this.imageFormat = format;
            return this;
        }

        public Camera build(Activity activity) {
            return new Camera(this, activity);
        }
    }
}
