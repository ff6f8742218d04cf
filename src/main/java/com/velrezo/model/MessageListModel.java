/*
 * Describes one message thread about a product, filled by Gson from a list response or from the
 * product JSON inside a chat push. It nests a full ProductNewModel beside the thread's own product
 * id, name, last message, date, unread count and image. The unread count starts at "0" and its
 * getter falls back to "0", so it never returns null.
 */
package com.velrezo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrezo.model.product.ProductNewModel;

import java.io.Serializable;

/**
 * A message thread about one product (Message/getMessagelist "data" items, and the "product_data" JSON of a
 * chat push).
 */
public class MessageListModel implements Serializable {

    private static final long serialVersionUID = -2221919113843545361L;

    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("product_details")
    @Expose
    private ProductNewModel product_details;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The latest message of the thread.
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Count as text; never null.
     */
    @SerializedName("total_unread")
    @Expose
    private String totalUnread = "0";
    @SerializedName("main_image")
    @Expose
    private String mainImage;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ProductNewModel getProduct_details() {
        return product_details;
    }

    /**
     * Replaces only the nested product; productId, name and mainImage are separate fields and are
     * left unchanged.
     */
    public void setProduct_details(ProductNewModel product_details) {
        this.product_details = product_details;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returned unparsed; a caller that needs a time must parse the documented pattern itself.
     */
    public String getDate() {
        return date;
    }

    /**
     * A JSON "total_unread": null makes Gson overwrite the "0" initializer with null, so this
     * check is what keeps the result non-null; for example, null in gives "0" out.
     */
    public String getTotalUnread() {
        return totalUnread == null ? "0" : totalUnread;
    }

    public String getMainImage() {
        return mainImage;
    }

}
