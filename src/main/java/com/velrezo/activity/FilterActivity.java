/*
 * Loads the product filter options from the server, shows them as check boxes and returns the
 * user's choice to the calling list. onCreate binds the views and starts GetFilterData when the
 * network check passes; the response fills the four model lists and AddOption builds one box per
 * model. Each box carries its model as tag and copies its checked state into the model's selected
 * flag, so the models are the only record of the choice. Apply validates the typed ranges, then
 * reads the selected flags rather than the boxes, which is why every change to a box must reach
 * its model.
 */
package com.velrezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velrezo.R;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.Utils;
import com.velrezo.model.FilterBrandModel;
import com.velrezo.model.FilterCategoryModel;
import com.velrezo.model.FilterColorModel;
import com.velrezo.model.FilterSizeModel;
import com.velrezo.response.FilterResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Product filter, started for result 1001 by the product lists. Offers the categories, brands,
 * sizes and colours from Product/filterData as check boxes, plus price and discount ranges.
 * Apply returns RESULT_OK with all eight extras, never null: the checked ids joined with ","
 * (filter_kategori, filter_brand, filter_ukuran, filter_warna) and the range bounds as whole
 * numbers (filter_harga_min/max, filter_diskon_min/max); "" means no filter.
 */
public class FilterActivity extends BaseActivity {

    /**
     * The activity itself, kept so the anonymous listeners and Retrofit callbacks have a context
     * without writing FilterActivity.this.
     */
    Activity activity;
    LinearLayout llCategory, llBrand, llSize, llColor;
    EditText edtPriceMin, edtPriceMax, edtDiscountMin, edtDiscountMax;
    Button btnApply;

    /**
     * The lists start empty, so an Apply before the data arrives (or after a failed load) sends ""
     * for all four id extras. GetFilterData replaces each list with the server's list, whose
     * models then also serve as check box tags.
     */
    List<FilterCategoryModel> arrayCategory = new ArrayList<>();
    List<FilterBrandModel> arrayBrand = new ArrayList<>();
    List<FilterSizeModel> arraySize = new ArrayList<>();
    List<FilterColorModel> arrayColor = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        activity = this;

