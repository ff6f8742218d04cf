package com.velrezo.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One size/colour stock row of a product (ProductDetailNewResponse "list_stock" items, CartModel "list_stock").
 */
public class ProductDetailNewStockModel implements Serializable {

    private static final long serialVersionUID = 1150972574999208686L;

    /**
     * Stock row id, posted as size_color_id.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("color")
    @Expose
    private String color;
    /**
     * Own price as numeric text; "", "0" or null means the product price.
     */
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Stock count as integer text.
     */
    @SerializedName("total")
    @Expose
    private String total;
    /**
     * Formatted display price set on the device (not in the JSON).
     */
    private String harga;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPrice() {
        return price;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setHarga(String harga) {
        this.harga = harga;
    }

    public String getHarga() {
        return harga;
    }

}
