package timon.group.dict.activity.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play billing helper's inventory: the items owned, by SKU. The billing stand-in
 * always answers unpaid, so the inventory it hands out owns nothing.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    /** Returns null when the item is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
