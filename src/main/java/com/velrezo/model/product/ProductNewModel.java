/*
 * Carries one product's listing data from JSON, via Gson, to every screen that shows a product,
 * and between screens through Java serialization. Prices, stock, weight and yes/no flags all stay
 * strings. The flags and discount fields start at "0", so an absent key reads as no or zero.
 * Wishlist, cart and cart-quantity state have setters and null-safe getters so they can be changed
 * after parsing, and a local selected flag sits beside the JSON fields.
 */
package com.velrezo.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product as listed everywhere (product lists, wishlist, similar products, home strips, message threads).
 * It travels in intent extras ("data"), so it is Serializable.
 */
public class ProductNewModel implements Serializable {

    private static final long serialVersionUID = 1526452371355714583L;

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("cat_name")
    @Expose
    private String cat_name;
    /**
     * HTML text.
     */
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("main_image")
    @Expose
    private String mainImage;
    /**
     * The price to pay. Prices and percentages are numeric text (callers parseDouble them).
     */
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * The normal (struck-out) price.
     */
    @SerializedName("selling_price")
    @Expose
    private String sellingPrice;
    /**
     * The discount amount and percentage default to "0" when the key is missing, but an explicit
     * JSON null still sets them to null, and their getters return the field as is.
     */
    @SerializedName("discount_price")
    @Expose
    private String discountPrice = "0";
    @SerializedName("percent_discount")
    @Expose
    private String percentDiscount = "0";
    @SerializedName("total_stock")
    @Expose
    private String total_stock;
    /**
     * Grams as integer text.
     */
    @SerializedName("weight")
    @Expose
    private String weight;
    /**
     * Minimum order quantity as numeric text.
     */
    @SerializedName("minimum_msg")
    @Expose
    private String minimumMsg;
    /**
     * Flags are digit strings ("1" = yes); callers parseInt them.
     */
    @SerializedName("product_soldout")
    @Expose
    private String productSoldout = "0";
    /**
     * These flags share one rule: "0" by default and "1" for yes. Their getters have no null
     * fallback, unlike those of is_wishlist, is_cart and cart_qty.
     */
    @SerializedName("new_product")
    @Expose
    private String newProduct = "0";
    @SerializedName("product_wholesale")
    @Expose
    private String productWholesale = "0";
    @SerializedName("product_preorder")
    @Expose
    private String productPreorder = "0";
    @SerializedName("product_free_shipping")
    @Expose
    private String productFreeShipping = "0";
    /**
     * Cash-on-delivery flag ("1" = COD available), not a product code.
     */
    @SerializedName("product_cod")
    @Expose
    private String productCode = "0";
    @SerializedName("size_color_id")
    @Expose
    private String size_color_id;
    /**
     * "1" when the product is on the wishlist. Text, not boolean, despite the "is" getter.
     */
    @SerializedName("is_wishlist")
    @Expose
    private String is_wishlist = "0";
    /**
     * "1" when the product is in the cart.
     */
    @SerializedName("is_cart")
    @Expose
    private String is_cart = "0";
    @SerializedName("cart_qty")
    @Expose
    private String cart_qty = "0";
    @SerializedName("cart_id")
    @Expose
    private String cart_id;
    /**
     * Local UI flag (not in the JSON).
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getDescription() {
        return description;
    }

    public String getMainImage() {
        return mainImage;
    }

    /**
     * Returned as received, with no null fallback; parsing it as a number throws on null or
     * non-numeric text.
     */
    public String getPrice() {
        return price;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getPercentDiscount() {
        return percentDiscount;
    }

    public String getTotal_stock() {
        return total_stock;
    }

    public String getWeight() {
        return weight;
    }

    public String getMinimumMsg() {
        return minimumMsg;
    }

    public String getProductSoldout() {
        return productSoldout;
    }

    public String getNewProduct() {
        return newProduct;
    }

    public String getProductWholesale() {
        return productWholesale;
    }

    public String getProductPreorder() {
        return productPreorder;
    }

    public String getProductFreeShipping() {
        return productFreeShipping;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSize_color_id() {
        return size_color_id;
    }

    /**
     * Returns text although it is named like a boolean getter; null maps to "0", so compare with
     * "1" rather than test for null. For example, a JSON null gives "0".
     */
    public String isIs_wishlist() {
        return is_wishlist == null ? "0" : is_wishlist;
    }

    public void setIs_wishlist(String is_wishlist) {
        this.is_wishlist = is_wishlist;
    }

    public String getIs_cart() {
        return is_cart == null ? "0" : is_cart;
    }

    /**
     * Stores the text unchanged; nothing here keeps is_cart, cart_qty and cart_id in step, so a
     * caller changing cart state sets each one.
     */
    public void setIs_cart(String is_cart) {
        this.is_cart = is_cart;
    }

    /**
     * Falls back to "0" on null, so a caller parsing the quantity gets 0 instead of the
     * NumberFormatException that Integer.parseInt(null) throws.
     */
    public String getCart_qty() {
        return cart_qty == null ? "0" : cart_qty;
    }

    public void setCart_qty(String cart_qty) {
        this.cart_qty = cart_qty;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
