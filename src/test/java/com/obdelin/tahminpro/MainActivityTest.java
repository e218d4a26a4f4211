package com.obdelin.tahminpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdelin.tahminpro.Models.Satilik_Model;
import com.obdelin.tahminpro.Pages.Anasayfa;
import com.obdelin.tahminpro.Pages.Duyurular;
import com.obdelin.tahminpro.Pages.Hesabim;
import com.obdelin.tahminpro.Pages.Kuponlar;
import com.obdelin.tahminpro.Pages.Tahminler;
import com.obdelin.tahminpro.Pages.WebViewFragment;
import com.obdelin.tahminpro.Utils.ChangeFragment;
import com.obdelin.tahminpro.Utils.Values;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    private MainActivity main;

    private void open(String email, String name, int page) throws Exception {
        login(email, name);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (page != 0) click(page);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
    }

    private Fragment page() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private ListView list(int id) throws Exception {
        ListView listView = page().getView().findViewById(id);
        waitFor(() -> listView.getAdapter() != null);
        return listView;
    }

    private static List<Integer> ids(ListView listView) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++)
            ids.add(((Satilik_Model) listView.getAdapter().getItem(i)).getId());
        return ids;
    }

    //Buys row `row` of the list with its credits, as its button does
    private void buy(ListView listView, int row) {
        listView.getAdapter().getView(row, null, listView).findViewById(R.id.item_satin_al).performClick();
    }

    @Test
    public void homePageShowsCreditsAndBackOnItCloses() throws Exception {
        open("ayse@example.com", "Ayşe Yılmaz", 0);
        assertTrue(page() instanceof Anasayfa);
        assertEquals("20", ((TextView) main.findViewById(R.id.user_kredi)).getText().toString());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void everyChangeFragmentCaseOpensItsPage() throws Exception {
        open("ayse@example.com", "Ayşe Yılmaz", 0);
        Object[][] cases = {{R.id.cf_futbol, Tahminler.class}, {R.id.cf_basketbol, Tahminler.class},
                {R.id.cf_ucretsiz_tahminler, Tahminler.class}, {R.id.cf_abone_tahminler, Tahminler.class},
                {R.id.cf_gecmis_tahminler, Tahminler.class}, {R.id.cf_ucretsiz_kuponlar, Kuponlar.class},
                {R.id.cf_ucretli_kuponlar, Kuponlar.class}, {R.id.cf_gecmis_kuponlar, Kuponlar.class},
                {R.id.cf_duyurular, Duyurular.class}, {R.id.cf_hesabim_icon, Hesabim.class},
                {R.id.gizlilik_politikasi, WebViewFragment.class}, {R.id.cf_magaza_kredi, MagazaActivity.class}};
        for (Object[] c : cases) {
            View view = new View(main);
            view.setId((Integer) c[0]);
            main.ChangeFragment(view);
            main.getSupportFragmentManager().executePendingTransactions();
            Object opened = c[1] == MagazaActivity.class
                    ? shadowOf(main).getNextStartedActivity().getComponent().getClassName() : page().getClass().getName();
            assertEquals(((Class<?>) c[1]).getName(), opened);
        }
    }

    @Test
    public void predictionListsShowTheirFilterOnly() throws Exception {
        open("ayse@example.com", "Ayşe Yılmaz", R.id.cf_futbol);
        assertEquals(List.of(1, 2, 3), ids(list(R.id.tahminler_listview)));
        main.onBackPressed();
        click(R.id.cf_ucretsiz_tahminler);
        assertEquals(List.of(1, 4), ids(list(R.id.tahminler_listview)));
        main.onBackPressed();
        click(R.id.cf_gecmis_tahminler);
        assertEquals(List.of(6, 7), ids(list(R.id.tahminler_listview)));

        new ChangeFragment(main).change(new Tahminler(R.string.abonelere_ozel, Values.listing_tahminler,
                Values.type_aboneOzel, Values.spor_basketbol));
        main.getSupportFragmentManager().executePendingTransactions();
        View empty = page().getView().findViewById(R.id.tahmin_bulunamadi);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void lockedPredictionIsBoughtWithCredits() throws Exception {
        open("ayse@example.com", "Ayşe Yılmaz", R.id.cf_futbol);
        ListView listView = list(R.id.tahminler_listview);
        Satilik_Model locked = (Satilik_Model) listView.getAdapter().getItem(1);
        assertTrue(locked.isKilitli());
        buy(listView, 1);
        waitFor(() -> !((Satilik_Model) listView.getAdapter().getItem(1)).isKilitli());
        assertEquals("15", ((TextView) main.findViewById(R.id.user_kredi)).getText().toString());
    }

    @Test
    public void tooFewCreditsLeaveItLocked() throws Exception {
        open("mehmet@example.com", "Mehmet Kaya", R.id.cf_futbol);
        ListView listView = list(R.id.tahminler_listview);
        buy(listView, 1);
        waitFor(() -> shows(main, context.getString(R.string.islem_basarisiz)));
        assertTrue(((Satilik_Model) listView.getAdapter().getItem(1)).isKilitli());
        assertEquals(2, Session.user.getKredi());
    }

    @Test
    public void paidCouponsOfferTheStoreAndOpenOnceBought() throws Exception {
        open("ayse@example.com", "Ayşe Yılmaz", R.id.cf_ucretli_kuponlar);
        ListView listView = list(R.id.liste_listview);
        assertEquals(List.of(2), ids(listView));
        click(R.id.kupon_abone_ol);
        assertEquals(MagazaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        buy(listView, 0);
        waitFor(() -> !((Satilik_Model) listView.getAdapter().getItem(0)).isKilitli());
        assertEquals(10, Session.user.getKredi());
    }

    @Test
    public void announcementsAreInTheAppsLanguage() throws Exception {
        open("ayse@example.com", "Ayşe Yılmaz", R.id.cf_duyurular);
        ListView listView = list(R.id.liste_listview);
        assertEquals(1, listView.getAdapter().getCount());
        assertTrue(shows(main, "Yeni sezon"));
    }

    @Test
    public void accountShowsTheUserAndPolicyPageHidesTheBottomBar() throws Exception {
        open("ayse@example.com", "Ayşe Yılmaz", R.id.cf_hesabim);
        assertTrue(shows(main, "ayse@example.com"));
        assertTrue(shows(main, context.getString(R.string.hesabim_kredi, 20)));
        assertTrue(shows(main, context.getString(R.string.abone)));

        click(R.id.kullanici_sozlesmesi);
        View bottomBar = main.findViewById(R.id.main_bottom_bar);
        assertEquals(View.GONE, bottomBar.getVisibility());
        waitFor(() -> shows(main, "Tahminler bilgi amaçlıdır"));
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        assertFalse(page() instanceof WebViewFragment);
    }
}
