package com.velrezo.model;

/**
 * One row of the side drawer: icon, title, badge count text and the selected flag (built on the device).
 */
public class SideMenuListModel {

    private int image;
    private String menu_name;
    private String badge;
    private boolean select;

    public SideMenuListModel(int image, String menu_name, String badge, boolean select) {
        this.image = image;
        this.menu_name = menu_name;
        this.badge = badge;
        this.select = select;
    }

    public int getImage() {
        return image;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getBadge() {
        return badge == null ? "0" : badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    /**
     * Returns whether this row is the selected one.
     */
    public boolean isGetSelect() {
        return select;
    }

    /**
     * Marks this row selected or not.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

}
