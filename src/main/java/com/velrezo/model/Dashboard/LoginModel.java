/*
 * Carries the signed-in user's profile from the user endpoints' JSON into the app and, through
 * Java serialization, into stored preferences. Gson fills each field from its JSON key. The id,
 * user code and token have getters only, while the name, contact, photo and address fields have
 * setters, so the held copy can be edited after parsing. The address keeps names and ids side by
 * side: the province, city and sub-district names sit next to prov_id, city_id and state_id.
 */
package com.velrezo.model.Dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user's profile (User/login, User/signUp, User/isRegister, User/updateProfile "data").
 * Stored by Preferences.SetProfile, so it is Serializable.
 */
public class LoginModel implements Serializable {

    /**
     * Java serialization compares this id when reading a stored profile; changing it makes copies
     * written with the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2134172165797376543L;

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_code")
    @Expose
    private String user_code;
    /**
     * Session token from the response; with no setter, it changes only by parsing a new response
     * or deserializing a stored profile.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Province name.
     */
    @SerializedName("provi")
    @Expose
    private String provi;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Sub-district name.
     */
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * Ids as decimal text (callers parseInt them).
     */
    @SerializedName("prov_id")
    @Expose
    private String prov_id;
    @SerializedName("city_id")
    @Expose
    private String city_id;
    @SerializedName("state_id")
    @Expose
    private String state_id;

    public String getUserId() {
        return userId;
    }

    public String getUser_code() {
        return user_code;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvi() {
        return provi;
    }

    public void setProvi(String provi) {
        this.provi = provi;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the id unparsed; Integer.parseInt on it throws NumberFormatException when it is null
     * or empty.
     */
    public String getProv_id() {
        return prov_id;
    }

    /**
     * Setting a new province id does not touch provi, city_id or state_id; each name and id has
     * its own setter, so the caller must keep them consistent.
     */
    public void setProv_id(String prov_id) {
        this.prov_id = prov_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

}
