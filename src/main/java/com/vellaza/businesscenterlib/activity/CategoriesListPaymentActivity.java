/*
 * Reads the categories from the intent, lists each category's name followed by one tappable text
 * row per product, and shows a total equal to the sum of price times count over every product. The
 * counts live in the categories list and the total in the total field, and the public methods
 * change them: updateProductCount sets one count and recounts, increaseTotal and decreaseTotal
 * shift the total, and refreshTotal shows it. CategoriesSummaryActivity replaces getLayoutId and
 * showCategories and extends refreshTotal.
 */
package com.vellaza.businesscenterlib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.vellaza.baselib.model.category_list_model.Category;
import com.vellaza.baselib.model.category_list_model.Product;
import com.vellaza.baselib.utils.PriceUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.fragment.ProductDetailDialogFragment;
import com.vellaza.language.widget.ApplicationTextView;

import java.util.ArrayList;

/**
 * Catalogue: lists the products of each category in the "CATEGORIES" extra and keeps the running
 * total of the cart. A tap on a product opens ProductDetailDialogFragment; the button opens
 * CategoriesSummaryActivity with the products whose count is above 0.
 */
public class CategoriesListPaymentActivity extends FragmentActivity {

    /**
     * The group index picks the category and the child index picks its product; onProductClicked
     * and updateProductCount address products this way.
     */
    ArrayList<Category> categories;
    LinearLayout categoriesLayout;
    private ApplicationTextView totalText;
    private float total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId lets the summary subclass supply its own layout, which carries the same view
        // ids.
        setContentView(getLayoutId());
        categories = getIntent().getParcelableArrayListExtra("CATEGORIES");
        categoriesLayout = findViewById(R.id.llCategories);
        totalText = findViewById(R.id.txtTotal);
        showCategories();
        // Runs after showCategories because, in the summary subclass, refreshTotal notifies the
        // adapters that showCategories creates.
        countTotal();
    }

    int getLayoutId() {
        return R.layout.activity_categories_list_payment;
    }

    void showCategories() {
        for (int group = 0; group < categories.size(); group++) {
            addCategoryName(categories.get(group));
            ArrayList<Product> products = categories.get(group).getProducts();
            for (int child = 0; child < products.size(); child++) {
                final Product product = products.get(child);
                // An anonymous listener can capture only effectively final locals, so the changing
                // loop indexes are copied here.
                final int groupPosition = group, childPosition = child;
                ApplicationTextView row = new ApplicationTextView(this, null);
                row.setText(product.getName());
                row.setPadding(16, 16, 16, 16);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onProductClicked(product, groupPosition, childPosition, false, false);
                    }
                });
                categoriesLayout.addView(row);
            }
        }
        findViewById(R.id.btnSummary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps only the products whose count is above 0 but keeps every category, even an
                // empty one, so group indexes match between the two screens. For example, Fruits
                // with apple at 2, mango at 0 and sample at 3 becomes apple and sample.
                ArrayList<Category> chosen = new ArrayList<>();
                for (Category category : categories) {
                    ArrayList<Product> products = new ArrayList<>();
                    for (Product product : category.getProducts()) {
                        if (product.getProduct_count() > 0)
                            products.add(product);
                    }
                    chosen.add(new Category(category.getName(), products));
                }
                startActivity(new Intent(CategoriesListPaymentActivity.this, CategoriesSummaryActivity.class)
                        .putParcelableArrayListExtra("CATEGORIES", chosen));
            }
        });
    }

    void addCategoryName(Category category) {
        ApplicationTextView name = new ApplicationTextView(this, null);
        name.setText(category.getName());
        name.setTextSize(18);
        categoriesLayout.addView(name);
    }

    /**
     * Opens the product popup on the product at childPosition of category groupPosition.
     */
    public void onProductClicked(Product product, int groupPosition, int childPosition,
                                 boolean focusable, boolean summary) {
        Bundle args = new Bundle();
        args.putParcelable("PRODUCT", product);
        // The popup gets the group's whole product list along with the tapped product, and the tag
        // lets the fragment manager find the shown dialog.
        args.putParcelableArrayList("PRODUCTS", categories.get(groupPosition).getProducts());
        args.putInt("GROUP_POSITION", groupPosition);
        args.putInt("CHILD_POSITION", childPosition);
        args.putBoolean("ISFOCUSABLE", focusable);
        args.putBoolean("isSummary", summary);
        ProductDetailDialogFragment dialog = new ProductDetailDialogFragment();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "ProductDetailDialogFragment");
    }

    /**
     * Adds count units of price to the total; a null price counts as 0.
     */
    public void increaseTotal(Float price, int count) {
        // For example, a price of 250.5 with a count of 2 adds 501; a negative count subtracts,
        // which decreaseTotal relies on.
        total += (price == null ? 0 : price) * count;
    }

    public void decreaseTotal(Float price, int count) {
        increaseTotal(price, -count);
    }

    /**
     * The total that adding amount would give; the total itself stays.
     */
    public float getTotalWith(Float amount) {
        // For example, a total of 500220 and an amount of 250.5 give 500470.5.
        return total + (amount == null ? 0 : amount);
    }

    public void refreshTotal() {
        // The string resource takes the formatted amount, giving for example Total: 500,220.00.
        totalText.setText(getString(R.string.total, PriceUtils.formatPrice(total)));
    }

    public void updateProductCount(int groupPosition, int childPosition, int count, boolean reset) {
        categories.get(groupPosition).getProducts().get(childPosition).setProduct_count(count);
        // Recounts everything rather than adding the difference, so the total always matches the
        // stored counts.
        countTotal();
    }

    /**
     * Sets the total to the sum of price times count over all the products, and shows it.
     */
    void countTotal() {
        // Without this reset, each call would add the whole sum on top of the last total.
        total = 0;
        for (Category category : categories) {
            for (Product product : category.getProducts())
                increaseTotal(product.getPrice(), product.getProduct_count());
        }
        refreshTotal();
    }
}
