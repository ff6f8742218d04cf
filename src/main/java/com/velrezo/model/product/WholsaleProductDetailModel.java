package com.velrezo.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One wholesale price tier (ProductDetailNewResponse "wholsale_details" items, CartModel "wholsale_details").
 */
public class WholsaleProductDetailModel implements Serializable {

    private static final long serialVersionUID = 8829311638432423310L;

    /**
     * Quantities and prices are integer text.
     */
    @SerializedName("min_stock")
    @Expose
    private String minStock;
    @SerializedName("max_stock")
    @Expose
    private String maxStock;
    /**
     * Unit price for a quantity within [min_stock, max_stock].
     */
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Saving per unit against the normal price.
     */
    @SerializedName("save_price")
    @Expose
    private String savePrice;

    public String getMinStock() {
        return minStock;
    }

    public String getMaxStock() {
        return maxStock;
    }

    public String getPrice() {
        return price;
    }

    public String getSavePrice() {
        return savePrice;
    }

}
