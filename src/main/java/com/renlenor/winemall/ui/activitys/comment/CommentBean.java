/*
 * Holds one item's review input, starting at score 1 with an empty comment. fastjson serializes it
 * through its getters when the review is submitted.
 */
package com.renlenor.winemall.ui.activitys.comment;

public class CommentBean {
    private int w_id;
    /**
     * The default 1 matches the very-good button, so a row the user never touches submits 1.
     */
    private int w_score = 1;
    /**
     * Starts empty rather than null, so the adapter restores an empty box and the JSON gets an
     * empty string.
     */
    private String w_comment = "";
    private String w_name;
    private String w_cover_id;

    public int getW_id() {
        return w_id;
    }

    public void setW_id(int w_id) {
        this.w_id = w_id;
    }

    public int getW_score() {
        return w_score;
    }

    public void setW_score(int w_score) {
        this.w_score = w_score;
    }

    public String getW_comment() {
        return w_comment;
    }

    public void setW_comment(String w_comment) {
        this.w_comment = w_comment;
    }

    public String getW_name() {
        return w_name;
    }

    public void setW_name(String w_name) {
        this.w_name = w_name;
    }

    public String getW_cover_id() {
        return w_cover_id;
    }

    public void setW_cover_id(String w_cover_id) {
        this.w_cover_id = w_cover_id;
    }
}
