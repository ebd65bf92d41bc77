/*
 * Tests the premium screen and the features gated by the pro state, using HomeTestSupport's
 * startHome, click, page, nextStarted and idle. paid() builds an Inventory of purchases and hands
 * it to BillingStatusUtils's inventory listener as a store reply would be delivered. pro() then
 * reads the result from the ItemBillingStatus singleton. The same helpers let other tests switch
 * pro on.
 */
package timon.group.dict.activity.billing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static timon.group.dict.HomeTestSupport.*;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import timon.group.dict.HomeActivity;
import timon.group.dict.activity.billing.ItemBillingStatus;
import timon.group.dict.activity.billing.PremiumActivity;
import timon.group.dict.utils.PrefsHelper;
import timon.group.dict.views.PremiumView;
import timon.group.learnenglish.R;

/**
 * The premium screen on the billing stand-in (always unpaid), and what BillingStatusUtils writes
 * for owned plans, which only test code (paid) hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /** Lets ItemBillingStatus's own (unpaid) check report, then has skus owned, bought daysAgo. */
    public static void paid(long daysAgo, String... skus) {
        Context context = RuntimeEnvironment.getApplication();
        // Getting the instance starts its own check, and idle() runs that check to the end. Its
        // report therefore comes before the one below and cannot overwrite it.
        ItemBillingStatus.getInstance(context);
        idle();
        Inventory inventory = new Inventory();
        for (String sku : skus) {
            Purchase purchase = new Purchase();
            // The purchase time is now minus daysAgo days in milliseconds, computed in long
            // because daysAgo is long. For example, 31 days is 2,678,400,000 ms, which is beyond
            // the int range.
            purchase.mPurchaseTime = System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000;
            inventory.mPurchaseMap.put(sku, purchase);
        }
        BillingStatusUtils billing = new BillingStatusUtils();
        // The listener only needs a helper to be present; it is built with an empty key.
        billing.mHelper = new IabHelper(context, "");
        // A result code of OK plus the inventory is what makes the listener write the owned plans.
        billing.mGotInventoryListener.onQueryInventoryFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, ""), inventory);
    }

    static boolean pro() {
        return ItemBillingStatus.getInstance(RuntimeEnvironment.getApplication()).isProVersion();
    }

    /**
     * Counts the children of the ViewGroup with that id; the ad tests use it to see whether an ad
     * was added.
     */
    static int children(View parent, int id) {
        return ((ViewGroup) parent.findViewById(id)).getChildCount();
    }

    @Test
    public void upsellOnTheHelpTabOpensThePremiumScreenWhereEverythingAnswersUnpaid() {
        HomeActivity home = startHome();
        click(home.findViewById(R.id.lnlHelp));
        // The help tab is page 2; for a free user its ad container's first child is the
        // PremiumView upsell.
        View upsell = ((ViewGroup) page(home, 2).findViewById(R.id.lnlAdContain)).getChildAt(0);
        assertTrue(upsell instanceof PremiumView);
        click(upsell.findViewById(R.id.viewRoot));
        Intent intent = nextStarted(home);
        assertEquals(PremiumActivity.class.getName(), intent.getComponent().getClassName());

        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        idle();
        // The lnlSixMonths plan's first label reads "3 months"; the test checks the shown text,
        // not the id's wording.
        assertEquals("3 months", ((TextView) ((ViewGroup) premium.findViewById(R.id.lnlSixMonths)).getChildAt(0)).getText().toString());
        for (int plan : new int[]{R.id.lnlMonthly, R.id.lnlSixMonths, R.id.lnlLifeTime}) {
            // Each plan ends without a toast and leaves the screen open.
            click(premium.findViewById(plan)); // the store stand-in cancels the purchase
            assertNull(ShadowToast.getLatestToast());
            assertFalse(premium.isFinishing());
        }
        click(premium.findViewById(R.id.tvTermIfUse));
        assertEquals("http://dictionary.example/term.html", nextStarted(premium).getStringExtra("URL"));
        click(premium.findViewById(R.id.tvRestore));
        // Restore with no purchases shows a toast and leaves pro off.
        assertEquals("No purchase found", ShadowToast.getTextOfLatestToast());
        assertFalse(premium.isFinishing() || pro());
        click(premium.findViewById(R.id.imgClose));
        assertTrue(premium.isFinishing());
    }

    @Test
    public void eachPlanIsProForItsPeriodAndLifetimeWinsOverTheOthers() {
        assertFalse(pro());
        // Lifetime and monthly owned together: pro is on, and BILLING_MONTHLY stays false because
        // lifetime wins.
        paid(0, "life_time", "monthly_pro");
        assertTrue(pro());
        assertFalse(PrefsHelper.getBoolean("BILLING_MONTHLY", false));
        // Lifetime is cleared so the timed plans are judged alone: monthly holds at 29 days but
        // not at 31, quarterly at 89 days but not at 91.
        PrefsHelper.putBoolean("BILLING_LIFETIME", false);
        paid(29, "monthly_pro");
        assertTrue(pro());
        paid(31, "monthly_pro");
        assertFalse(pro());
        paid(89, "quarter_pro");
        assertTrue(pro());
        paid(91, "quarter_pro");
        assertFalse(pro());
    }

    @Test
    public void proHasNoBannerOrNativeAdsAndTheLongTranslateLimit() {
        HomeActivity free = startHome();
        assertEquals("0/2000", ((TextView) page(free, 1).findViewById(R.id.tvLengthText)).getText().toString());
        // Pages 1, 2 and 4 each hold one ad for a free user and none for pro.
        int[] pages = {1, 2, 4};
        for (int page : pages) {
            assertEquals(1, children(page(free, page), R.id.lnlAdContain));
        }

        paid(0, "life_time");
        HomeActivity pro = startHome();
        View translate = page(pro, 1);
        assertEquals(View.GONE, translate.findViewById(R.id.tvLengthText).getVisibility());
        // The first input filter is a LengthFilter whose maximum is 50000 for pro.
        InputFilter limit = ((TextView) translate.findViewById(R.id.edtInputTranslate)).getFilters()[0];
        assertEquals(50000, ((InputFilter.LengthFilter) limit).getMax());
        for (int page : pages) {
            assertEquals(0, children(page(pro, page), R.id.lnlAdContain));
        }
    }
}
