/*
 * Lists payment links as cards showing a name and, when the price is positive, a formatted price
 * followed by " /-". Tapping a card opens PaymentLinksDetailAcivity, with the link's id and name
 * passed as intent extras. The list given to the constructor is held by reference and read both at
 * bind time and when a card is clicked. There is one view type and no editing of the data.
 */
package com.vellaza.businesscenterlib.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellaza.baselib.model.payment_link_model.PaymentLink;
import com.vellaza.baselib.utils.LogUtils;
import com.vellaza.baselib.utils.PriceUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.activity.PaymentLinksDetailAcivity;
import com.vellaza.language.widget.ApplicationTextView;

import java.util.ArrayList;
import java.util.List;

public class PaymentLinksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String logTag = LogUtils.makeLogTag(PaymentLinksAdapter.class);
    /**
     * Held by reference, not copied. The constructor's list must be an ArrayList or null because
     * of the cast.
     */
    private ArrayList<PaymentLink> payments;
    private Context context;

    public PaymentLinksAdapter(Context context, List<PaymentLink> list) {
        payments = (ArrayList) list;
        this.context = context;
    }

    private RecyclerView.ViewHolder inflateViewHolder(
            LayoutInflater inflater, ViewGroup parent
    ) {
        return new PaymentLinkViewHolder(
                inflater.inflate(R.layout.payment_links_item, parent, false));
    }

    /**
     * A null list counts as zero rows.
     */
    @Override
    public int getItemCount() {
        if (payments != null) {
            return payments.size();
        } else {
            return 0;
        }
    }

    /**
     * The single view type is ignored by onCreateViewHolder, which always builds a
     * PaymentLinkViewHolder.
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof PaymentLinkViewHolder) {
            PaymentLink payment = payments.get(position);
            PaymentLinkViewHolder holder = (PaymentLinkViewHolder) viewHolder;
            holder.title.setText(payment.getName());
            // A null, zero or negative price makes the price row INVISIBLE rather than GONE. The
            // row therefore keeps its space, and the card height stays the same whether or not a
            // price is shown.
            if (payment.getPrice() != null && payment.getPrice() > 0) {
                holder.priceLayout.setVisibility(View.VISIBLE);
                // The formatted amount gets " /-" appended, giving the output of formatPrice
                // followed by that suffix.
                holder.price.setText(
                        (PriceUtils.formatPrice(payment.getPrice()))
                                + " /-");
            } else {
                holder.priceLayout.setVisibility(View.INVISIBLE);
            }
            holder.cardView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.setSelected(true);
                            // The id and name are read from the list again at click time using the
                            // bind position, and are passed under the keys "id" and
                            // "payment_link_name". The detail screen expects these keys.
                            Intent intent =
                                    new Intent(
                                            context, PaymentLinksDetailAcivity.class);
                            intent.putExtra("id", payments.get(position).getId());
                            intent.putExtra(
                                    "payment_link_name", payments.get(position).getName());
                            context.startActivity(intent);
                        }
                    }
            );
        }
    }


    /**
     * Looks up the card, price row, title, price and chevron views once, when the row is created.
     */
    public class PaymentLinkViewHolder extends RecyclerView.ViewHolder {

        ApplicationTextView title, price;
        ImageView chevron;
        LinearLayout priceLayout;
        CardView cardView;

        public PaymentLinkViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.llParent);
            priceLayout = view.findViewById(R.id.llProdctPriceLayout);
            title = view.findViewById(R.id.OneTimeTitle);
            price = view.findViewById(R.id.OneTimeProductPrice);
            chevron = view.findViewById(R.id.imgChevron);
        }
    }
}
