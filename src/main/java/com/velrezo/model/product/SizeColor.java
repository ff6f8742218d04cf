package com.velrezo.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A colour of a product with the sizes it comes in (SizeColorData "size_color" items).
 */
public class SizeColor implements Serializable {

    private static final long serialVersionUID = 4436615265845037856L;

    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("size")
    @Expose
    private List<Size> size;
    /**
     * Local flag (not in the JSON).
     */
    private boolean selected;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImage() {
        return image;
    }

    public List<Size> getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
