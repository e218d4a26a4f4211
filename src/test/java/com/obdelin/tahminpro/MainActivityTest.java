/*
 * Drives MainActivity through its pages with a logged-in user and the test backend. Each test logs
 * in, builds the activity and taps a bottom-bar or page button. It then idles the main looper
 * until a list adapter or a text appears. The purchase tests check both the unlocked row and the
 * header credit total. Other tests cover back navigation, activity recreation, and requests that
 * fail after their page was left.
 */
package com.obdelin.tahminpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdelin.tahminpro.Models.Satilik_Model;
import com.obdelin.tahminpro.Pages.Anasayfa;
import com.obdelin.tahminpro.Pages.Tahminler;
import com.obdelin.tahminpro.Utils.ChangeFragment;
import com.obdelin.tahminpro.Utils.Values;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void open(String email, int page) throws Exception {
        login(email, "Test");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // A page of 0 means staying on the home page; any other value is the id of a view to tap.
        if (page != 0) click(page);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Fragment transactions commit later, so they are run here so that page() sees the new
        // fragment.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    private View page() {
        // Returns the view of the page that currently fills main_container.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
    }

    private ListView list(int id) throws Exception {
        ListView listView = page().findViewById(id);
        // The lists are filled by asynchronous requests, so the adapter exists only after the
        // answer arrives.
        waitFor(() -> listView.getAdapter() != null);
        return listView;
    }

    private static Satilik_Model item(ListView listView, int row) {
        // Prediction rows and coupon rows both extend Satilik_Model, so one cast serves both
        // lists.
        return (Satilik_Model) listView.getAdapter().getItem(row);
    }

    private static List<Integer> ids(ListView listView) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) ids.add(item(listView, i).getId());
        return ids;
    }

    //Taps the buy button of a row
    private static void buy(ListView listView, int row) {
        // Builds a fresh row view from the adapter instead of finding one on screen, so the tap
        // reaches the adapter's click listener even when the row is not laid out.
        listView.getAdapter().getView(row, null, listView).findViewById(R.id.item_satin_al).performClick();
    }

    private String kredi() {
        return ((TextView) main.findViewById(R.id.user_kredi)).getText().toString();
    }

    @Test
    public void homePageShowsCreditsAndBackOnItCloses() throws Exception {
        open("ayse@example.com", 0);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof Anasayfa);
        // 20 is the credit total that this user has after login.
        assertEquals("20", kredi());
        // Back on the first page finishes the activity, so the home page is not kept on the back
        // stack.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void footballListShowsItsItemsAndALockedOneIsBought() throws Exception {
        open("ayse@example.com", R.id.cf_futbol);
        ListView listView = list(R.id.tahminler_listview);
        // The football listing holds ids 1, 2 and 3, and the second of them is locked.
        assertEquals(List.of(1, 2, 3), ids(listView));
        assertTrue(item(listView, 1).isKilitli());
        buy(listView, 1);
        waitFor(() -> !item(listView, 1).isKilitli());
        // The total fell from 20 at login to 15, so buying row 1 cost 5 credits.
        assertEquals("15", kredi());
    }

    @Test
    public void tooFewCreditsLeaveItLocked() throws Exception {
        // This user has only 2 credits, which is too few for the locked row.
        open("mehmet@example.com", R.id.cf_futbol);
        ListView listView = list(R.id.tahminler_listview);
        buy(listView, 1);
        waitFor(() -> shows(main, context.getString(R.string.islem_basarisiz)));
        assertTrue(item(listView, 1).isKilitli());
        // The failed purchase changes neither the row nor the total.
        assertEquals("2", kredi());
    }

    @Test
    public void emptyListSaysNoPrediction() throws Exception {
        open("ayse@example.com", 0);
        // Subscriber-only basketball predictions come back empty, so the page shows its not-found
        // view.
        new ChangeFragment(main).change(new Tahminler(R.string.abonelere_ozel,
                Values.listing_tahminler, Values.type_aboneOzel, Values.spor_basketbol));
        main.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> page().findViewById(R.id.tahmin_bulunamadi).getVisibility() == View.VISIBLE);
    }

    @Test
    public void paidCouponsOfferTheStoreAndOpenOnceBought() throws Exception {
        open("ayse@example.com", R.id.cf_ucretli_kuponlar);
        ListView listView = list(R.id.liste_listview);
        assertEquals(List.of(2), ids(listView));
        click(R.id.kupon_abone_ol);
        // The subscribe button opens the store, while the coupon list stays in place and can still
        // be bought from.
        assertEquals(MagazaActivity.class, next(main));
        buy(listView, 0);
        waitFor(() -> !item(listView, 0).isKilitli());
        // Buying the coupon for 10 credits leaves 10 of the 20.
        assertEquals("10", kredi());
    }

    @Test
    public void announcementsAreInTheAppsLanguage() throws Exception {
        open("ayse@example.com", R.id.cf_duyurular);
        assertEquals(1, list(R.id.liste_listview).getCount());
        // The announcement's title text is visible on screen.
        assertTrue(shows(main, "Yeni sezon"));
    }

    @Test
    public void accountShowsTheUserAndAPolicyPageHidesTheBottomBar() throws Exception {
        open("ayse@example.com", R.id.cf_hesabim);
        assertTrue(shows(main, "ayse@example.com"));
        assertTrue(shows(main, context.getString(R.string.abone)));

        // Opening the user agreement replaces the account page and hides the bottom bar until back
        // returns to it.
        click(R.id.kullanici_sozlesmesi);
        View bottomBar = main.findViewById(R.id.main_bottom_bar);
        assertEquals(View.GONE, bottomBar.getVisibility());
        waitFor(() -> shows(main, "Tahminler bilgi amaçlıdır"));
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
    }

    @Test
    public void pagesComeBackWhenTheActivityIsRecreated() throws Exception {
        open("ayse@example.com", R.id.cf_futbol);
        // recreate destroys and rebuilds the activity; the football page comes back from the saved
        // state and loads its list again.
        main = controller.recreate().get();
        assertEquals(List.of(1, 2, 3), ids(list(R.id.tahminler_listview)));
        click(R.id.cf_hesabim);
        click(R.id.gizlilik_politikasi);
        // A policy page that is open during recreation also comes back and shows its text again.
        main = controller.recreate().get();
        waitFor(() -> shows(main, "Adınız"));
    }

    @Test
    public void leavingPagesBeforeTheirRequestsFailIsSafe() throws Exception {
        open("ayse@example.com", R.id.cf_hesabim);
        // With the backend stopped, every request started below fails, and each failure arrives
        // after its page has been left.
        backend.stop();
        click(R.id.gizlilik_politikasi);
        main.onBackPressed();
        main.onBackPressed();
        click(R.id.cf_futbol);
        main.onBackPressed();
        Thread.sleep(500);
        // Running the looper for six seconds delivers the failures to pages that are already gone;
        // the test passes if no callback throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }
}
