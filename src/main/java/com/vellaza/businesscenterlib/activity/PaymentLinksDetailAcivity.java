/*
 * Shows the "payment_link_name" extra of its intent as a padded text view that fills the screen,
 * with no layout file.
 */
package com.vellaza.businesscenterlib.activity;

import android.app.Activity;
import android.os.Bundle;

import com.vellaza.language.widget.ApplicationTextView;

/**
 * Detail of a payment link, started by PaymentLinksAdapter with "id" and "payment_link_name": it
 * shows the name.
 */
public class PaymentLinksDetailAcivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationTextView name = new ApplicationTextView(this, null);
        // A missing extra gives null, which a TextView shows as empty text.
        name.setText(getIntent().getStringExtra("payment_link_name"));
        name.setPadding(16, 16, 16, 16);
        setContentView(name);
    }
}
