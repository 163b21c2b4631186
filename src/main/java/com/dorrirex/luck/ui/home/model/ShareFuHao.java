/*
 * Holds a left and a right string, set through the constructor or through chaining setters. The
 * getters return "" for a null side, so new ShareFuHao(null, "x").getLeft() gives "".
 */
package com.dorrirex.luck.ui.home.model;

/**
 * 分享内容的左右符号
 */
public class ShareFuHao {
    private String left;
    private String right;

    public ShareFuHao(String left, String right) {
        this.left = left;
        this.right = right;
    }

    public String getLeft() {
        return left == null ? "" : left;
    }

    public ShareFuHao setLeft(String left) {
        this.left = left;
        return this;
    }

    public String getRight() {
        return right == null ? "" : right;
    }

    public ShareFuHao setRight(String right) {
        this.right = right;
        return this;
    }
}
