/*
 * Drives the cart screens under Robolectric with real intents, real clicks and a main looper that
 * is idled by hand. Six fixed products cover the edge cases: Apple has three images and a display
 * price, Mango starts at 0, Sample has a null price, a null description and no documents, Gold's
 * 500000 dominates every total, and Tea and Juice are cheap drinks. Helpers find rows by position,
 * look up the popup by its tag, and assert counts and the formatted total.
 */
package com.vellaza.businesscenterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellaza.baselib.model.category_list_model.Category;
import com.vellaza.baselib.model.category_list_model.Document;
import com.vellaza.baselib.model.category_list_model.Product;
import com.vellaza.businesscenterlib.activity.CategoriesListPaymentActivity;
import com.vellaza.businesscenterlib.activity.CategoriesSummaryActivity;
import com.vellaza.businesscenterlib.fragment.ProductDetailDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The catalogue, the summary and the product popup, started as the host app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class CartScreensTest {

    /**
     * JUnit makes a new instance for each test, so these products are rebuilt every time and
     * counts changed by one test never leak into the next.
     */
    private final Product apple = new Product(1, "Apple", "Fresh", 100f, 120f, 2, new ArrayList<>(Arrays.asList(
            new Document("file:///a.png"), new Document("file:///b.png"), new Document("file:///c.png"))));
    private final Product mango = new Product(2, "Mango", "", 250.5f, null, 0, new ArrayList<Document>());
    private final Product sample = new Product(3, "Sample", null, null, 0f, 3, null);
    private final Product tea = new Product(4, "Tea", "", 20f, null, 1, null);
    private final Product gold = new Product(5, "Gold", "", 500000f, null, 1, null);
    private final Product juice = new Product(6, "Juice", "", 60f, null, 0, null);

    /**
     * Always builds two categories, Fruits and then Drinks, so group 0 is fruit and group 1 is
     * drinks.
     */
    private static ArrayList<Category> categories(Product[] fruits, Product[] drinks) {
        return new ArrayList<>(Arrays.asList(new Category("Fruits", new ArrayList<>(Arrays.asList(fruits))),
                new Category("Drinks", new ArrayList<>(Arrays.asList(drinks)))));
    }

    private static <T extends FragmentActivity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start and resume and makes the activity visible, so onCreate has
        // already built the rows and the total.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Intent catalogueIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), CategoriesListPaymentActivity.class)
                .putParcelableArrayListExtra("CATEGORIES", categories(
                        new Product[]{apple, mango, sample}, new Product[]{tea, gold, juice}));
    }

    private CategoriesListPaymentActivity catalogue() {
        return start(CategoriesListPaymentActivity.class, catalogueIntent());
    }

    private CategoriesSummaryActivity summary() {
        // Starts with the products the catalogue would choose, giving a total of 200 + 0 + 20 +
        // 500000 = 500220.
        return start(CategoriesSummaryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CategoriesSummaryActivity.class).putParcelableArrayListExtra("CATEGORIES", categories(
                new Product[]{apple, sample}, new Product[]{tea, gold})));
    }

    private static void idle() {
        // Runs the posted main-thread work, such as dialog transactions and RecyclerView layout,
        // before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String total(FragmentActivity screen) {
        idle();
        return ((TextView) screen.findViewById(R.id.txtTotal)).getText().toString();
    }

    private static RecyclerView list(FragmentActivity screen, int group) {
        idle();
        // The summary's llCategories holds a name and then a list for each category, so the list
        // for group g is child 2g + 1: child 1 for Fruits and child 3 for Drinks.
        return (RecyclerView) ((ViewGroup) screen.findViewById(R.id.llCategories)).getChildAt(2 * group + 1);
    }

    private static View row(FragmentActivity screen, int group, int position) {
        // findViewHolderForAdapterPosition gives null until the list has laid out that position,
        // which is why list idles first.
        return list(screen, group).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The catalogue's row of a product: after each category's name, its products. */
    private static View catalogueRow(FragmentActivity screen, int index) {
        // In the catalogue, index 0 is Fruits, indexes 1 to 3 are Apple, Mango and Sample, index 4
        // is Drinks, and indexes 5 to 7 are Tea, Gold and Juice.
        return ((ViewGroup) screen.findViewById(R.id.llCategories)).getChildAt(index);
    }

    private static ProductDetailDialogFragment popup(FragmentActivity screen) {
        idle();
        return (ProductDetailDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("ProductDetailDialogFragment");
    }

    private static void click(ProductDetailDialogFragment popup, int id) {
        popup.getView().findViewById(id).performClick();
        idle();
    }

    private static int shown(ProductDetailDialogFragment popup, int id) {
        return popup.getView().findViewById(id).getVisibility();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void type(ProductDetailDialogFragment popup, String count) {
        // Tapping the count switches the popup to its text input, and saving then applies the
        // typed number.
        click(popup, R.id.txtCount);
        ((TextView) popup.getView().findViewById(R.id.edtCount)).setText(count);
        click(popup, R.id.llImgSaveCount);
    }

    @Test
    public void catalogueOpensPopupAndSummaryOfChosenProducts() {
        CategoriesListPaymentActivity screen = catalogue();
        // Apple's 2 × 100, plus Tea's 20, plus Gold's 500000; Mango's count is 0 and Sample's null
        // price counts as 0.
        assertEquals("Total: 500,220.00", total(screen));
        assertEquals("Mango", ((TextView) catalogueRow(screen, 2)).getText().toString());

        // Mango is child 1 of group 0, and the catalogue opens its popup neither focusable nor in
        // summary mode.
        catalogueRow(screen, 2).performClick();
        Bundle args = popup(screen).getArguments();
        assertSame(mango, args.getParcelable("PRODUCT"));
        assertEquals(0, args.getInt("GROUP_POSITION"));
        assertEquals(1, args.getInt("CHILD_POSITION"));
        assertFalse(args.getBoolean("ISFOCUSABLE") || args.getBoolean("isSummary"));

        screen.findViewById(R.id.btnSummary).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        ArrayList<Category> chosen = intent.getParcelableArrayListExtra("CATEGORIES");
        // Only products with a count above 0 remain, so Mango and Juice are dropped.
        assertEquals(Arrays.asList(apple, sample), chosen.get(0).getProducts());
        assertEquals(Arrays.asList(tea, gold), chosen.get(1).getProducts());
        CategoriesSummaryActivity summary = start(CategoriesSummaryActivity.class, intent);
        assertEquals("Total: 500,220.00", total(summary));
        assertEquals("Gold", text(row(summary, 1, 1), R.id.txtProductName));
    }

    /** A device parcels the "CATEGORIES" extra on its way to a screen. */
    @Test
    public void categoriesCrossParcelWhole() {
        Parcel parcel = Parcel.obtain();
        // Writes the list and reads it back the way an extra crosses processes, then checks every
        // Product field, the third document's URL, and that Sample's null price comes back null.
        parcel.writeTypedList(categories(new Product[]{apple, sample}, new Product[]{tea}));
        parcel.setDataPosition(0);
        ArrayList<Category> read = parcel.createTypedArrayList(Category.CREATOR);
        Product copy = read.get(0).getProducts().get(0);
        assertEquals(Arrays.asList("Drinks", 1, "Apple", "Fresh", 100f, 120f, 2, "file:///c.png"),
                Arrays.asList(read.get(1).getName(), copy.getId(), copy.getName(), copy.getDescription(),
                        copy.getPrice(), copy.getDisplay_price(), copy.getProduct_count(),
                        copy.getDocumentList().get(2).getDirectUploadUrl()));
        assertNull(read.get(0).getProducts().get(1).getPrice());
    }

    @Test
    public void summaryPlusAddsUnitWithinTheCap() {
        CategoriesSummaryActivity screen = summary();
        assertEquals("100.00", text(row(screen, 0, 0), R.id.txtProductPrice));
        // Sample has a null price, so its row hides the price layout.
        assertEquals(View.GONE, row(screen, 0, 1).findViewById(R.id.llPriceLayout).getVisibility());
        // A recycled row that showed a thumbnail is bound to a product with no documents.
        RecyclerView.ViewHolder recycled = list(screen, 0).findViewHolderForAdapterPosition(0);
        ImageView image = recycled.itemView.findViewById(R.id.imgChildSummaryimage);
        ColorDrawable thumbnail = new ColorDrawable(0xFF00FF00);
        image.setImageDrawable(thumbnail);
        // Binding holder 0 to Sample, which has no documents, must replace the stale thumbnail;
        // binding it back to 0 then restores Apple's row for the clicks below.
        list(screen, 0).getAdapter().bindViewHolder(recycled, 1);
        assertNotSame(thumbnail, image.getDrawable());
        list(screen, 0).getAdapter().bindViewHolder(recycled, 0);

        // Plus takes Apple from 2 to 3, and both the row and the total follow: 500220 + 100 =
        // 500320.
        row(screen, 0, 0).findViewById(R.id.llImgAddContainer).performClick();
        assertEquals(3, apple.getProduct_count());
        assertEquals("3", text(row(screen, 0, 0), R.id.txtCount));
        assertEquals("Total: 500,320.00", total(screen));

        // Plus on Gold is refused with the maximum-amount toast, and its count and the total stay
        // unchanged.
        row(screen, 1, 1).findViewById(R.id.llImgAddContainer).performClick();
        assertEquals(screen.getString(R.string.maximum_amount_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(1, gold.getProduct_count());
        assertEquals("Total: 500,320.00", total(screen));
    }

    @Test
    public void summaryMinusAndDeleteRemoveProducts() {
        CategoriesSummaryActivity screen = summary();
        // Apple going from 2 to 1 takes 100 off, leaving 500120.
        row(screen, 0, 0).findViewById(R.id.llImgMinusContainer).performClick();
        assertEquals("1", text(row(screen, 0, 0), R.id.txtCount));
        assertEquals("Total: 500,120.00", total(screen));

        // Tea at a count of 1 goes to 0 and leaves the list, so Gold moves to position 0 and 20
        // more comes off.
        row(screen, 1, 0).findViewById(R.id.llImgMinusContainer).performClick();
        assertEquals(1, list(screen, 1).getAdapter().getItemCount());
        assertEquals("Gold", text(row(screen, 1, 0), R.id.txtProductName));
        assertEquals("Total: 500,100.00", total(screen));

        // Delete removes Gold together with its whole count, leaving only Apple's 100.
        row(screen, 1, 0).findViewById(R.id.imgDelete).performClick();
        assertEquals(0, list(screen, 1).getAdapter().getItemCount());
        assertEquals("Total: 100.00", total(screen));
    }

    @Test
    public void summaryHeaderAndCountOpenPopup() {
        CategoriesSummaryActivity screen = summary();
        // A tap on the row header opens the popup for Gold, group 1 child 1, in summary mode but
        // not focusable.
        row(screen, 1, 1).findViewById(R.id.llHeaderItemLayout).performClick();
        ProductDetailDialogFragment popup = popup(screen);
        assertSame(gold, popup.getArguments().getParcelable("PRODUCT"));
        assertEquals(1, popup.getArguments().getInt("GROUP_POSITION"));
        assertEquals(1, popup.getArguments().getInt("CHILD_POSITION"));
        assertTrue(popup.getArguments().getBoolean("isSummary"));
        assertFalse(popup.getArguments().getBoolean("ISFOCUSABLE"));
        popup.dismiss();
        idle();

        // A tap on the count opens the popup focusable instead, with the input row shown in place
        // of the count row.
        row(screen, 0, 0).findViewById(R.id.txtCount).performClick();
        popup = popup(screen);
        assertSame(apple, popup.getArguments().getParcelable("PRODUCT"));
        assertTrue(popup.getArguments().getBoolean("ISFOCUSABLE"));
        assertEquals(View.VISIBLE, shown(popup, R.id.llInputCount));
        assertEquals(View.GONE, shown(popup, R.id.llCount));
    }

    @Test
    public void popupShowsRowsAndPagesImages() {
        CategoriesListPaymentActivity screen = catalogue();
        // Child 1 is Apple, which has prices, a description and three documents, so the popup
        // shows all of them and the pager indicator.
        catalogueRow(screen, 1).performClick();
        ProductDetailDialogFragment popup = popup(screen);
        View view = popup.getView();
        assertEquals("Apple", text(view, R.id.txtProductName));
        assertEquals("100.00", text(view, R.id.txtProductPrice));
        assertEquals("120.00", text(view, R.id.txtDiscountPrice));
        assertEquals("Fresh", text(view, R.id.txtProductDetail));
        assertEquals(View.GONE, shown(popup, R.id.imgDefaultImage));
        assertEquals(View.VISIBLE, shown(popup, R.id.pagerCircleIndicator));
        assertEquals(View.GONE, shown(popup, R.id.imgChevronLeft));
        ViewPager pager = view.findViewById(R.id.viewpagerImage);
        assertEquals(3, pager.getAdapter().getCount());

        // Two right taps reach the last page, where the right chevron hides; a left tap steps back
        // and shows it again. On the first page the left chevron was hidden.
        click(popup, R.id.imgChevronRight);
        click(popup, R.id.imgChevronRight);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, shown(popup, R.id.imgChevronRight));
        click(popup, R.id.imgChevronLeft);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, shown(popup, R.id.imgChevronRight));

        // Closing dismisses the dialog, so the tag no longer finds it.
        click(popup, R.id.imgClose);
        assertNull(popup(screen));

        // Sample has a null price, a null description and no documents, so the price, detail and
        // pager views hide and the default image shows.
        catalogueRow(screen, 3).performClick();
        popup = popup(screen);
        for (int id : new int[]{R.id.llPriceLayout, R.id.llDiscountPriceLayout, R.id.txtProductDetail,
                R.id.viewpagerImage, R.id.rlImageChevron, R.id.pagerCircleIndicator})
            assertEquals(View.GONE, shown(popup, id));
        assertEquals(View.VISIBLE, shown(popup, R.id.imgDefaultImage));
    }

    @Test
    public void popupEditsCountAndCatalogueTotal() {
        CategoriesListPaymentActivity screen = catalogue();
        catalogueRow(screen, 2).performClick();
        ProductDetailDialogFragment popup = popup(screen);
        // Mango starts at 0, so the count row is hidden.
        assertEquals(View.GONE, shown(popup, R.id.llCount));

        // Add and then plus give a count of 2, so 500220 + 2 × 250.5 = 500721; two minus taps
        // bring it back to 0, along with the add button and the old total.
        click(popup, R.id.btnAdd);
        click(popup, R.id.imgAdd);
        assertEquals(2, mango.getProduct_count());
        assertEquals("2", text(popup.getView(), R.id.txtCount));
        assertEquals("Total: 500,721.00", total(screen));
        click(popup, R.id.imgMinus);
        click(popup, R.id.llImgMinusContainer);
        assertEquals(0, mango.getProduct_count());
        assertEquals(View.VISIBLE, shown(popup, R.id.btnAdd));
        assertEquals("Total: 500,220.00", total(screen));

        click(popup, R.id.btnAdd);
        // Typing 4 sets the count directly, so 500220 + 4 × 250.5 = 501222.
        type(popup, "4");
        assertEquals(4, mango.getProduct_count());
        assertEquals("Total: 501,222.00", total(screen));

        // 4000 is refused with the maximum-amount toast, and the count stays at 4.
        type(popup, "4000");
        assertEquals(screen.getString(R.string.maximum_amount_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(4, mango.getProduct_count());

        click(popup, R.id.txtCount);
        // Cancel leaves the input without applying it and brings the count row back.
        click(popup, R.id.llCancelInput);
        assertEquals(View.GONE, shown(popup, R.id.llInputCount));
        assertEquals(View.VISIBLE, shown(popup, R.id.llCount));

        // Saving empty input sets the count to 0 and brings the add button back.
        type(popup, "");
        assertEquals(0, mango.getProduct_count());
        assertEquals(View.VISIBLE, shown(popup, R.id.btnAdd));
        assertEquals("Total: 500,220.00", total(screen));
    }

    @Test
    public void popupEditsCountAndSummaryRows() {
        CategoriesSummaryActivity screen = summary();
        row(screen, 0, 0).findViewById(R.id.llHeaderItemLayout).performClick();
        ProductDetailDialogFragment popup = popup(screen);
        // Edits made in the popup from the summary update Apple's row and the total: a count of 3
        // gives 500320.
        click(popup, R.id.llImgAddContainer);
        assertEquals("3", text(row(screen, 0, 0), R.id.txtCount));
        assertEquals("Total: 500,320.00", total(screen));

        // Five apples give 500 + 20 + 500000 = 500520.
        type(popup, "5");
        assertEquals("5", text(row(screen, 0, 0), R.id.txtCount));
        assertEquals("Total: 500,520.00", total(screen));

        // Empty input drops Apple to 0, which removes it from the Fruits list and takes its 500
        // off the total, leaving 500020.
        type(popup, "");
        assertEquals(View.VISIBLE, shown(popup, R.id.btnAdd));
        assertEquals(1, list(screen, 0).getAdapter().getItemCount());
        assertEquals("Total: 500,020.00", total(screen));
    }

    /** After the process is killed, the popup comes back with its own copy of the product. */
    @Test
    public void restoredPopupCountsOnFromTypedCount() {
        Intent intent = catalogueIntent();
        ActivityController<CategoriesListPaymentActivity> killed =
                Robolectric.buildActivity(CategoriesListPaymentActivity.class, intent).setup();
        catalogueRow(killed.get(), 1).performClick();
        idle();
        Bundle state = new Bundle();
        // Saves the state with the popup open and sends it through a Parcel, as a process kill
        // does, so the rebuilt screen restores the popup from parcelled arguments.
        killed.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CategoriesListPaymentActivity screen = Robolectric.buildActivity(CategoriesListPaymentActivity.class,
                intent).setup(parcel.readBundle(Product.class.getClassLoader())).get();
        ProductDetailDialogFragment popup = popup(screen);
        // Typing 5 and then plus gives 6 on the popup's own product, and the screen's total
        // follows: 6 × 100 + 20 + 500000 = 500620.
        type(popup, "5");
        click(popup, R.id.imgAdd);
        assertEquals("6", text(popup.getView(), R.id.txtCount));
        assertEquals("Total: 500,620.00", total(screen));
    }
}
