/*
 * Holds one line of a product order: its name, a price that may be null, the quantity, an image
 * URL and a category name. All of them are set once in the constructor and only read back through
 * getters, and nothing here computes a line total.
 */
package com.vellaza.baselib.model.product_history_detail_model;

/**
 * One item of a product order; its price may be null.
 */
public class ProductOrderItem {

    private String name;
    private Float price;
    private int quantity;
    private String imageUrl;
    private String categoryName;

    public ProductOrderItem(String name, Float price, int quantity, String imageUrl,
                            String categoryName) {
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.imageUrl = imageUrl;
        this.categoryName = categoryName;
    }

    public String getName() {
        return name;
    }

    public Float getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
