/*
 * Updates the top-up screen when the user picks an item in the spinner. It shows the item
 * description, its price in won with thousands separators, and the event note when the item is an
 * event. When the payment views were supplied, it also shows how much of the user's cash covers
 * the price and what is left to pay. The keyboard is hidden after each selection.
 */
package allelin.kmall.topup.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.view.SpinnerTextItemData;

import java.util.Locale;

public class TopUpItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private static final String TAG = "TopUpItemSelectedListener";

    protected Spinner spTarget;
    protected TextView tvCurrentTopUpItemName;
    protected TextView tvTopUpItemPrice;
    protected ViewGroup vgEventDesc;
    protected TextView tvEventDesc;

    /**
     * Position of the last selected row; it stays -1 until the first selection.
     */
    protected int currentPosition = -1;

    /**
     * The user's cash balance as text. It must parse as an int whenever the breakdown is computed.
     */
    String userCash = "";

    RelativeLayout llTotalAmount;
    LinearLayout llCalcAmount;
    TextView tvChargeAmount;
    TextView tvUseCashAmount;
    TextView tvPayAmount;

    /**
     * With this constructor the payment views stay null, so onItemSelected never computes the
     * breakdown.
     */
    public TopUpItemSelectedListener(Spinner spTarget, TextView tvCurrentTopUpItemName, TextView tvTopUpItemPrice, ViewGroup vgEventDesc) {
        this.spTarget = spTarget;
        this.tvCurrentTopUpItemName = tvCurrentTopUpItemName;
        this.tvTopUpItemPrice = tvTopUpItemPrice;
        this.vgEventDesc = vgEventDesc;
        tvEventDesc = (TextView) vgEventDesc.findViewById(R.id.tvEventDesc);
    }

    public TopUpItemSelectedListener(Spinner spTarget, TextView tvCurrentTopUpItemName, TextView tvTopUpItemPrice, ViewGroup vgEventDesc, RelativeLayout totalAmount, LinearLayout calcAmount,
                                     TextView chargeAmount, TextView useCash, TextView payAmount, String userCash) {
        this.spTarget = spTarget;
        this.tvCurrentTopUpItemName = tvCurrentTopUpItemName;
        this.tvTopUpItemPrice = tvTopUpItemPrice;
        this.vgEventDesc = vgEventDesc;
        tvEventDesc = (TextView) vgEventDesc.findViewById(R.id.tvEventDesc);
        this.llTotalAmount = totalAmount;
        this.llCalcAmount = calcAmount;
        this.tvChargeAmount = chargeAmount;
        this.tvUseCashAmount = useCash;
        this.tvPayAmount = payAmount;
        this.userCash = userCash;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long parentId) {
        currentPosition = position;

        SpinnerTextItemData item = (SpinnerTextItemData) adapterView.getItemAtPosition(position);

        // After trimming, the pay money must be an integer string; anything else makes parseInt
        // throw, and this method does not catch it.
        String priceDigitOnly = item.getPayMoney().trim();
        int itemPrice = Integer.parseInt(priceDigitOnly);
        priceDigitOnly = "" + itemPrice;
        try {
            // E.g. 10000 becomes "10,000", so the price shows as "￦ 10,000".
            String formattedDecimal = String.format(Locale.KOREA, "%,d", itemPrice);
            priceDigitOnly = formattedDecimal;
        } catch (Exception e) {
            // keep the unformatted price
        }

        tvCurrentTopUpItemName.setText(item.getItemDesc());
        tvTopUpItemPrice.setText("￦ " + priceDigitOnly);

        String isEvent = item.getIsEvent();
        // Only an exact "Y" shows the event note; any other value hides the whole group.
        if("Y".equals(isEvent)) {
            vgEventDesc.setVisibility(View.VISIBLE);
            tvEventDesc.setText(item.getEventDesc());
        }
        else {
            vgEventDesc.setVisibility(View.GONE);
        }

        // Both views are non-null only with the longer constructor, and userCash must then parse
        // as an int.
        if(tvUseCashAmount != null && tvPayAmount != null) {
            caclChargeAmount(llTotalAmount, llCalcAmount, tvChargeAmount, tvUseCashAmount, tvPayAmount, itemPrice, Integer.parseInt(userCash));
        }
        AppUtil.hideKeyboard(view);
    }

    /**
     * Caps the cash used at the item price and shows the price, the cash used and the remainder.
     * E.g. a price of 10000 with cash 3000 uses 3000 and leaves 7000; with cash 15000 it uses
     * 10000 and leaves 0.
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

        // With no cash or a zero price, the breakdown row is made INVISIBLE, which keeps its
        // space, while the total stays visible.
        if(userCashCal == 0 || _userCash == 0) {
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

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
