/*
 * Displays the line items of one product order: each row shows the item's name, category name and
 * image, price and quantity. A divider separates rows but is hidden after the last one. Items come
 * from the constructor's list, held by reference. Binding only reads the data; there is no click
 * handling, and there is one view type.
 */
package com.vellaza.businesscenterlib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.vellaza.baselib.model.product_history_detail_model.ProductOrderItem;
import com.vellaza.baselib.utils.LogUtils;
import com.vellaza.baselib.utils.PriceUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.language.widget.ApplicationTextView;

import java.util.ArrayList;
import java.util.List;

public class ProductOrderItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String logTag = LogUtils.makeLogTag(ProductOrderItemsAdapter.class);
    /**
     * Held by reference, not copied; the constructor's list must be an ArrayList or null because
     * of the cast.
     */
    private ArrayList<ProductOrderItem> items;
    private Context context;

    public ProductOrderItemsAdapter(Context context, List<ProductOrderItem> list) {
        items = (ArrayList) list;
        this.context = context;
    }

    private RecyclerView.ViewHolder inflateViewHolder(
            LayoutInflater inflater, ViewGroup parent
    ) {
        return new ProductOrderViewHolder(
                inflater.inflate(R.layout.product_order_detail_item, parent, false));
    }

    /**
     * A null list counts as zero rows, so the adapter can be set before the order details arrive.
     */
    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * The single view type is ignored by onCreateViewHolder, which always builds a
     * ProductOrderViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ProductOrderViewHolder) {
            ProductOrderItem item = items.get(position);
            ProductOrderViewHolder holder = (ProductOrderViewHolder) viewHolder;
            holder.productName.setText(item.getName());
            // With a positive price, the rupee icon and amount show, and the quantity gets a
            // multiplication sign from the &times; entity, for example "× 3". Otherwise the amount
            // is cleared and only the bare quantity is shown.
            if (item.getPrice() != null && item.getPrice() > 0) {
                holder.rupeeIcon.setVisibility(View.VISIBLE);
                holder.price.setText(
                        PriceUtils.formatPrice(item.getPrice()));
                holder.countText.setText(Html.fromHtml("&times; " + item.getQuantity()));
            } else {
                // Both branches set the icon, price and count, so a recycled row never keeps
                // values from a priced item it showed before.
                holder.rupeeIcon.setVisibility(View.GONE);
                holder.price.setText("");
                holder.countText.setText("" + item.getQuantity());
            }
            // Only the last row hides its divider. With 4 items, positions 0 to 2 show it and
            // position 3 hides it. Both branches set visibility because views are recycled.
            if (position == items.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // The image is requested on every bind, with the default product image used while
            // loading and on error. Loading into the same ImageView lets Picasso replace any
            // earlier request for that view.
            Picasso.with(context)
                    .load(items.get(position).getImageUrl())
                    .placeholder(R.drawable.ic_default_product_image)
                    .error(R.drawable.ic_default_product_image)
                    .into(holder.categoryImage);
            holder.categoryName.setText(item.getCategoryName());
        }
    }

    /**
     * Looks up the divider, rupee icon, image and text views once, when the row is created, so
     * binding only fills in content.
     */
    public class ProductOrderViewHolder extends RecyclerView.ViewHolder {

        ApplicationTextView countText, productName, price, categoryName;
        ImageView categoryImage;
        ImageView rupeeIcon;
        View divider;

        public ProductOrderViewHolder(View view) {
            super(view);
            divider = view.findViewById(R.id.deviderView);
            rupeeIcon = view.findViewById(R.id.imgRupeeIcon);
            categoryImage = view.findViewById(R.id.imgCategoryImages);
            countText = view.findViewById(R.id.txtProductCount);
            productName = view.findViewById(R.id.txtProductName);
            price = view.findViewById(R.id.txtPrice);
            categoryName = view.findViewById(R.id.txtCategoriesName);
        }
    }
}
