/*
 * Holds one help article as Gson reads it: a title that can be replaced after parsing, and HTML
 * content with no setter that is kept exactly as received.
 */
package com.velrezo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A help-centre article (GetContactModel "help_data" items).
 */
public class HelpDataModel implements Serializable {

    private static final long serialVersionUID = 6697611120039284345L;

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * HTML text.
     */
    @SerializedName("content")
    @Expose
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

}
