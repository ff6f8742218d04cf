/*
 * Holds a product's colour and size options as Gson parses them: a list of colours, each with its
 * own sizes, plus a flat list of all sizes and a fallback stock id. Only the name can be changed.
 * The lists are returned as held, without copies or defaults, so they are null when their keys are
 * absent.
 */
package com.velrezo.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The colour/size choice of a product (ProductDetailNewResponse "size_color_data"); sent in an intent ("sizecolor").
 */
public class SizeColorData implements Serializable {

    private static final long serialVersionUID = 2042988340390625021L;

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Integer text.
     */
    @SerializedName("selling_price")
    @Expose
    private String sellingPrice;
    /**
     * Integer text.
     */
    @SerializedName("total_stock")
    @Expose
    private String totalStock;
    /**
     * Stock id used when the product has no colour/size choice.
     */
    @SerializedName("size_color_id")
    @Expose
    private String size_color_id;
    @SerializedName("size_color")
    @Expose
    private List<SizeColor> sizeColor;
    @SerializedName("all_size")
    @Expose
    private List<Size> allSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public String getTotalStock() {
        return totalStock;
    }

    public String getSize_color_id() {
        return size_color_id;
    }

    /**
     * Returns null rather than an empty list when the JSON has no size_color key, since the field
     * has no initializer.
     */
    public List<SizeColor> getSizeColor() {
        return sizeColor;
    }

    public List<Size> getAllSize() {
        return allSize;
    }

}
