package com.velrezo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Everything the help centre shows: contact channels, working hours, social links, info and help articles
 * (User/getContactData "data").
 */
public class GetContactModel implements Serializable {

    private static final long serialVersionUID = 168412829806729788L;

    @SerializedName("contact")
    @Expose
    private ContactModel contact;
    @SerializedName("working_hours")
    @Expose
    private String workingHours;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("hour")
    @Expose
    private String hour;
    @SerializedName("minute")
    @Expose
    private String minute;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone_no")
    @Expose
    private String phoneNo;
    @SerializedName("facebook")
    @Expose
    private String facebook;
    @SerializedName("instagram")
    @Expose
    private String instagram;
    @SerializedName("twitter")
    @Expose
    private String twitter;
    @SerializedName("info_data")
    @Expose
    private ArrayList<InfoDataModel> info_data = new ArrayList<>();
    @SerializedName("help_data")
    @Expose
    private ArrayList<HelpDataModel> help_data = new ArrayList<>();

    public ContactModel getContact() {
        return contact;
    }

    public void setContact(ContactModel contact) {
        this.contact = contact;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    public void setWorkingHours(String workingHours) {
        this.workingHours = workingHours;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public ArrayList<InfoDataModel> getInfo_data() {
        return info_data;
    }

    public void setInfo_data(ArrayList<InfoDataModel> info_data) {
        this.info_data = info_data;
    }

    public ArrayList<HelpDataModel> getHelp_data() {
        return help_data;
    }

    public void setHelp_data(ArrayList<HelpDataModel> help_data) {
        this.help_data = help_data;
    }

}
