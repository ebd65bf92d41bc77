package timon.group.dict.activity.billing;

import android.content.Context;

import timon.group.dict.activity.billing.util.BillingStatusUtils;
import timon.group.dict.utils.PrefsHelper;

/**
 * The user's plan, read from the BILLING_* preferences that BillingStatusUtils.checkExpireTime
 * writes. The first getInstance call starts that check once; until it reports, the stored flags
 * are used as they are.
 */
public class ItemBillingStatus {
    private static final long MONTH_SECONDS = 30L * 24 * 60 * 60;
    private static ItemBillingStatus itemBillingStatus;

    public static ItemBillingStatus getInstance(Context context) {
        if (itemBillingStatus == null) {
            itemBillingStatus = new ItemBillingStatus();
            BillingStatusUtils billingStatusUtils = new BillingStatusUtils();
            billingStatusUtils.setOnExpireTime(new BillingStatusUtils.OnExpireTime() {
                @Override
                public void onExpire(boolean isExpire) {
                    // Nothing owned any more: the flags of earlier plans are cleared here, as
                    // checkExpireTime leaves them.
                    if (isExpire) {
                        PrefsHelper.putBoolean("BILLING_LIFETIME", false);
                        PrefsHelper.putBoolean("BILLING_MONTHLY", false);
                        PrefsHelper.putBoolean("BILLING_3MONTHS", false);
                    }
                }
            });
            billingStatusUtils.checkExpireTime(context.getApplicationContext());
        }
        return itemBillingStatus;
    }

    /**
     * Lifetime is pro for good. The monthly plan is pro for 30 days and the quarterly plan for 90
     * days from the stored start time (in seconds).
     */
    public boolean isProVersion() {
        if (PrefsHelper.getBoolean("BILLING_LIFETIME", false)) {
            return true;
        }
        long elapsed = System.currentTimeMillis() / 1000 - PrefsHelper.getLong("BILLING_MONTHLY_START_TIME", 0);
        if (PrefsHelper.getBoolean("BILLING_MONTHLY", false) && elapsed < MONTH_SECONDS) {
            return true;
        }
        return PrefsHelper.getBoolean("BILLING_3MONTHS", false) && elapsed < 3 * MONTH_SECONDS;
    }
}
