/*
 * Carries one product and how many of it are in the cart, and parcels every field so it can travel
 * inside a Category or in a popup's arguments. All fields are set in the constructor, and
 * product_count is the only one that changes afterwards, through setProduct_count, which the cart
 * screens call as counts are edited.
 */
package com.vellaza.baselib.model.category_list_model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A product of a category with the count of it in the cart. The price and display price may be
 * null.
 */
public class Product implements Parcelable {

    private int id;
    private String name;
    private String description;
    private Float price;
    private Float display_price;
    private int product_count;
    private ArrayList<Document> documentList;

    public Product(int id, String name, String description, Float price, Float display_price,
                   int product_count, ArrayList<Document> documentList) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.price = price;
        this.display_price = display_price;
        this.product_count = product_count;
        this.documentList = documentList;
    }

    protected Product(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them. The two Floats come
        // back through readValue, so a null price survives the trip, and the documents come back
        // as an ArrayList read with Document's class loader.
        this(in.readInt(), in.readString(), in.readString(), (Float) in.readValue(null),
                (Float) in.readValue(null), in.readInt(),
                in.readArrayList(Document.class.getClassLoader()));
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        // Uses writeValue rather than writeFloat, because writeFloat cannot carry the null that
        // price and display_price may hold.
        dest.writeValue(price);
        dest.writeValue(display_price);
        dest.writeInt(product_count);
        // writeList stores each Document in its Serializable form, and a null list is written as
        // null and read back as null.
        dest.writeList(documentList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Float getPrice() {
        return price;
    }

    public Float getDisplay_price() {
        return display_price;
    }

    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public ArrayList<Document> getDocumentList() {
        return documentList;
    }
}
