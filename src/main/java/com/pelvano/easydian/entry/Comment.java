/*
 * Data holder for one comment. It holds content, createTim, replyContent, userName, images and
 * headLogo as strings, plus a float shopScore. Every string starts as "", so a getter returns null
 * only if a setter was given null. No method validates or transforms a value; each getter returns
 * exactly what was last set.
 */
package com.pelvano.easydian.entry;

public class Comment {

    private String content = "";
    private String createTim = "";
    private String replyContent = "";
    /**
     * A float with no initializer, so the score reads 0.0 until set. Nothing here limits its
     * range.
     */
    private float shopScore;
    private String userName = "";
    private String images = "";
    private String headLogo = "";


    /**
     * Each string is wrapped in single quotes, so an empty value shows as '' and a null one shows
     * as 'null'.
     */
    @Override
    public String toString() {
        return "Comment{" +
                "content='" + content + '\'' +
                ", createTim='" + createTim + '\'' +
                ", replyContent='" + replyContent + '\'' +
                ", shopScore=" + shopScore +
                ", userName='" + userName + '\'' +
                ", images='" + images + '\'' +
                ", headLogo='" + headLogo + '\'' +
                '}';
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTim() {
        return createTim;
    }

    public void setCreateTim(String createTim) {
        this.createTim = createTim;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public float getShopScore() {
        return shopScore;
    }

    public void setShopScore(float shopScore) {
        this.shopScore = shopScore;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns images as a single raw string; no splitting or parsing happens here.
     */
    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getHeadLogo() {
        return headLogo;
    }

    public void setHeadLogo(String headLogo) {
        this.headLogo = headLogo;
    }
}
