/*
 * Describes a product by numeric id, name, numeric excess and a pdsURL string.
 */
package com.drarelio.android.models.insurance;

public class Product {
    public long id;
    public String name;
    public long excess;
    public String pdsURL;
}
