package com.elrarix;

import android.view.View;

import java.util.ArrayList;

/**
 * What a ResultHandler makes of one decoded barcode, for a result screen to show: the text, a type
 * label with its icon, and one clickable row per action (each row runs the handler's action).
 */
public class DecodedBarcodeResult {

    private String displaycontent;
    private ArrayList<View> extras = new ArrayList<>();
    private String type;
    private int type_image_recourceid;

    public String getDisplaycontent() {
        return displaycontent;
    }

    public void setDisplaycontent(String displaycontent) {
        this.displaycontent = displaycontent;
    }

    public ArrayList<View> getExtras() {
        return extras;
    }

    public void setExtras(ArrayList<View> extras) {
        this.extras = extras;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getType_image_recourceid() {
        return type_image_recourceid;
    }

    public void setType_image_recourceid(int type_image_recourceid) {
        this.type_image_recourceid = type_image_recourceid;
    }
}
