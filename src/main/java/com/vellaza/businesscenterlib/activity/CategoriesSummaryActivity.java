/*
 * Reuses the catalogue's onCreate, total and popup, but swaps in its own layout and, in
 * showCategories, one RecyclerView per category driven by a ChildSummaryAdapter in place of text
 * rows. Every refresh of the total also rebinds all adapters, so a count changed from a row or
 * from the popup reaches both the total and the rows.
 */
package com.vellaza.businesscenterlib.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.vellaza.baselib.model.category_list_model.Product;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.adapter.ChildSummaryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary of the cart: per category the chosen products in a ChildSummaryAdapter, whose rows edit
 * the counts against the running total of the catalogue screen that it extends.
 */
public class CategoriesSummaryActivity extends CategoriesListPaymentActivity {

    /**
     * Holds one adapter per category, in group order; showCategories fills it before countTotal
     * first calls refreshTotal.
     */
    private final ArrayList<ChildSummaryAdapter> adapters = new ArrayList<>();

    @Override
    int getLayoutId() {
        return R.layout.activity_categories_summary;
    }

    @Override
    void showCategories() {
        for (int group = 0; group < categories.size(); group++) {
            addCategoryName(categories.get(group));
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            ChildSummaryAdapter adapter = new ChildSummaryAdapter(
                    this, categories.get(group).getProducts(), group);
            adapters.add(adapter);
            recyclerView.setAdapter(adapter);
            categoriesLayout.addView(recyclerView);
        }
    }

    /**
     * Shows the total and binds the rows again, since their products' counts may have changed.
     */
    @Override
    public void refreshTotal() {
        super.refreshTotal();
        for (ChildSummaryAdapter adapter : adapters)
            adapter.notifyDataSetChanged();
    }

    /**
     * Takes the product at position off the total and out of products.
     */
    public void removeProduct(List<Product> products, int position) {
        // The removed product's whole count comes off the total, so Gold at 500000 with a count of
        // 1 takes off 500000; the product's count field itself is left unchanged.
        Product product = products.remove(position);
        decreaseTotal(product.getPrice(), product.getProduct_count());
        refreshTotal();
    }

    public void removeProduct(ArrayList<Product> products, int position, int categoryPosition,
                              Context context) {
        removeProduct(products, position);
    }
}
