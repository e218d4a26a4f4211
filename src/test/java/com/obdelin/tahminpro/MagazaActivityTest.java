/*
 * Tests the store screen with Robolectric against the backend that AppTest starts. A logged-in
 * user sees subscriptions and credit packs in order, and taps without payment end in a billing
 * error with no change. An empty store says so. For a reported purchase, the token decides the
 * result: a long token adds credits and a short one bans the user.
 */
package com.obdelin.tahminpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.obdelin.tahminpro.InAppBilling.InAppBilling;
import com.obdelin.tahminpro.Models.App_Model;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import games.moisoni.google_iab.models.PurchaseInfo;
import games.moisoni.google_iab.models.SkuInfo;

public class MagazaActivityTest extends AppTest {

    private MagazaActivity open(Intent intent) {
        // setup drives the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(MagazaActivity.class, intent).setup().get();
    }

    @Test
    public void storeListsProductsInPriceOrderAndATapEndsUnpaid() throws Exception {
        login("ayse@example.com", "Ayşe Yılmaz");
        MagazaActivity store = open(null);
        ListView listView = store.findViewById(R.id.magaza_listview);
        waitFor(() -> listView.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < listView.getCount(); i++) titles.add(((SkuInfo) listView.getItemAtPosition(i)).getTitle());
        // The subscriptions come before the credit packs, and each group is in price order.
        assertEquals(List.of("Aylık abonelik", "Yıllık abonelik", "10 kredi", "50 kredi"), titles);

        // Tapping row 0, a subscription, and row 2, a credit pack, covers both the subscribe and
        // the purchase paths in Magaza_Adapter.
        shadowOf(listView).performItemClick(0);
        shadowOf(listView).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Each unpaid tap logs one NOT_PAID billing error under the LOGX tag, so two taps give a
        // count of 2.
        assertEquals(2, ShadowLog.getLogsForTag("LOGX").stream().filter(log -> log.msg.equals("onBillingError = NOT_PAID")).count());
        // No screen is started and the user keeps the 20 credits from login.
        assertNull(shadowOf(store).getNextStartedActivity());
        assertEquals(20, Session.user.getKredi());
    }

    @Test
    public void withoutProductsTheStoreSaysSo() {
        // Empty product lists placed straight into the session, without a login, make
        // Magaza_Adapter show the no-products text.
        Session.app = new Gson().fromJson("{krediler: [], abonelikler: []}", App_Model.class);
        MagazaActivity store = open(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, store.findViewById(R.id.magaza_urunyok).getVisibility());
    }

    //A purchase handed to MagazaActivity as InAppBilling does
    private MagazaActivity report(String purchaseToken) throws Exception {
        login("ayse@example.com", "Ayşe Yılmaz");
        SkuInfo sku = new SkuInfo("kredi_10", "inapp", "10 kredi", "Kilitli tahminler için", "₺19,99", "TRY");
        // Sets the static purchase info that MagazaActivity reads when it is started with the
        // purchase_info extra.
        InAppBilling._PURCHASE_INFO = new PurchaseInfo(sku, "GPA.3312-5470-1234-56789", purchaseToken);
        return open(new Intent(context, MagazaActivity.class).putExtra("purchase_info", true));
    }

    @Test
    public void validPurchaseRaisesTheCredits() throws Exception {
        // An 80-character token is accepted, and its 10 credits added to the 20 from login give
        // 30.
        MagazaActivity store = report("t".repeat(80));
        waitFor(() -> shows(store, context.getString(R.string.basarili_hesabiniz_guncellendi)));
        assertEquals(30, Session.user.getKredi());
    }

    @Test
    public void forgedPurchaseGetsTheUserBanned() throws Exception {
        // A short token is treated as forged: the store opens BlockActivity and the session user's
        // ban becomes 1.
        assertEquals(BlockActivity.class, next(report("short")));
        assertEquals(1, Session.user.getBan());
    }
}
