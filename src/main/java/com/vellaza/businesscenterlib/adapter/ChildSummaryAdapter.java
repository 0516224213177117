/*
 * Shows one category's products as rows of a summary list, each with a name, an optional price, a
 * thumbnail and a quantity with minus, plus, delete and typed-count controls. Every user action
 * goes to the hosting CategoriesSummaryActivity, which the context is cast to. Each call passes
 * the category position given at construction and the row position, so the activity can find the
 * product in its own data. The minus and plus buttons change the Product's count in place and then
 * have the activity adjust and redraw the total. Removal, typed counts and product clicks are
 * handled entirely by the activity.
 */
package com.vellaza.businesscenterlib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.vellaza.baselib.model.category_list_model.Product;
import com.vellaza.baselib.utils.DrawableUtils;
import com.vellaza.baselib.utils.LogUtils;
import com.vellaza.baselib.utils.PriceUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.activity.CategoriesSummaryActivity;
import com.vellaza.language.widget.ApplicationTextView;

import java.util.ArrayList;
import java.util.List;

public class ChildSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String logTag = LogUtils.makeLogTag(ChildSummaryAdapter.class);
    private Context context;
    /**
     * The list passed to the constructor, held by reference rather than copied. Count changes made
     * here are therefore visible to whoever supplied it, and removeProduct receives this same list
     * object.
     */
    private ArrayList<Product> products;
    /**
     * Index of the category these products belong to, passed with every activity callback
     * alongside the row position.
     */
    int categoryPosition;

    /**
     * The context must be a CategoriesSummaryActivity, because every click handler casts it to
     * one. The products must be an ArrayList or null, because of the cast below.
     */
    public ChildSummaryAdapter(
            Context context, List<Product> products, int position
    ) {
        this.products = (ArrayList) products;
        this.categoryPosition = position;
        this.context = context;

    }

    private RecyclerView.ViewHolder inflateViewHolder(
            LayoutInflater inflater, ViewGroup parent
    ) {
        return new ChildSummaryViewHolder(
                inflater.inflate(R.layout.child_summary_item, parent, false));
    }

    /**
     * A null list counts as zero rows, so the adapter can be attached before any products exist.
     */
    @Override
    public int getItemCount() {
        if (products != null)
            return products.size();
        else
            return 0;
    }

    /**
     * There is a single view type; onCreateViewHolder ignores the value and always builds a
     * ChildSummaryViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    /**
     * Every listener is set again on each bind and captures this bind's product and position. A
     * recycled holder therefore never fires handlers belonging to the row it showed before.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ChildSummaryViewHolder) {
            final ChildSummaryViewHolder holder = (ChildSummaryViewHolder) viewHolder;
            final Product product = products.get(position);
            holder.productName.setText(product.getName());
            // The price row is hidden only for a null or exactly zero price: 0 gives GONE, while
            // 120 shows the formatted amount.
            if (product.getPrice() != null && product.getPrice() != 0) {
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.productPrice.setText(
                        PriceUtils.formatPrice(product.getPrice()));
            } else {
                holder.priceLayout.setVisibility(View.GONE);
            }
            // Only the first document's upload URL is used for the thumbnail, at 50 by 50, with
            // the default product image passed to both calls. A product with a null or empty
            // document list shows the default image, so a recycled row drops its old thumbnail.
            if(product.getDocumentList() != null &&
                    product.getDocumentList().size() > 0) {
                Picasso.with(context)
                        .load(
                                product.getDocumentList().get(
                                        0).getDirectUploadUrl()).resize(50, 50)
                        .placeholder(R.drawable.ic_default_product_image)
                        .error(R.drawable.ic_default_product_image)
                        .into(holder.productImage);
            } else {
                // Cancelling first stops a load started for an earlier binding of this recycled
                // view from finishing after the default image is set.
                Picasso.with(context).cancelRequest(holder.productImage);
                holder.productImage.setImageResource(R.drawable.ic_default_product_image);
            }
            // The count is shown as text, and the row position is stored as a tag on the count
            // view.
            holder.countText.setText(product.getProduct_count() + "");
            holder.countText.setTag(position);
            // Tapping the count and tapping the header both call onProductClicked for this row.
            // They differ only in the fourth argument, true here and false for the header, which
            // the activity interprets.
            holder.countText.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((CategoriesSummaryActivity) context).onProductClicked(
                                    product, categoryPosition, position, true, true);
                        }
                    }
            );
            holder.headerLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((CategoriesSummaryActivity) context).onProductClicked(
                                    product, categoryPosition, position, false, true);
                        }
                    }
            );
            // Cancel closes the typed-count input and shows the count again without saving
            // anything. The tag set just above makes the non-null check pass for any bound row.
            holder.cancelInputLayout.setTag(position);
            holder.cancelInputLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getTag() != null) {
                                holder.inputCountLayout.setVisibility(View.GONE);
                                holder.countLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
            );
            holder.saveCountLayout.setTag(position);
            holder.saveCountLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The row position is read back from the tag set at bind time; this
                            // local variable shadows the bind parameter.
                            if (view.getTag() != null) {
                                int position = (int) view.getTag();
                                // Empty input sends a count of 0 with the last flag true.
                                // Otherwise the typed number is parsed and sent with false; for
                                // example, "5" gives updateProductCount(categoryPosition,
                                // position, 5, false).
                                if (!TextUtils.isEmpty(holder.countInput.getText().toString())) {
                                    int count = Integer.parseInt(
                                            holder.countInput.getText().toString());
                                    ((CategoriesSummaryActivity) context).updateProductCount(
                                            categoryPosition, position, count, false);
                                } else {
                                    ((CategoriesSummaryActivity) context).updateProductCount(
                                            categoryPosition, position, 0, true);
                                }
                            }
                            // Whether or not a count was sent, the input area closes and the count
                            // display returns.
                            holder.inputCountLayout.setVisibility(View.GONE);
                            holder.countLayout.setVisibility(View.VISIBLE);
                        }
                    }
            );
            // At a count of 1 the product is removed through the activity instead of dropping to
            // 0. Otherwise, for example, a count of 3 becomes 2, and the total is reduced by one
            // unit of the price before it is redrawn.
            holder.minusContainer.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int count = product.getProduct_count();
                            if (count == 1) {
                                ((CategoriesSummaryActivity) context).removeProduct(
                                        products, position, categoryPosition, context);
                            } else {
                                count = count - 1;
                                product.setProduct_count(count);
                                products.set(
                                        position, product);
                                ((CategoriesSummaryActivity) context).decreaseTotal(
                                        product.getPrice(), 1);
                                ((CategoriesSummaryActivity) context).refreshTotal();
                            }
                        }
                    }
            );
            // The limit is checked against the value the activity's getTotalWith returns for this
            // price. A result of exactly 1000000 still allows the unit, while anything above shows
            // the toast and leaves the count unchanged.
            holder.addContainer.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only add another unit while the resulting total stays within the limit
                            if (((CategoriesSummaryActivity) context).getTotalWith(
                                    product.getPrice())
                                    <= 1000000) {
                                // On success the count goes up by one on the shared Product, for
                                // example from 2 to 3. One unit of the price is added to the
                                // activity's total before refreshTotal redraws it.
                                int count = product.getProduct_count() + 1;
                                product.setProduct_count(count);
                                products.set(position, product);
                                ((CategoriesSummaryActivity) context).increaseTotal(
                                        product.getPrice(), 1);
                                ((CategoriesSummaryActivity) context).refreshTotal();
                            } else {
                                Toast.makeText(
                                        context, context.getResources().getString(
                                        R.string.maximum_amount_reached), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
            );
            // Delete removes the product whatever its count, using the same activity call the
            // minus button makes at a count of 1.
            holder.deleteIcon.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((CategoriesSummaryActivity) context).removeProduct(
                                    products, position, categoryPosition, context);
                        }
                    }
            );

        }
    }

    /**
     * Looks up every child view once, when the row is created, so binding only sets content and
     * listeners.
     */
    public class ChildSummaryViewHolder extends RecyclerView.ViewHolder {
        ApplicationTextView productName, productPrice, countText;

        LinearLayout countLayout, priceLayout, headerLayout;

        ImageView minusIcon, addIcon, deleteIcon, cancelCountIcon;

        ApplicationTextView countInput;
        ImageView productImage;

        LinearLayout minusContainer, addContainer, saveCountLayout, cancelInputLayout, inputCountLayout;

        public ChildSummaryViewHolder(View view) {
            super(view);
            productName = view.findViewById(R.id.txtProductName);
            productPrice = view.findViewById(R.id.txtProductPrice);
            countText = view.findViewById(R.id.txtCount);
            countLayout = view.findViewById(R.id.llCount);
            priceLayout = view.findViewById(R.id.llPriceLayout);
            headerLayout = view.findViewById(R.id.llHeaderItemLayout);
            minusIcon = view.findViewById(R.id.imgMinus);
            addIcon = view.findViewById(R.id.imgAdd);
            deleteIcon = view.findViewById(R.id.imgDelete);
            cancelCountIcon = view.findViewById(R.id.imgCancelCount);
            countInput = view.findViewById(R.id.edtCount);

            productImage = view.findViewById(R.id.imgChildSummaryimage);
            minusContainer = view.findViewById(R.id.llImgMinusContainer);
            addContainer = view.findViewById(R.id.llImgAddContainer);
            saveCountLayout = view.findViewById(R.id.llImgSaveCount);
            cancelInputLayout = view.findViewById(R.id.llCancelInput);
            inputCountLayout = view.findViewById(R.id.llInputCount);

            // Each button's pressed-state background is built in code from a theme color. Add and
            // minus share one color, cancel uses the danger color and save uses primary_color_one.
            addContainer.setBackground(DrawableUtils.createSelector(
                    view.getContext().getResources().getColor(R.color.primary_color_three)));

            minusContainer.setBackground(DrawableUtils.createSelector(
                    view.getContext().getResources().getColor(R.color.primary_color_three)));

            cancelInputLayout.setBackground(DrawableUtils.createSelector(
                    view.getContext().getResources().getColor(R.color.primary_color_danger)));

            saveCountLayout.setBackground(DrawableUtils.createSelector(
                    view.getContext().getResources().getColor(R.color.primary_color_one)));
        }
    }

}
