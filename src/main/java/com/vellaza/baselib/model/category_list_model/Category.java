/*
 * Pairs a category name with its product list and parcels both, so the list can travel in the
 * "CATEGORIES" extra and be rebuilt by CREATOR. getProducts returns the stored list itself, so
 * counts changed on its products, or items removed from it, are seen by every holder of this
 * category.
 */
package com.vellaza.baselib.model.category_list_model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A named group of products, as the host app hands them to the cart screens.
 */
public class Category implements Parcelable {

    private String name;
    private ArrayList<Product> products;

    public Category(String name, ArrayList<Product> products) {
        this.name = name;
        this.products = products;
    }

    protected Category(Parcel in) {
        // Reads the name and then the products, the order writeToParcel writes them, so the two
        // methods must always change together.
        this(in.readString(), in.createTypedArrayList(Product.CREATOR));
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(products);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }
}
