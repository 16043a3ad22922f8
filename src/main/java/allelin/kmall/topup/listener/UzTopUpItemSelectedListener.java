/*
 * Variant of the item selection handler for Uzbek top-ups. After the parent fills in the screen,
 * the price is relabelled in so'm. The charge breakdown is then recomputed from the amount found
 * in the item description, overwriting what the parent displayed.
 */
package allelin.kmall.topup.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import allelin.kmall.util.AllelinUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UzTopUpItemSelectedListener extends TopUpItemSelectedListener {

    private static final String TAG = "UzTopUpItemSelectedListener";

    public UzTopUpItemSelectedListener(Spinner spTarget, TextView tvCurrentTopUpItemName, TextView tvTopUpItemPrice, ViewGroup vgEventDesc, RelativeLayout totalAmount, LinearLayout calcAmount,
                                       TextView chargeAmount, TextView useCash, TextView payAmount, String userCash) {
        super(spTarget, tvCurrentTopUpItemName, tvTopUpItemPrice, vgEventDesc, totalAmount, calcAmount, chargeAmount, useCash, payAmount, userCash);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long parentId) {
        // The parent runs first and may already fill the breakdown from the pay money; the lines
        // below overwrite it.
        super.onItemSelected(adapterView, view, position, parentId);

        String currentTopUpItemPriceText = tvTopUpItemPrice.getText().toString().replace("￦", "");
        // The won price is the first amount in the item name; a name without digits leaves it
        // empty and skips the calculation.
        String payMoneyText = firstAmount(tvCurrentTopUpItemName.getText());

        // E.g. "￦ 10,000" becomes " 10,000 So'm", keeping the space that followed the sign.
        tvTopUpItemPrice.setText(currentTopUpItemPriceText + " So\'m");

        if(tvUseCashAmount != null && tvPayAmount != null && !payMoneyText.isEmpty()) {
            // As in the parent, userCash must parse as an int here.
            caclChargeAmount(llTotalAmount, llCalcAmount, tvChargeAmount, tvUseCashAmount, tvPayAmount, Integer.parseInt(payMoneyText), Integer.parseInt(userCash));
        }
    }

    /**
     * The first amount in an item text, digits only: "￦10,000 (30 days)" and "15 000 So'm" give
     * "10000" and "15000", and a text without digits gives "".
     */
    public static String firstAmount(CharSequence itemText) {
        // The grouped form is tried first, so "1,500" is read whole; without a separator the plain
        // digit run is taken, e.g. "1234567". A number of one to three digits followed by a space
        // and three more digits is joined, so "3 500" gives "3500".
        Matcher amount = Pattern.compile("\\d{1,3}(?:[, ]\\d{3})+|\\d+").matcher(String.valueOf(itemText));
        return amount.find() ? amount.group().replaceAll("\\D", "") : "";
    }

    /**
     * Matches the parent's calculation, except that only zero cash used hides the breakdown row.
     * The parent's version is private, so this class keeps its own copy.
     */
    private void caclChargeAmount(RelativeLayout totalLayout, LinearLayout calcLayout, TextView chargeAmount, TextView useCash, TextView payAmount,
                                  int itemPrice, int _userCash) {

        int itemPriceCal = 0;
        int userCashCal = 0;

        itemPriceCal = itemPrice;
        userCashCal = _userCash;

        if (_userCash > itemPrice) {
            userCashCal = itemPrice;
        }

        if(userCashCal == 0) {
            totalLayout.setVisibility(View.VISIBLE);
            calcLayout.setVisibility(View.INVISIBLE);
        } else {
            totalLayout.setVisibility(View.VISIBLE);
            calcLayout.setVisibility(View.VISIBLE);
        }

        int payAmountCal = itemPriceCal - userCashCal;

        chargeAmount.setText(AllelinUtil.getCurrencyFormatWithWon(itemPriceCal));
        useCash.setText(AllelinUtil.getCurrencyFormatWithCash(userCashCal));
        payAmount.setText(AllelinUtil.getCurrencyFormat(payAmountCal));
    }
}