        llCategory = findViewById(R.id.llCategory);
        llBrand = findViewById(R.id.llBrand);
        llSize = findViewById(R.id.llSize);
        llColor = findViewById(R.id.llColor);
        edtPriceMin = findViewById(R.id.edtPriceMin);
        edtPriceMax = findViewById(R.id.edtPriceMax);
        edtDiscountMin = findViewById(R.id.edtDiscountMin);
        edtDiscountMax = findViewById(R.id.edtDiscountMax);
        btnApply = findViewById(R.id.btnApply);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.tvReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking a box fires the listener set in AddOption, so the models' selected
                // flags are cleared too, and Apply, which reads only the flags, sends no ids
                // afterwards. The cast holds for the boxes AddOption adds to these groups.
                for (LinearLayout group : new LinearLayout[]{llCategory, llBrand, llSize, llColor}) {
                    for (int i = 0; i < group.getChildCount(); i++) {
                        ((CheckBox) group.getChildAt(i)).setChecked(false);
                    }
                }
                edtPriceMin.setText("");
                edtPriceMax.setText("");
                edtDiscountMin.setText("");
                edtDiscountMax.setText("");
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Apply();
            }
        });

        // Without network no options are loaded: the groups stay empty and Apply can only return
        // the price and discount ranges.
        if (Utils.isNetworkAvailable(activity, true, false)) {
            GetFilterData();
        }
    }

    public void GetFilterData() {
        ShowProgressDialog(activity, getString(R.string.loading));
        Call<FilterResponse> call = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).GetFilterData();
        call.enqueue(new Callback<FilterResponse>() {
            @Override
            public void onResponse(Call<FilterResponse> call, Response<FilterResponse> response) {
                hideProgressDialog();
                // An HTTP error or an empty body returns before the visibility loop below, so the
                // groups keep the visibility the layout gives them.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                FilterResponse body = response.body();
                // Code 1 means success. A list the server leaves out (null) keeps its current
                // contents, and each option starts checked when the server marks it selected.
                if (body.getResponseCode() != null && body.getResponseCode() == 1) {
                    if (body.getCategory() != null) arrayCategory = body.getCategory();
                    if (body.getBrand() != null) arrayBrand = body.getBrand();
                    if (body.getSize() != null) arraySize = body.getSize();
                    if (body.getColor() != null) arrayColor = body.getColor();
                    for (FilterCategoryModel m : arrayCategory) AddOption(llCategory, m.getName(), m.isSelected(), m);
                    for (FilterBrandModel m : arrayBrand) AddOption(llBrand, m.getName(), m.isSelected(), m);
                    for (FilterSizeModel m : arraySize) AddOption(llSize, m.getName(), m.isSelected(), m);
                    for (FilterColorModel m : arrayColor) AddOption(llColor, m.getName(), m.isSelected(), m);
                } else {
                    // For any other code the server's message is shown; no boxes are added, so the
                    // loop below hides all four groups.
                    Utils.showAlert(activity, getString(R.string.app_name), body.getResponseMsg());
                }
                // A group without options is hidden with its heading.
                for (LinearLayout group : new LinearLayout[]{llCategory, llBrand, llSize, llColor}) {
                    ((View) group.getParent()).setVisibility(group.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<FilterResponse> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    /**
     * One check box per option; its tag is the model, whose selected flag follows the box.
     */
    private void AddOption(LinearLayout group, String name, boolean checked, Object model) {
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setText(name);
        checkBox.setTag(model);
        // The state is set before the listener is attached, so this first setChecked fires no
        // callback; the model already holds the same flag.
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // One listener serves all four model kinds, so the tag's runtime type chooses
                // which setSelected to call.
                Object m = buttonView.getTag();
                if (m instanceof FilterCategoryModel) ((FilterCategoryModel) m).setSelected(isChecked);
                else if (m instanceof FilterBrandModel) ((FilterBrandModel) m).setSelected(isChecked);
                else if (m instanceof FilterSizeModel) ((FilterSizeModel) m).setSelected(isChecked);
                else if (m instanceof FilterColorModel) ((FilterColorModel) m).setSelected(isChecked);
            }
        });
        group.addView(checkBox);
    }

    public void Apply() {
        String priceMin = edtPriceMin.getText().toString().trim();
        String priceMax = edtPriceMax.getText().toString().trim();
        String discountMin = edtDiscountMin.getText().toString().trim();
        String discountMax = edtDiscountMax.getText().toString().trim();

        // A bound left empty skips the comparison. Example: min "50000" and max "20000" parse to
        // 50000 > 20000, the alert is shown and the screen stays open with nothing returned.
        if (!priceMin.equals("") && !priceMax.equals("") && Long.parseLong(priceMin) > Long.parseLong(priceMax)) {
            Utils.showAlert(activity, getString(R.string.app_name), "Minimum price is higher than maximum price");
            return;
        }
        // Each discount bound is checked against 100 on its own, before the two are compared; a
        // min of "120" is refused even with no max.
        if ((!discountMin.equals("") && Long.parseLong(discountMin) > 100) || (!discountMax.equals("") && Long.parseLong(discountMax) > 100)) {
            Utils.showAlert(activity, getString(R.string.app_name), "Discount must be between 0 and 100");
            return;
        }
        if (!discountMin.equals("") && !discountMax.equals("") && Long.parseLong(discountMin) > Long.parseLong(discountMax)) {
            Utils.showAlert(activity, getString(R.string.app_name), "Minimum discount is higher than maximum discount");
            return;
        }

        StringBuilder category = new StringBuilder(), brand = new StringBuilder(), size = new StringBuilder(), color = new StringBuilder();
        // The ids come from the selected flags, each followed by a comma; with ids 3 and 7
        // selected the category builder holds "3,7," when it is handed to RemoveLastComma.
        for (FilterCategoryModel m : arrayCategory) if (m.isSelected()) category.append(m.getId()).append(",");
        for (FilterBrandModel m : arrayBrand) if (m.isSelected()) brand.append(m.getId()).append(",");
        for (FilterSizeModel m : arraySize) if (m.isSelected()) size.append(m.getId()).append(",");
        for (FilterColorModel m : arrayColor) if (m.isSelected()) color.append(m.getId()).append(",");

        Intent intent = new Intent();
        intent.putExtra("filter_kategori", Utils.RemoveLastComma(category.toString()));
        intent.putExtra("filter_brand", Utils.RemoveLastComma(brand.toString()));
        intent.putExtra("filter_ukuran", Utils.RemoveLastComma(size.toString()));
        intent.putExtra("filter_warna", Utils.RemoveLastComma(color.toString()));
        // The range bounds are returned as the trimmed text typed, "" when a field is empty.
        intent.putExtra("filter_harga_min", priceMin);
        intent.putExtra("filter_harga_max", priceMax);
        intent.putExtra("filter_diskon_min", discountMin);
        intent.putExtra("filter_diskon_max", discountMax);
        setResult(RESULT_OK, intent);
        finish();
    }
}
