package com.pelvano.easydian.utils.uploadImage;

import java.io.File;

/**
 * One picked image on its way to the back end: the file picked, the compressed copy that is sent,
 * the URL the back end gave it, and where it stands.
 */
public class PhotoFile {
    /** Picked, not yet compressed. */
    public static final int STATE_NEW = 0;
    /** Compressed (or kept as picked), waiting to be uploaded. */
    public static final int STATE_COMPRESSED = 1;
    /** Upload sent, no answer yet. */
    public static final int STATE_UPLOADING = 2;
    /** Uploaded: webUrl holds its address. */
    public static final int STATE_UPLOADED = 3;
    /** The last upload failed; the next reUploadByUnSuccess sends it again. */
    public static final int STATE_FAILED = -1;

    private File localFile;
    private File compressFile;
    private String webUrl = "";
    private int state = STATE_NEW;

    public PhotoFile(File localFile) {
        this.localFile = localFile;
    }

    public File getLocalFile() {
        return localFile;
    }

    /** Absolute path of the picked file. */
    public String getLocalPath() {
        return localFile.getAbsolutePath();
    }

    public File getCompressFile() {
        return compressFile;
    }

    public void setCompressFile(File compressFile) {
        this.compressFile = compressFile;
    }

    /**
     * The file to send: the compressed copy when there is one, else the picked file.
     */
    public File getUploadFile() {
        return compressFile != null ? compressFile : localFile;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl == null ? "" : webUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** True once the back end has answered with this image's URL. */
    public boolean isUploaded() {
        return state == STATE_UPLOADED && !webUrl.isEmpty();
    }

    @Override
    public String toString() {
        return "PhotoFile{" +
                "localFile=" + localFile +
                ", compressFile=" + compressFile +
                ", webUrl='" + webUrl + '\'' +
                ", state=" + state +
                '}';
    }
}
