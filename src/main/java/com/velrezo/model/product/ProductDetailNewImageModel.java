package com.velrezo.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product image (ProductDetailNewResponse "images" items).
 */
public class ProductDetailNewImageModel implements Serializable {

    private static final long serialVersionUID = -8637949986850786046L;

    /**
     * Image URL.
     */
    @SerializedName("file_name")
    @Expose
    private String fileName;
    /**
     * Local flag for the thumbnail strip (not in the JSON).
     */
    private boolean select;

    public String getFileName() {
        return fileName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
