/*
 * Gathers the help-centre content Gson parses from one response: a nested contact object,
 * working-hours text, social links and two article lists. The lists start empty, so they read as
 * empty rather than null when their keys are absent; an explicit JSON null still replaces them.
 * All other fields stay null when missing, and only the email has a setter.
 */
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

    /**
     * ContactModel is a nested object read from the same JSON; it stays null when the response has
     * no contact key.
     */
    @SerializedName("contact")
    @Expose
    private ContactModel contact;
    @SerializedName("working_hours")
    @Expose
    private String workingHours;
    /**
     * Day, hour and minute are kept as separate text fields beside the working-hours string, with
     * no parsing or validation here.
     */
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

    public String getWorkingHours() {
        return workingHours;
    }

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getTwitter() {
        return twitter;
    }

    /**
     * Returns the held list itself rather than a copy, so changes a caller makes to it show up in
     * this object.
     */
    public ArrayList<InfoDataModel> getInfo_data() {
        return info_data;
    }

    public ArrayList<HelpDataModel> getHelp_data() {
        return help_data;
    }

}
