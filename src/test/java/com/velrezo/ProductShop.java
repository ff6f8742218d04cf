package com.velrezo;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrezo.activity.MainActivity;
import com.velrezo.activity.ProductDetailActivity;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.Preferences;
import com.velrezo.fragment.ProductDetailsFragment;
import com.velrezo.model.CartModel;
import com.velrezo.model.product.ProductNewModel;
import com.velrezo.response.ProductNewResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the product, wishlist and message tests: sign in, the main screen, a product. */
final class ProductShop {
    private ProductShop() {
    }

    /** The main screen as the splash leaves it (its statics are what the detail screens touch). */
    static MainActivity mainScreen() {
        Phone.locationOnAndGranted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopTestBase.settle(200);   // its home section comes in after 100 ms
        return main;
    }

    /** Signs in through the app's login screen (location on and granted); returns the intent it starts. */
    static Intent signIn(String email, String password) {
        Phone.locationOnAndGranted();
        return ShopTestBase.signIn(email, password);
    }

    /** A product as the product lists hand it on (the shop's search, as the user's code asks it). */
    static ProductNewModel product(String id, String name) throws IOException {
        ProductNewResponse body = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class)
                .GetProduct(Preferences.GetValues("UserCode"), "", "1", name, "", "", "", "", "", "", "", "", "")
                .execute().body();
        assertNotNull(body);
        for (ProductNewModel m : body.getData()) {
            if (m.getId().equals(id)) {
                return m;
            }
        }
        throw new AssertionError("no product " + id);
    }

    /** Opens the detail screen the way the product cards do ("data" = the product). */
    static ActivityController<ProductDetailActivity> openDetail(ProductNewModel model) {
        return Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("data", model)).setup();
    }

    /** The detail screen's page of the given fragment class (the three tabs are all created at once). */
    static View page(ProductDetailActivity detail, Class<? extends Fragment> tab) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The product tab, once the product's data arrived (its image pager is filled). */
    static View productPage(ProductDetailActivity detail) {
        View page = page(detail, ProductDetailsFragment.class);
        ViewPager pager = page.findViewById(R.id.pager);
        ShopTestBase.waitFor("the product's data", () -> pager.getAdapter() != null);
        return page;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The item view at an adapter position of a laid-out RecyclerView. */
    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " laid out", h);
        return h.itemView;
    }

    /** The cart lines the shop holds for the stored user code, as "name colour/size xqty". */
    static List<String> cartLines() throws IOException {
        String token = Preferences.GetProfile() != null ? Preferences.GetProfile().getToken() : null;
        List<String> out = new ArrayList<>();
        for (CartModel m : ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class)
                .MyCart(Preferences.GetValues("UserCode"), "2025-01-01 00:00:00").execute().body().getData()) {
            out.add(m.getName() + " " + m.getColor() + "/" + m.getSize() + " x" + m.getQty());
        }
        return out;
    }

    /** Signs in and opens the main screen the login leads to. */
    static MainActivity signedInMain(String email, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn(email, password)).setup().get();
        ShopTestBase.settle(200);   // its home section comes in after 100 ms
        return main;
    }

    /** Taps a side-menu entry (0 home ... 4 wishlist ... 8 message) as the drawer shows it. */
    static void sideMenu(MainActivity main, int position) {
        ListView menu = main.findViewById(R.id.lvMenu);
        menu.getAdapter().getView(position, null, menu).findViewById(R.id.mainLout).performClick();
        ShopTestBase.settle(100);
    }

    /** The names on the shop's wishlist of the stored user code. */
    static List<String> wishlistNames() throws IOException {
        String token = Preferences.GetProfile() != null ? Preferences.GetProfile().getToken() : null;
        List<String> out = new ArrayList<>();
        for (ProductNewModel m : ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class)
                .getWishList(Preferences.GetValues("UserCode")).execute().body().getData()) {
            out.add(m.getName());
        }
        return out;
    }

    /** The latest alert's message, or null. */
    static String alertMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof AlertDialog) || !d.isShowing()) {
            return null;
        }
        TextView m = d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }
}
