/*
 * Groups callback interfaces through which finished work reports back: a string result from async
 * work, a game id with an ended flag, and lists of billing-library SKU details, product details or
 * purchases.
 */
package com.mitario.converter;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class Listeners {

    public interface OnFinishAsync {
        String onFinishAsync();
    }

    public interface OnDateSetInDbListener {

        void onGameUpdated(String gameId, Boolean isEnded);
    }

    public interface OnFinishSkuItemsQuery {
        void onFinish(List<SkuDetails> details);
    }

    public interface OnFinishPruductsQuery {
        void onFinish(List<ProductDetails> details);
    }

    public interface OnFinishPurchaseQuery {
        void onFinish(List<Purchase> purchases);
    }
}
