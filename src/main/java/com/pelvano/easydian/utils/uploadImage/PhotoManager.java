package com.pelvano.easydian.utils.uploadImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * Keeps the images picked on one screen: each is compressed to a JPEG in the app's files
 * directory, then uploaded one at a time; the listener hears when all are on the back end or when
 * one fails.
 */
public class PhotoManager {
    private static final String TAG = "PhotoManager";
    /** The longer side of a compressed image is brought down to at most this many pixels. */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    private final RxAppCompatActivity activity;
    private final OnUpLoadImageListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<PhotoFile> photoFiles = new ArrayList<>();
    /** Compressions still running. */
    private int compressing = 0;
    /** True while an upload chain runs, so a second call does not start another. */
    private boolean uploading = false;

    public PhotoManager(RxAppCompatActivity activity, OnUpLoadImageListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Adds file at position (-1 or out of range: at the end). With compress, a smaller JPEG copy is
     * made on a worker thread; compressOver then hears on the main thread once that copy exists.
     * Without it, the picked file is sent as it is and compressOver hears at once.
     */
    public void addFile(int position, File file, boolean compress, final CompressOver compressOver) {
        final PhotoFile photoFile = new PhotoFile(file);
        if (position < 0 || position > photoFiles.size()) {
            photoFiles.add(photoFile);
        } else {
            photoFiles.add(position, photoFile);
        }
        if (!compress) {
            photoFile.setState(PhotoFile.STATE_COMPRESSED);
            if (compressOver != null) {
                compressOver.success();
            }
            return;
        }
        compressing++;
        final File outDir = new File(activity.getFilesDir(), "compress");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File compressed = compress(photoFile.getLocalFile(), outDir);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        compressing--;
                        photoFile.setCompressFile(compressed);
                        if (photoFile.getState() == PhotoFile.STATE_NEW) {
                            photoFile.setState(PhotoFile.STATE_COMPRESSED);
                        }
                        // A file removed while it was being compressed needs no callback.
                        if (!photoFiles.contains(photoFile)) {
                            deleteCompressFile(photoFile);
                            return;
                        }
                        if (compressOver != null) {
                            compressOver.success();
                        }
                    }
                });
            }
        }, "photo-compress").start();
    }

    /**
     * True while any picked image is still being compressed.
     */
    public boolean isCompress() {
        return compressing > 0;
    }

    public List<PhotoFile> getPhotoFiles() {
        return photoFiles;
    }

    /**
     * Uploads, one after another, every image that has no URL yet. When all have one, the
     * listener's onSuccess runs (at once if there was nothing to send). The first failure stops
     * the run and goes to onError with that image; calling again retries from it.
     */
    public void reUploadByUnSuccess() {
        if (uploading) {
            return;
        }
        uploadNext();
    }

    private void uploadNext() {
        PhotoFile next = null;
        for (PhotoFile photoFile : photoFiles) {
            if (!photoFile.isUploaded()) {
                next = photoFile;
                break;
            }
        }
        if (next == null) {
            uploading = false;
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        uploading = true;
        upload(next);
    }

    private void upload(final PhotoFile photoFile) {
        File file = photoFile.getUploadFile();
        final MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        photoFile.setState(PhotoFile.STATE_UPLOADING);
        BaseEntity<String> api = new BaseEntity<String>(new HttpOnNextListener<String>() {
            @Override
            public void onNext(String url) {
                // A file dropped while its upload ran is not resumed.
                if (!photoFiles.contains(photoFile)) {
                    uploading = false;
                    return;
                }
                photoFile.setWebUrl(url);
                photoFile.setState(PhotoFile.STATE_UPLOADED);
                uploadNext();
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "upload failed: " + photoFile, e);
                photoFile.setState(PhotoFile.STATE_FAILED);
                uploading = false;
                if (listener != null) {
                    listener.onError(photoFile);
                }
            }
        }, activity) {
            @Override
            public Observable getObservable(HttpService service) {
                return service.uploadImage(part);
            }
        };
        api.setDialogTitle("正在上传图片...");
        // A cancelled upload would leave the chain waiting for an answer that never comes.
        api.setCancel(false);
        HttpManager.getInstance().doHttpDeal(api);
    }

    /**
     * The uploaded URLs in picking order, joined with sep; images without a URL are left out.
     * For example two images and "," give "url1,url2".
     */
    public String jointWebUrl(String sep) {
        StringBuilder sb = new StringBuilder();
        for (PhotoFile photoFile : photoFiles) {
            if (photoFile.getWebUrl().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(sep);
            }
            sb.append(photoFile.getWebUrl());
        }
        return sb.toString();
    }

    /**
     * Drops the image picked from path (the picked file's absolute path) and its compressed copy.
     * Returns false when no image has that path.
     */
    public boolean deleteFile(String path) {
        for (Iterator<PhotoFile> it = photoFiles.iterator(); it.hasNext(); ) {
            PhotoFile photoFile = it.next();
            if (photoFile.getLocalPath().equals(path)) {
                it.remove();
                deleteCompressFile(photoFile);
                return true;
            }
        }
        return false;
    }

    /**
     * Drops every image and the compressed copies made for them. The picked files are left alone.
     */
    public void deleteAllFile() {
        for (PhotoFile photoFile : photoFiles) {
            deleteCompressFile(photoFile);
        }
        photoFiles.clear();
        uploading = false;
    }

    private static void deleteCompressFile(PhotoFile photoFile) {
        File compressed = photoFile.getCompressFile();
        if (compressed != null && !compressed.equals(photoFile.getLocalFile())) {
            compressed.delete();
        }
    }

    /**
     * Writes a JPEG of source into outDir, scaled down by a power of two until its longer side is
     * at most MAX_SIDE. When the image cannot be decoded, a plain copy is written instead; when
     * even that fails, the source itself is returned.
     */
    static File compress(File source, File outDir) {
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        File out = new File(outDir, "img_" + System.currentTimeMillis() + "_" + Math.abs(source.getAbsolutePath().hashCode()) + ".jpg");
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
                bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            }
            if (bitmap != null) {
                OutputStream os = new FileOutputStream(out);
                try {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os) && out.length() > 0) {
                        return out;
                    }
                } finally {
                    os.close();
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "compress failed: " + source, e);
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        try {
            copy(source, out);
            return out;
        } catch (IOException e) {
            Log.e(TAG, "copy failed: " + source, e);
            out.delete();
            return source;
        }
    }

    /**
     * The smallest power of two that brings the longer side to MAX_SIDE or below; for example
     * 4000 x 3000 gives 4 (1000 x 750).
     */
    static int sampleSize(int width, int height) {
        int longer = Math.max(width, height);
        int sample = 1;
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Hears the end of an upload run.
     */
    public interface OnUpLoadImageListener {
        /** Every image has its URL. */
        void onSuccess();

        /** photoFile could not be uploaded. */
        void onError(PhotoFile photoFile);
    }

    /**
     * Hears that a picked image is ready to upload.
     */
    public interface CompressOver {
        void success();
    }
}
