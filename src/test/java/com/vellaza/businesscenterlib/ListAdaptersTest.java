/*
 * Robolectric tests that bind two RecyclerView adapters to a bare activity and check the rows they
 * render. The show helper attaches each list as the activity's content and lays it out, and text
 * reads a row's TextView by id. The payment link test covers price formatting, hiding the price,
 * and the click that starts the detail screen with the link's id. The order item test covers
 * price, quantity, category image and the last-row divider, and checks that rebinding a holder
 * clears its old price.
 */
package com.vellaza.businesscenterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellaza.baselib.model.payment_link_model.PaymentLink;
import com.vellaza.baselib.model.product_history_detail_model.ProductOrderItem;
import com.vellaza.businesscenterlib.activity.PaymentLinksDetailAcivity;
import com.vellaza.businesscenterlib.adapter.PaymentLinksAdapter;
import com.vellaza.businesscenterlib.adapter.ProductOrderItemsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private RecyclerView show(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Running pending main-looper work lets the layout pass create the rows before the tests
        // read them with getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * has no such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void paymentLinksShowPricesAndOpenTheDetail() {
        RecyclerView list = show(new PaymentLinksAdapter(activity, new ArrayList<>(Arrays.asList(
                new PaymentLink(7, "Yearly plan", 1250f), new PaymentLink(8, "Donation", null)))));
        // Both rows fit on screen, so child indexes match adapter positions.
        View priced = list.getChildAt(0), unpriced = list.getChildAt(1);
        assertEquals("Yearly plan", text(priced, R.id.OneTimeTitle));
        // 1250f must show grouping separators, two decimals and the " /-" suffix.
        assertEquals("1,250.00 /-", text(priced, R.id.OneTimeProductPrice));
        assertEquals(View.VISIBLE, priced.findViewById(R.id.llProdctPriceLayout).getVisibility());
        // A missing price gives INVISIBLE rather than GONE, so the row keeps the space the price
        // would take.
        assertEquals(View.INVISIBLE, unpriced.findViewById(R.id.llProdctPriceLayout).getVisibility());

        // The unpriced row is clicked so that the extra must be 8, not the first row's 7.
        unpriced.findViewById(R.id.llParent).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentLinksDetailAcivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(8, intent.getIntExtra("id", 0));
        // The detail activity is built from the recorded intent, and its first content view must
        // show the title of link 8.
        Activity detail = Robolectric.buildActivity(PaymentLinksDetailAcivity.class, intent).setup().get();
        ViewGroup content = detail.findViewById(android.R.id.content);
        assertEquals("Donation", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void orderItemsShowPriceQuantityAndLastDivider() {
        RecyclerView list = show(new ProductOrderItemsAdapter(activity, new ArrayList<>(Arrays.asList(
                new ProductOrderItem("Tea", 20f, 3, null, "Drinks"),
                new ProductOrderItem("Cake", null, 2, null, "Bakery")))));
        View priced = list.getChildAt(0), unpriced = list.getChildAt(1);
        assertEquals("Tea", text(priced, R.id.txtProductName));
        assertEquals("Drinks", text(priced, R.id.txtCategoriesName));
        assertEquals("20.00", text(priced, R.id.txtPrice));
        // A priced item shows its count with a "× " prefix, while an unpriced one shows the bare
        // count.
        assertEquals("× 3", text(priced, R.id.txtProductCount));
        assertEquals(View.VISIBLE, priced.findViewById(R.id.imgRupeeIcon).getVisibility());
        assertEquals(View.VISIBLE, priced.findViewById(R.id.deviderView).getVisibility());
        assertNotNull(((ImageView) priced.findViewById(R.id.imgCategoryImages)).getDrawable());
        assertEquals("2", text(unpriced, R.id.txtProductCount));
        assertEquals(View.GONE, unpriced.findViewById(R.id.imgRupeeIcon).getVisibility());
        // The divider is hidden on the last row, as the test name says.
        assertEquals(View.GONE, unpriced.findViewById(R.id.deviderView).getVisibility());
        // The holder that showed the priced item is recycled for the unpriced one.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(priced), 1);
        // Text left over from the earlier bind must be cleared, so binding an item with no price
        // has to reset the field, not skip it.
        assertEquals("", text(priced, R.id.txtPrice));
    }
}
