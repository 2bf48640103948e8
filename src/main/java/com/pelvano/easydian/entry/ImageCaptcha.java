package com.pelvano.easydian.entry;

/**
 * An image captcha: the URL of its picture, and the token that is sent back with the code read
 * from it.
 */
public class ImageCaptcha {

    private String imageCaptchaToken = "";
    private String imageCaptchaUrl = "";

    public String getImageCaptchaToken() {
        return imageCaptchaToken;
    }

    public void setImageCaptchaToken(String imageCaptchaToken) {
        this.imageCaptchaToken = imageCaptchaToken;
    }

    public String getImageCaptchaUrl() {
        return imageCaptchaUrl;
    }

    public void setImageCaptchaUrl(String imageCaptchaUrl) {
        this.imageCaptchaUrl = imageCaptchaUrl;
    }
}
