/*
 * Carries one cart line as gson parses it: product ids, quantity, prices, weight, options,
 * wholesale tiers, a stock list and the product it points to, with all numbers kept as text. The
 * text getters for image, size, color, note and cart_method turn null into "". Every other getter,
 * prices and quantity included, may return null.
 */
package com.velrezo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrezo.model.product.ProductDetailNewStockModel;
import com.velrezo.model.product.ProductNewModel;
import com.velrezo.model.product.WholsaleProductDetailModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One cart line (Order/myCart "data" items, and OrderHistoryallModel "itemdetail" items).
 */
public class CartModel implements Serializable {

    /**
     * Keep this value when adding fields, so previously serialized lines still read back.
     */
    private static final long serialVersionUID = -3565407816230280224L;

    /**
     * Cart line id, posted back as cart_id.
     */
    @SerializedName("cart_id")
    @Expose
    private String id;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("main_image")
    @Expose
    private String mainImage;
    /**
     * The quantity is text, so parse it before doing arithmetic; setQty also takes text.
     */
    @SerializedName("qty")
    @Expose
    private String qty;
    /**
     * Line total as integer text.
     */
    @SerializedName("grand_total")
    @Expose
    private String grandTotal;
    /**
     * price, selling_price, discount_price and percent_discount are raw text with no setters; null
     * means the field was absent.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("selling_price")
    @Expose
    private String selling_price;
    @SerializedName("discount_price")
    @Expose
    private String discount_price;
    @SerializedName("percent_discount")
    @Expose
    private String percent_discount;
    /**
     * Grams as integer text.
     */
    @SerializedName("weight")
    @Expose
    private String weight;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * cart_method and cart_timer are read-only. getCart_method masks null as "", but getCart_timer
     * does not.
     */
    @SerializedName("cart_method")
    @Expose
    private String cart_method;
    @SerializedName("cart_timer")
    @Expose
    private String cart_timer;
    /**
     * Both lists are null when the JSON omits them, so check before iterating.
     */
    @SerializedName("wholsale_details")
    @Expose
    private ArrayList<WholsaleProductDetailModel> wholsale_details;
    @SerializedName("list_stock")
    @Expose
    private ArrayList<ProductDetailNewStockModel> list_stock;
    /**
     * The product behind this line; may be null.
     */
    @SerializedName("product_data")
    @Expose
    private ProductNewModel product_data;
    /**
     * Local tick in the cart list (not in the JSON).
     */
    private boolean chk;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMainImage() {
        // The image URL is masked to "" when absent, so image loaders never receive null.
        return mainImage == null ? "" : mainImage;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getPrice() {
        return price;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getPercent_discount() {
        return percent_discount;
    }

    public String getWeight() {
        return weight;
    }

    public String getSize() {
        return size == null ? "" : size;
    }

    public String getColor() {
        return color == null ? "" : color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getNote() {
        return note == null ? "" : note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCart_method() {
        return cart_method == null ? "" : cart_method;
    }

    public String getCart_timer() {
        return cart_timer;
    }

    public ArrayList<WholsaleProductDetailModel> getWholsale_details() {
        // Returns the parsed list itself, not a copy, so a caller's changes alter this line.
        return wholsale_details;
    }

    public ArrayList<ProductDetailNewStockModel> getList_stock() {
        return list_stock;
    }

    public ProductNewModel getProduct_data() {
        return product_data;
    }

    public boolean isChk() {
        return chk;
    }

    public void setChk(boolean chk) {
        this.chk = chk;
    }

}
