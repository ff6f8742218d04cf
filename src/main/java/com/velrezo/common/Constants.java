package com.velrezo.common;

import com.velrezo.model.BankModel;
import com.velrezo.model.SISModel;
import com.velrezo.model.SideMenuListModel;
import com.velrezo.model.Dashboard.DashBoardCategoryTabModel;
import com.velrezo.model.Dashboard.DashBoardSettingModel;
import com.velrezo.model.Dashboard.DashboardCategoryModel;
import com.velrezo.model.Dashboard.DashboardNewBannerModel;
import com.velrezo.model.Dashboard.DashboardShortcutModel;
import com.velrezo.model.Dashboard.HomePageProductFilterModel;

import java.util.ArrayList;

/**
 * Values shared between screens for the life of the process. All fields are static and mutable;
 * lists start empty (screens call clear/addAll on them) and texts start with a usable default
 * (screens call equalsIgnoreCase/replace/parseInt on them before the server has answered).
 */
public class Constants {

    // ---- Dashboard data, filled by SplActivity.GetDataHome ----
    public static ArrayList<DashboardNewBannerModel> ArrayBanner = new ArrayList<>();
    public static ArrayList<DashboardCategoryModel> ArrayCategory = new ArrayList<>();
    public static ArrayList<DashboardShortcutModel> ArrayShortcut = new ArrayList<>();
    public static ArrayList<DashBoardCategoryTabModel> ArrayCateTab = new ArrayList<>();
    public static ArrayList<DashBoardSettingModel> ArraySetting = new ArrayList<>();
    /** Home product strips, filled by SplActivity.GetProductFilterData and HomeFragment. */
    public static ArrayList<HomePageProductFilterModel> arrayHomeFilterProduct = new ArrayList<>();

    // ---- Side menu and badges (numeric texts) ----
    /** Drawer rows built by MainActivity; index 3 is the cart, 4 the wishlist. */
    public static ArrayList<SideMenuListModel> sideMenuListModelArrayList = new ArrayList<>();
    public static String WhisListBadge = "0";
    public static String OrderBadge = "0";
    public static String MessageBadge = "0";
    public static String CartBadge = "0";
    /** Number of items in the cart, shown on the header cart badge. */
    public static String Card = "0";

    // ---- Splash settings, filled by SplActivity.GetData ----
    /** "1" when sign-up needs a phone code. */
    public static String SMS_Active = "0";
    /** "0" hides pay-on-spot in the cart. */
    public static String PayOnSpot = "0";
    /** "0" lets a product go to the cart from the detail screen. */
    public static String KeepOn = "";
    /** Start layout of product lists: "1" grid, "2" 3-column grid, "3" list. */
    public static String product_design = "1";
    public static String WhatsAppNumber = "";

    // ---- Catalogue ----
    public static String CatId = "";

    // ---- Facebook sign-in data handed from LoginFragment to SignupFragment ----
    /** Facebook id of a sign-in in progress, "" for a normal sign-up. */
    public static String IsFb = "";
    public static String UserName = "";
    public static String Firstname = "";
    public static String Lastname = "";
    public static String Email = "";
    /** Profile picture URL from Facebook. */
    public static String Profile = "";

    // ---- Cart and checkout ----
    /** COD surcharge from the cart response: a whole number as text, or "". */
    public static String Cod_additional = "";
    /** Couriers offered by ShippingMethodActivity. */
    public static ArrayList<SISModel> ArrylistCourier = new ArrayList<>();
    public static ArrayList<BankModel> bankModels = new ArrayList<>();

    // ---- Messages ----
    /** True while the chat screen is open; chat pushes are not shown then. */
    public static boolean isChatScreen = false;

    // ---- Shipping tools ----
    /** Courier codes of the shipping-cost service, in the order the settings dialogs list them. */
    public static String[] providers = {"jne", "pos", "tiki", "rpx", "esl", "pcp", "pandu", "wahana",
            "sicepat", "jnt", "pahala", "sap", "jet", "slis", "expedito", "dse", "ncs", "star",
            "ninja", "lion", "idl"};
}
