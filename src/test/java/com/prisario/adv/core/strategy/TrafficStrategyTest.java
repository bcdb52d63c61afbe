/*
 * Checks the two traffic strategies that turn a main site and a weighted list of sub-site ids into
 * an AdGroup of one ad type, looking the ids up in an AdSiteRegistry. The order strategy keeps
 * configuration order and caches its group per type; the random strategy draws sub-sites by weight
 * after the main site.
 */
package com.prisario.adv.core.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.prisario.adv.core.site.AdGroup;
import com.prisario.adv.core.site.AdSite;
import com.prisario.adv.core.site.AdSiteRegistry;
import com.prisario.adv.core.site.BannerAdSite;
import com.prisario.adv.core.site.InterstitialAdSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class TrafficStrategyTest {

    /**
     * Builds a SiteWeight by parsing JSON with Gson, so the test can set siteId and weight without
     * setters; weight("a", 3) parses {"siteId":"a","weight":3}.
     */
    private static SiteWeight weight(String id, int weight) {
        return new Gson().fromJson("{\"siteId\":\"" + id + "\",\"weight\":" + weight + "}", SiteWeight.class);
    }

    private static List<String> ids(List<AdSite> sites) {
        List<String> ids = new ArrayList<>();
        for (AdSite site : sites) {
            ids.add(site.getId());
        }
        return ids;
    }

    /**
     * Registers three interstitial sites and one banner site under the ids the strategies name.
     */
    private static AdSiteRegistry registry() {
        AdSiteRegistry registry = new AdSiteRegistry();
        registry.register(new InterstitialAdSite("main"));
        registry.register(new InterstitialAdSite("a"));
        registry.register(new InterstitialAdSite("b"));
        registry.register(new BannerAdSite("c"));
        return registry;
    }

    /** Sub-sites keep configuration order; a site of another kind is dropped; the group is cached per type. */
    @Test
    public void orderStrategyKeepsConfiguredOrderAndCachesPerType() {
        OrderTrafficStrategy strategy = new OrderTrafficStrategy();
        strategy.setMainSite("main");
        strategy.adSites.add(weight("a", 1));
        strategy.adSites.add(weight("c", 5));
        strategy.adSites.add(weight("b", 2));
        AdSiteRegistry registry = registry();

        // Asked for type 3, the group holds only the interstitial sites, main first, then a and b
        // in configuration order even though c sits between them.
        AdGroup interstitial = strategy.getAd(3, registry);
        assertEquals(3, interstitial.getType());
        assertFalse(interstitial.isRandom());
        assertEquals(Arrays.asList("main", "a", "b"), ids(interstitial.getSites(new Random())));
        // A second call with the same type returns the very same group object.
        assertSame(interstitial, strategy.getAd(3, registry));

        AdGroup banner = strategy.getAd(2, registry);
        assertEquals(Arrays.asList("c"), ids(banner.getSites(new Random())));
        assertNull(strategy.getAd(4, registry));
    }

    /** Random groups draw sub-sites by weight, and a site of weight 0 is never drawn. */
    @Test
    public void randomStrategyDrawsByWeight() {
        RandomTrafficStrategy strategy = new RandomTrafficStrategy();
        strategy.setMainSite("main");
        strategy.adSites.add(weight("a", 3));
        strategy.adSites.add(weight("b", 1));
        AdSiteRegistry registry = registry();
        registry.register(new InterstitialAdSite("zero"));
        strategy.adSites.add(weight("zero", 0));

        AdGroup group = strategy.getAd(3, registry);
        assertTrue(group.isRandom());
        // A fixed seed makes the 4000 draws repeatable.
        Random random = new Random(7);
        int aFirst = 0;
        for (int i = 0; i < 4000; i++) {
            List<String> order = ids(group.getSites(random));
            assertEquals("main", order.get(0));
            assertFalse(order.contains("zero"));
            // Index 1 is the first sub-site drawn after the main site.
            if (order.get(1).equals("a")) {
                aFirst++;
            }
        }
        // With weights a=3, b=1 and zero=0, a comes first with chance 3/4, about 3000 of 4000
        // draws; the bounds allow 300 either way.
        assertTrue("a first " + aFirst, aFirst > 2700 && aFirst < 3300);
    }
}
