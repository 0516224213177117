/*
 * Holds one image's upload URL; being Serializable lets a Product put its list of documents in a
 * Parcel through writeList.
 */
package com.vellaza.baselib.model.category_list_model;

import java.io.Serializable;

/**
 * An uploaded image of a product.
 */
public class Document implements Serializable {

    private String directUploadUrl;

    public Document(String directUploadUrl) {
        this.directUploadUrl = directUploadUrl;
    }

    public String getDirectUploadUrl() {
        return directUploadUrl;
    }
}
