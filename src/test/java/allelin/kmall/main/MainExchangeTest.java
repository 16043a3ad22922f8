/*
 * Robolectric test of the exchange-rate flow reached from the main screen. It seeds rates for kr,
 * us and vn, taps the exchange tile, and builds ExchangeActivity from the started Intent. It then
 * types an amount on that screen's keypad and checks the converted figure. Next it picks VND as
 * the target through SelectExchangeNationActivity, passes that screen's result back by hand, and
 * checks that the currency and the amount both update.
 */
package allelin.kmall.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import allelin.kmall.KmallMainActivity;
import allelin.kmall.R;
import allelin.kmall.TestUtil;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.exchange.SelectExchangeNationActivity;
import backend.KmallBackend;

@RunWith(RobolectricTestRunner.class)
public class MainExchangeTest {

    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("KMALL", 0);

    @Before
    public void setUp() {
        KmallBackend.start();
        KmallBackend.reset();
    }

    @Test
    public void ratesAreListedAndConvert() {
        // Each rate is per one KRW. For example, 20000 KRW × 0.00075 = 15 USD and 20000 × 18.5 =
        // 370000 VND.
        KmallBackend.setExchangeRate("kr", "KRW", "1");
        KmallBackend.setExchangeRate("us", "USD", "0.00075");
        KmallBackend.setExchangeRate("vn", "VND", "18.5");
        KmallMainActivity main = MainScreenTest.openMain(pref);
        main.findViewById(R.id.lyExchangeRate).performClick();
        Intent next = TestUtil.nextStarted(main);
        ActivityController<ExchangeActivity> controller = Robolectric.buildActivity(ExchangeActivity.class, next).setup();
        ExchangeActivity exchange = controller.get();
        TextView amount2 = exchange.findViewById(R.id.tvAmount2);
        // The rates load asynchronously, so the keypad is used only after the update label has
        // text.
        TestUtil.waitFor("the rates", () -> !((TextView) exchange.findViewById(R.id.tvUpdated)).getText().toString().isEmpty());
        // Clear first, then keys 2, 000 and 0 enter 20000.
        for (int key : new int[] {R.id.tvClear, R.id.tv2, R.id.tv000, R.id.tv0}) {
            exchange.findViewById(key).performClick();
        }
        // The target side starts as USD: 20000 × 0.00075 = 15.
        assertEquals("15", amount2.getText().toString());

        exchange.findViewById(R.id.llTo).performClick();
        Intent select = TestUtil.nextStarted(exchange);
        SelectExchangeNationActivity nations = Robolectric.buildActivity(SelectExchangeNationActivity.class, select).setup().get();
        ListView list = nations.findViewById(R.id.lvList);
        int vn = Arrays.asList(nations.getResources().getStringArray(R.array.exchange_currency)).indexOf("VND");
        // populateItems lays out the list so that row views can be built and clicked.
        shadowOf(list).populateItems();
        // The click goes to the llItem layout inside the row built for position vn, not to the
        // ListView's item-click path.
        list.getAdapter().getView(vn, null, list).findViewById(R.id.llItem).performClick();
        // Robolectric does not deliver results on its own, so the picker's result Intent is handed
        // to the exchange screen together with the Intent that started the picker.
        shadowOf(exchange).receiveResult(select, Activity.RESULT_OK, shadowOf(nations).getResultIntent());
        assertEquals("VND", ((TextView) exchange.findViewById(R.id.tvCurrency2)).getText().toString());
        // 20000 × 18.5 = 370000, shown with a thousands separator.
        assertEquals("370,000", amount2.getText().toString());
    }
}
