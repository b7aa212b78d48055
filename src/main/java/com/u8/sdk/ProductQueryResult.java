package com.u8.sdk;

/**
 * One product of a product query, handed to U8InitListener.onProductQueryResult. No caller reads a
 * field of it.
 */
public class ProductQueryResult {
}
