/*
 * Holds only two product id constants; the private constructor keeps it from being instantiated.
 */
package com.solrivex.web.handle.ecpm;

/** The products whose ad clicks are counted (event 1015). Their ids are not known here: empty matches none. */
public final class ProductIds {
    public static final String PRODUCT_A = "";
    public static final String PRODUCT_B = "";

    private ProductIds() {
    }
}
