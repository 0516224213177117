/*
 * Feeds a ViewPager one ImageFragment per document: getItem puts the document's URL into a fresh
 * fragment's arguments, and getCount follows the size of the list. The list is held by reference,
 * so it must hold exactly the documents to page through.
 */
package com.vellaza.businesscenterlib.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.vellaza.baselib.model.category_list_model.Document;
import com.vellaza.businesscenterlib.R;

import java.util.List;

/**
 * Pages through a product's images in the product popup, a page per document.
 */
public class ProductImagePagerAdapter extends FragmentStatePagerAdapter {

    private List<Document> documents;

    public ProductImagePagerAdapter(FragmentManager fragmentManager, List<Document> documents) {
        super(fragmentManager);
        this.documents = documents;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // The URL goes into the arguments rather than a field because the system may recreate the
        // fragment from saved state through its no-argument constructor, and the arguments come
        // back with it.
        args.putString("URL", documents.get(position).getDirectUploadUrl());
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    /**
     * One page: the image at the "URL" argument, with the default product image until it loads or
     * when it fails.
     */
    public static class ImageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getContext());
            Picasso.with(getContext())
                    .load(getArguments().getString("URL"))
                    .placeholder(R.drawable.ic_default_product_image)
                    .error(R.drawable.ic_default_product_image)
                    .into(imageView);
            return imageView;
        }
    }
}
