/*
 * Holds two string maps of query parameters, one for the previous page and one for the next, which
 * a caller adds to a request to fetch that page. A page counts as present only when its map is
 * non-null and non-empty. A new Paging has null maps until init() creates empty ones, and params
 * are then added with putCustomParams.
 */
package com.navercorp.nng.android.sdk.api.entity.paging;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Paging implements Serializable {

    /**
     * One shared instance. Its maps can still be changed, so putCustomParams on it affects every
     * caller that holds it.
     */
    public static final Paging FIRST_PAGE = new Paging().init();

    public Map<String, String> prev;
    public Map<String, String> next;

    /**
     * Only replaces a "limit" that is already there. A map without that key is left unchanged.
     */
    public static void editLimit(final Map<String, String> param, final int limit) {
        if (param.containsKey("limit")) {
            param.remove("limit");
            param.put("limit", String.valueOf(limit));
        }
    }

    public Paging() {
        super();
    }

    public Paging init() {
        this.prev = new HashMap<>();
        this.next = new HashMap<>();
        return this;
    }


    public Map<String, String> getPreviousPageParams() {
        return prev;
    }

    public Map<String, String> getNextPageParams() {
        return next;
    }

    /**
     * Needs init() first: with the maps still null, put throws NullPointerException. Returns this
     * so calls can be chained.
     */
    public Paging putCustomParams(final boolean isNext, final String key, final String values) {
        if (isNext) {
            next.put(key, values);
        } else {
            prev.put(key, values);
        }
        return this;
    }

    public String getCustomParams(final boolean isNext, final String key) {
        return isNext ? next.get(key) : prev.get(key);
    }

    /**
     * Checks for null so that a Paging never passed through init() reports no pages.
     */
    public boolean hasPreviousPage() {
        return prev != null && prev.size() > 0;
    }

    public boolean hasNextPage() {
        return next != null && next.size() > 0;
    }

    public interface Pageable {
        Map<String, String> getNextPage();
        Map<String, String> getPreviousPage();
    }
}
