package com.velrezo.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A size of a product, in one colour or across all colours (SizeColor "size", SizeColorData "all_size").
 */
public class Size implements Serializable {

    private static final long serialVersionUID = -8195257188642503053L;

    @SerializedName("size_color_id")
    @Expose
    private String sizeColorId;
    @SerializedName("size")
    @Expose
    private String size;
    /**
     * Stock count as integer text.
     */
    @SerializedName("total")
    @Expose
    private String total;
    /**
     * Own price as integer text; "" or "0" means the product price.
     */
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Local flags (not in the JSON).
     */
    private boolean selected;
    private boolean avaliable;

    public String getSizeColorId() {
        return sizeColorId;
    }

    public String getSize() {
        return size;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAvaliable() {
        return avaliable;
    }

    public void setAvaliable(boolean avaliable) {
        this.avaliable = avaliable;
    }

}
