/*
 * Represents one bank account as gson reads it, plus a selection flag kept on the device. Among
 * the JSON fields only id has a setter, so name, account number, owner and logo cannot change
 * after parsing.
 */
package com.velrezo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A shop bank account for transfers (Dashboard/getBankData "data" items, OrderHistoryallModel "bankdata").
 */
public class BankModel implements Serializable {

    /**
     * Keep this value when adding fields, so previously serialized instances still read back.
     */
    private static final long serialVersionUID = -782215299342898829L;

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    @SerializedName("account_no")
    @Expose
    private String accountNo;
    @SerializedName("account_owner_name")
    @Expose
    private String accountOwnerName;
    /**
     * Logo URL; never null ("" means no logo).
     */
    @SerializedName("picture")
    @Expose
    private String picture;
    /**
     * Local choice flag (not in the JSON), shared by setIschk/isSelected/setSelected.
     */
    private boolean ischk;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountOwnerName() {
        return accountOwnerName;
    }

    public String getPicture() {
        // The field is null when the JSON lacks it; the getter turns that into "".
        return picture == null ? "" : picture;
    }

    /**
     * isIschk and isSelected read the same flag, and setIschk and setSelected write it, so either
     * pair can be used interchangeably.
     */
    public boolean isIschk() {
        return ischk;
    }

    public void setIschk(boolean ischk) {
        this.ischk = ischk;
    }

    public boolean isSelected() {
        return ischk;
    }

    public void setSelected(boolean selected) {
        this.ischk = selected;
    }

}
