/*
 * Holds one home activity entry: two texts and three ints, all set at once by the constructor and
 * changeable later through chainable setters. The String getters turn null into "". The int
 * getters return what was stored, with no range check.
 */
package com.dorrirex.luck.ui.home.model;

public class HomeActivityBean {
    private String title;
    private String content;
    private int imageType;
    private int imagebg;
    private int color;

    /**
     * Accepts null for title or content and stores it as given; the null turns into "" only when
     * read.
     */
    public HomeActivityBean(String title, String content, int imageType, int imagebg, int color) {
        this.title = title;
        this.content = content;
        this.imageType = imageType;
        this.imagebg = imagebg;
        this.color = color;
    }

    public String getTitle() {
        if (title == null) {
            return "";
        } else {
            return title;
        }
    }

    public HomeActivityBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        if (content == null) {
            return "";
        } else {
            return content;
        }
    }

    public HomeActivityBean setContent(String content) {
        this.content = content;
        return this;
    }

    public int getImageType() {
        return imageType;
    }

    public HomeActivityBean setImageType(int imageType) {
        this.imageType = imageType;
        return this;
    }

    public int getImagebg() {
        return imagebg;
    }

    public HomeActivityBean setImagebg(int imagebg) {
        this.imagebg = imagebg;
        return this;
    }

    public int getColor() {
        return color;
    }

    public HomeActivityBean setColor(int color) {
        this.color = color;
        return this;
    }
}
