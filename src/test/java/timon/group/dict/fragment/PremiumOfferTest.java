/*
 * Drives the dictionary page of a started HomeActivity, activating one dictionary again and again
 * and recording which activations started a PremiumActivity. The test runs this on a fresh home
 * screen before and after a purchase is recorded.
 */
package timon.group.dict.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static timon.group.dict.HomeTestSupport.click;
import static timon.group.dict.HomeTestSupport.fragment;
import static timon.group.dict.HomeTestSupport.startHome;

import android.content.Intent;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import timon.group.dict.HomeActivity;
import timon.group.dict.activity.billing.PremiumActivity;
import timon.group.dict.activity.billing.util.PremiumTest;
import timon.group.dict.model.ItemDatabase;
import timon.group.learnenglish.R;

/** Activating a dictionary offers the premium screen on every fifth activation, never to pro users. */
@RunWith(RobolectricTestRunner.class)
public class PremiumOfferTest {

    /**
     * Returns the 1-based activation numbers that started PremiumActivity, in order; an empty list
     * means no activation did.
     */
    static List<Integer> activationsOfferingPremium(HomeActivity home, int activations) {
        click(home.findViewById(R.id.lnlDictionary));
        DatabaseSettingFragment dictionaries = (DatabaseSettingFragment) fragment(home, 4);
        ItemDatabase dictionary = new Gson().fromJson("{\"id\":\"en_vi\",\"name\":\"English - Vietnamese\",\"input\":\"en\",\"output\":\"vi\"}", ItemDatabase.class);
        List<Integer> offers = new ArrayList<>();
        for (int i = 1; i <= activations; i++) {
            dictionaries.activateDatabase(dictionary);
            // getNextStartedActivity removes each intent it returns, so draining the queue here
            // counts every started intent once and against the activation i that caused it.
            // Intents for other activities are skipped.
            for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (started.getComponent().getClassName().equals(PremiumActivity.class.getName())) {
                    offers.add(i);
                }
            }
        }
        return offers;
    }

    @Test
    public void offeredOnTheSixthAndEleventhActivationUnlessPro() {
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(Arrays.asList(6, 11), activationsOfferingPremium(startHome(), 11));
        // A fresh home screen after the lifetime purchase is recorded: the same eleven activations
        // must now give no offer at all.
        PremiumTest.paid(0, "life_time");
        assertEquals(Arrays.asList(), activationsOfferingPremium(startHome(), 11));
    }
}
