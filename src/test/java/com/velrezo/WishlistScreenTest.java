/*
 * Walks a signed-in user through the wishlist screen, which is opened from side-menu entry 4. It
 * checks the two listed titles and that tapping a card starts ProductDetailActivity with product
 * id 15. It then removes items through the confirmation dialog. The steps must stay in this order,
 * because each confirmed removal changes the list that the next step reads.
 */
package com.velrezo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrezo.activity.MainActivity;
import com.velrezo.activity.ProductDetailActivity;
import com.velrezo.common.Constants;
import com.velrezo.model.product.ProductNewModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** The wishlist screen: its list, opening a product, removing after confirming. */
public class WishlistScreenTest extends ShopTestBase {

    /**
     * Reads whichever dialog was shown last, so this must be called right after the heart click
     * that opens the confirmation.
     */
    private static void answerRemove(int button) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The product will disappear from the wishlist",
                ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(button).performClick();
        settle(50);
    }

    /** Job: the side menu opens the list; a card opens the product; the heart removes after Delete. */
    @Test
    public void wishlistListsOpensAndRemoves() throws Exception {
        MainActivity main = ProductShop.signedInMain("demo@velrezo.test", "demo123");
        ProductShop.sideMenu(main, 4);
        RecyclerView list = main.findViewById(R.id.rvNotification);
        // The adapter is null until the list has loaded, so its count can only be read after this
        // wait.
        waitFor("the wishlist", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Rok Plisket Mayung", ProductShop.text(ProductShop.item(list, 0), R.id.tvTitle));
        assertEquals("Kaos Polo Pique Premium", ProductShop.text(ProductShop.item(list, 1), R.id.tvTitle));

        ProductShop.item(list, 0).findViewById(R.id.llMain).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("15", ((ProductNewModel) open.getSerializableExtra("data")).getId());

        ProductShop.item(list, 0).findViewById(R.id.ivFav).performClick();
        // Answering with the negative button cancels, so both items must still be listed.
        answerRemove(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getItemCount());

        ProductShop.item(list, 0).findViewById(R.id.ivFav).performClick();
        answerRemove(DialogInterface.BUTTON_POSITIVE);
        // The count drops asynchronously after confirming, so it is waited for rather than
        // asserted at once.
        waitFor("the removal", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Kaos Polo Pique Premium", ProductShop.text(ProductShop.item(list, 0), R.id.tvTitle));
        // The removal must show both on screen and in ProductShop.wishlistNames.
        assertEquals(Arrays.asList("Kaos Polo Pique Premium"), ProductShop.wishlistNames());

        ProductShop.item(list, 0).findViewById(R.id.ivFav).performClick();
        answerRemove(DialogInterface.BUTTON_POSITIVE);
        // Removing the last item shows the tvNoDataFound view instead of rows.
        waitFor("the empty list", () -> main.findViewById(R.id.tvNoDataFound).getVisibility() == View.VISIBLE);
        assertEquals(Collections.emptyList(), ProductShop.wishlistNames());
        // The wishlist's side-menu entry (index 4) must show a badge of "0" once the list is
        // empty.
        assertEquals("0", Constants.sideMenuListModelArrayList.get(4).getBadge());
    }
}
