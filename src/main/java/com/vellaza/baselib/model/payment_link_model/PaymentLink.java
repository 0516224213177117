/*
 * Keeps a payment link's id, its name and a price that may be null, all set in the constructor and
 * only read through getters.
 */
package com.vellaza.baselib.model.payment_link_model;

/**
 * A payment link; its price may be null.
 */
public class PaymentLink {

    private int id;
    private String name;
    private Float price;

    public PaymentLink(int id, String name, Float price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Float getPrice() {
        return price;
    }
}
