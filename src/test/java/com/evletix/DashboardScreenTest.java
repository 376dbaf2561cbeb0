package com.evletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.evletix.activity.DashboardScreen;
import com.evletix.fragment.FragmentRechargeTab;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DashboardScreenTest extends StandInTest {

    private DashboardScreen activity;

    @Before
    public void openDashboard() {
        signIn("demo", "Demo1234", "1001");
        activity = Robolectric.buildActivity(DashboardScreen.class).setup().get();
    }

    @Test
    public void billPaymentIsComingSoon() {
        activity.findViewById(R.id.llBillPayment).performClick();
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileTileShowsTheRechargeTabs() throws Exception {
        activity.findViewById(R.id.llRechargeMobile).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FragmentRechargeTab);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayoutRechargeTabs);
        assertEquals("Mobile", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("DTH", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
    }
}
