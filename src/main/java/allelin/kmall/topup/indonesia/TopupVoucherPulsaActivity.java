/*
 * Runs a voucher-category top-up flow for the nation passed in the launching intent. It loads the
 * telecom list, then loads the item list for the chosen telecom, and then either sends a cash
 * top-up request or hands the request to a card payment screen. onCreate builds three inner
 * holders in a fixed order: DataHolder prepares the TopUpRequestInfo that every later step fills,
 * ViewHolder looks up the views, and ListenerHolder attaches listeners to those views. Choosing a
 * telecom clears the item spinner and requests new items. Choosing an item is handled by
 * TopUpItemSelectedListener. The OK button first runs a blacklist check, and its callback calls
 * startTopUp, which validates the selection, asks for confirmation and compares the price with the
 * stored balance.
 */
package allelin.kmall.topup.indonesia;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import allelin.kmall.AddressForGiftActivity;
import allelin.kmall.BaseNaviMenuActivity;
import allelin.kmall.R;
import allelin.kmall.blacklist.CheckBlacklistCallback;
import allelin.kmall.blacklist.CheckBlacklistUserResponseListener;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.dialog.CustomSpinnerDialog;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.topup.TopUpRequestInfo;
import allelin.kmall.topup.adapter.TelecomListAdapter;
import allelin.kmall.topup.listener.CheckMoneyResponseListener;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.topup.listener.GetTelecomsResponseListener;
import allelin.kmall.topup.listener.GetTopupItemsResponseListener;
import allelin.kmall.topup.listener.TopUpItemSelectedListener;
import allelin.kmall.topup.listener.TopUpResponseListener;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.BlacklistApiUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.RestApiUtil;
import allelin.kmall.view.SpinnerTextItemAdapter;
import allelin.kmall.view.SpinnerTextItemData;
import allelin.kmall.vo.DummyTelecomVo;
import allelin.kmall.vo.TelecomVo;

import java.util.List;

public class TopupVoucherPulsaActivity extends BaseNaviMenuActivity {

	private DataHolder dataHolder;
	private ViewHolder viewHolder;
	private ListenerHolder listenerHolder;

	/**
	 * Read from preferences in onCreate. It is always set before any item request, because
	 * requestDataItem runs only after a telecom has been selected.
	 */
	private String language = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_topup_voucher_pulsa);

		// Order matters here. DataHolder reads the intent and preferences, ViewHolder must run
		// after setContentView or findViewById returns null, and ListenerHolder dereferences
		// viewHolder fields, so it must come after ViewHolder.
		this.dataHolder = new DataHolder();
		this.viewHolder = new ViewHolder();
		this.listenerHolder = new ListenerHolder();

		// topup item 다 locale 정보따라 달라짐
		this.language = this.pref.getString("language", "kr");

		// Starts the asynchronous chain: the telecom response listener receives spTelecom, and a
		// selection there triggers requestDataItem.
		requestDataTelecomList();


		GoogleAnalyticsUtil.setFirebaseAnalytics(this,
				"\ud574\uc678\ubaa8\ubc14\uc77c \ucda9\uc804_\ub370\uc774\ud130");

		touchEvent();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// request money
		RestApiUtil.requestCheckMoney(this,
				new CheckMoneyResponseListener(this, this.viewHolder.tvCash),
				new DefaultResponseErrorListener(this));

		// Re-enables OK, which startTopUp disables before showing the confirm dialog, so coming
		// back to this screen lets the user try again.
		if(viewHolder != null && viewHolder.tvOK != null)
			viewHolder.tvOK.setEnabled(true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 25 with RESULT_OK closes this screen. Any other code, including 700
		// used by the gift listener, leaves it open.
		if(requestCode==25){
			if(resultCode==RESULT_OK){
				this.finish();
			}
		}
	}

	/**
	 * Telecoms are requested for the fixed nation "IN", while requestDataItem uses the intent's
	 * topup_nation.
	 */
	private void requestDataTelecomList(){

		RestApiUtil.requestTelecoms(this, "IN", "VOUCHER",
				new GetTelecomsResponseListener(this,
						this.viewHolder.spTelecom, R.string.topup_data_inputplease),
				new DefaultResponseErrorListener(this));

	}

	/**
	 * 상품 리스트 API 호출
	 */
	private void requestDataItem(){

		// Comes from the intent extra topup_nation, which is null if the extra was absent. The
		// telecom code below is whatever spTelecomItemSelectedListener stored last.
		String nation = this.dataHolder.topUpRequestInfo.getTopUpNation();

		// The item response listener receives the item spinner, the nation and the literal "50000"
		// exactly as given.
		RestApiUtil.requestTopUpItems(this,
				nation,
				this.dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode,
				"VOUCHER",
				language,
				new GetTopupItemsResponseListener(this,
						this.viewHolder.spTopUpItem,
						nation,
						"50000"
				),
				new DefaultResponseErrorListener(this));

	}


	/**
	 * Sends the shared request object as startTopUp filled it; the response listener gets the same
	 * object.
	 */
	private void requestTopUp(){
		RestApiUtil.requestTopUp(this,
				this.dataHolder.topUpRequestInfo,
				new TopUpResponseListener(this, this.dataHolder.topUpRequestInfo),
				new DefaultResponseErrorListener(this));
	}

	/**
	 * Validates the selection, fills the request and asks for confirmation. The actual request, or
	 * the hand-off to payment, happens inside the dialog callback.
	 */
	private void startTopUp(){

		final int telecomSpinnerPosition = this.viewHolder.spTelecom.getSelectedItemPosition();

		int topUpitemSelectedPosition = this.viewHolder.spTopUpItem.getSelectedItemPosition();

		// AdapterView.getItemAtPosition returns null when the adapter is null or the position is
		// negative. The null check below therefore covers both a missing item list (cleared after
		// a telecom change) and no selection.
		SpinnerTextItemData selectedTopUptemData = (SpinnerTextItemData)this.viewHolder.spTopUpItem.getItemAtPosition(topUpitemSelectedPosition);

		// case : 상품 객체가 없을 때
		if(null==selectedTopUptemData){
			// 선택하세요 알림
			new CustomAlertDialog(this,
					getString(R.string.topup_data_alert1),
					200).show();
			return;
		}

		// 상품 객체를 요청 객체에 set
		this.dataHolder.topUpRequestInfo.setChargePhone("01000000000");
		this.dataHolder.topUpRequestInfo.setItemCode(selectedTopUptemData.getItemCode());
		this.dataHolder.topUpRequestInfo.setItemName(selectedTopUptemData.getItemDesc());
		this.dataHolder.topUpRequestInfo.setItemPrice(selectedTopUptemData.getPayMoney());
		this.dataHolder.topUpRequestInfo.setPayType("CASH");

		// case : telecom spinner 값 선택 안 했을때
		if(-1==telecomSpinnerPosition){
			// 선택하세요 알림
			new CustomAlertDialog(this,
					getString(R.string.topup_data_alert1),
					200).show();
			return;
		}

		// case : 요청 객체의 상품가격이 없을 때
		if(this.dataHolder.topUpRequestInfo.getItemPrice().equalsIgnoreCase("") ){
			new CustomAlertDialog(this,
					getString(R.string.topup_data_alert4),
					200).show();
			return;
		}

		// Disabling OK before the dialog makes the blacklist callback in tvOKClickListener skip
		// startTopUp until result 200 or onResume enables the button again.
		if(viewHolder != null && viewHolder.tvOK != null){
			viewHolder.tvOK.setEnabled(false);
		}

		String confirmMessage = getString(R.string.topup_voucher_confirm);

		new CustomConfirmDialog(this,
				confirmMessage,
				resultCode -> {

						// Result 200 only restores the OK button; no request is sent.
						if(resultCode == 200){
							if(viewHolder != null && viewHolder.tvOK != null){
								viewHolder.tvOK.setEnabled(true);
							}

							return;

						}else if(resultCode == 100){

							// The balance is the string preference "money", and an unparsable
							// value counts as 0.
							int userMoney = 0;

							try {
								userMoney = Integer.parseInt(pref.getString("money", "0"));
							} catch(NumberFormatException nfe) {
								// 잔액을 읽을 수 없으면 0으로 처리
							}

							// 잔액이 부족하거나 로그인 정보가 없으면 결제 페이지로 이동
							if(dataHolder.topUpRequestInfo.getItemPriceAsInt() > userMoney
									|| pref.getString("user_id", "").equalsIgnoreCase("")){
								// Example: balance 5000 and price 10000 gives 10000 > 5000, so the
								// filled request goes to the card screen. With balance 20000 and a
								// non-empty user_id, requestTopUp runs instead. In both cases OK
								// stays disabled until onResume.
								AppUtil.openCardCash2Activity(TopupVoucherPulsaActivity.this, dataHolder.topUpRequestInfo);
							}else{
								// 잔액이 충분하면 바로 충전 요청
								requestTopUp();
							}

						}

				}).show();

	}

	/**
	 * Built first in onCreate. It holds the single TopUpRequestInfo that the listeners and
	 * startTopUp change for the life of the screen.
	 */
	private class DataHolder  {

		public String cash;

		// telecom 목록
		public List<TelecomVo> telecomList;

		// topup API에 보낼 객체
		public TopUpRequestInfo topUpRequestInfo;

		public DataHolder(){

			PrefUtil prefUtil = new PrefUtil(TopupVoucherPulsaActivity.this);

			this.topUpRequestInfo = new TopUpRequestInfo();

			// Identity fields come from PrefUtil and the device phone number. The item, price and
			// pay fields start empty and are filled by startTopUp.
			this.topUpRequestInfo.setKmallId(prefUtil.getKmallId());
			this.topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupVoucherPulsaActivity.this));

			this.topUpRequestInfo.setChargePhone("");
			this.topUpRequestInfo.setNation(prefUtil.getNation());
			this.topUpRequestInfo
					.setTopUpNation(getIntent().getStringExtra("topup_nation"));
			this.topUpRequestInfo.setItemCategory("VOUCHER");
			this.topUpRequestInfo.setItemCode("");
			this.topUpRequestInfo.setItemName("");
			this.topUpRequestInfo.setItemPrice("");

			// An empty-code, empty-name telecom sits here until spTelecomItemSelectedListener
			// stores the real selection.
			TelecomVo telecomInfo = new TelecomVo("","");

			this.topUpRequestInfo.setTelecomInfo(telecomInfo);
			this.topUpRequestInfo.setPayType("");
		}	
	}

	/**
	 * Must be built after setContentView. Any id missing from the layout leaves its field null.
	 */
	private class ViewHolder {

		public ScrollView svMain;

		// 결제 정보
		public RelativeLayout llTotalAmount;
		public LinearLayout llCalcAmount;
		public LinearLayout llPaymentAmount;
		public TextView tvChargeAmount;
		public TextView tvUseCashAmount; 
		public TextView tvPayAmount;
		public TextView tvCash;  	

		// telecom
		public TextView tvTelecom;
		public Spinner spTelecom;

		// topup item
		public TextView tvTopUpItem;
		public Spinner spTopUpItem;

		public LinearLayout llEventDesc;
		public TextView tvEventDesc;
		public TextView tvChargePrice;
		
		
		public TextView tvOK;

		public ViewHolder(){
			this.svMain = (ScrollView) findViewById(R.id.svMain);
			
			this.llTotalAmount = (RelativeLayout)findViewById(R.id.llTotalAmount);  
			this.llCalcAmount = (LinearLayout)findViewById(R.id.llCalcAmount);   
			this.llPaymentAmount = (LinearLayout)findViewById(R.id.llPaymentAmount);  
			this.tvChargeAmount = (TextView)findViewById(R.id.tvChargeAmount);   
			this.tvUseCashAmount = (TextView)findViewById(R.id.tvUseCashAmount); 
			this.tvPayAmount = (TextView)findViewById(R.id.tvPayAmount);       
			this.tvCash =  (TextView)findViewById(R.id.tvCash);

			// telecom
			this.tvTelecom = (TextView)findViewById(R.id.tvTelecom);
			this.spTelecom = (Spinner)findViewById(R.id.spTelecom);

			// topup items	
			this.tvTopUpItem = (TextView)findViewById(R.id.tvTopUpItem);
			this.spTopUpItem = (Spinner)findViewById(R.id.spTopUpItem);

			this.llEventDesc = (LinearLayout)findViewById(R.id.llEventDesc);
			this.tvEventDesc = (TextView)findViewById(R.id.tvEventDesc);

			this.tvChargePrice = (TextView)findViewById(R.id.tvChargePrice);
			this.tvOK = (TextView)findViewById(R.id.tvOK);
		}

	}

	/**
	 * Field initializers run before the constructor body, so every listener below exists by the
	 * time the constructor attaches them.
	 */
	private class ListenerHolder {

		// 선물하기 버튼 클릭
		public View.OnClickListener igGiftBtnClickListener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TopupVoucherPulsaActivity.this, AddressForGiftActivity.class);
				intent.putExtra("path", "topup");
				startActivityForResult(intent, 700);

				return;
			}

		};

		// telecom 클릭
		public View.OnClickListener tvTelecomClickListener = new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// 1. telecom adapter 객체를 얻는다.
				TelecomListAdapter adapter = (TelecomListAdapter)viewHolder.spTelecom.getAdapter();

				// Any exception, including one from a null adapter, is only printed and no dialog
				// opens.
				try {
					// 2. Dummy객체가 있다면 거른다.
					adapter.removeDummyTelecomVo();

					// 3. spinner like Dialog생성
					CustomSpinnerDialog alert = new CustomSpinnerDialog(TopupVoucherPulsaActivity.this,
							getString(R.string.topup_data_company),
							adapter.getTelecomsAsArray(),
							viewHolder.spTelecom);

					alert.open();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};

		// telecom 선택 
		public AdapterView.OnItemSelectedListener spTelecomItemSelectedListener = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 객체에 insert
				TelecomVo telecomInfo = (TelecomVo) parent.getItemAtPosition(position);

				// Stored first so that requestDataItem, called below, reads this telecom's code.
				dataHolder.topUpRequestInfo.setTelecomInfo(telecomInfo);

				// telecom이름을 textview text로 setting
				viewHolder.tvTelecom.setText(dataHolder.topUpRequestInfo.getTelecomInfo().telecomName);

				// telecom이 변경되었으므로 상품 선택과 금액 표시를 초기화
				viewHolder.tvTopUpItem.setText("");
				viewHolder.tvChargePrice.setText("");

				// 상품 리스트 spinner의화면 초기화
				viewHolder.spTopUpItem.setAdapter(null);

				// 2. 분기	
				// case 1 : 선택하세요
				if(telecomInfo instanceof DummyTelecomVo){
					// 선택 안내 문구 표시
					viewHolder.tvTelecom.setText(getString(R.string.topup_data_inputplease));
				} else if(telecomInfo instanceof TelecomVo){
					// case 2 : 통신사가 선택됨
					// 상품리스트 업데이트 
					requestDataItem();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		
		};

		// 충전금액 클릭리스너
		public View.OnClickListener tvDataTopUpItemClickListener = new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// 1. paid data adapter 객체 얻는다.
				SpinnerTextItemAdapter adapter = (SpinnerTextItemAdapter)viewHolder.spTopUpItem.getAdapter();

				// Taps before an item list exists, or after a telecom change cleared it, do
				// nothing.
				if(null==adapter){
					return;
				}

				// 2. spinner like Dialog생성
				CustomSpinnerDialog alert = new CustomSpinnerDialog(TopupVoucherPulsaActivity.this,
						getString(R.string.topup_tab),
						adapter.getItemNamesAsArray(),
						viewHolder.spTopUpItem);

				alert.open();
			}

		};

		/**
		 * The phone sent to the blacklist check is whatever chargePhone holds at tap time: empty
		 * before the first startTopUp, and the fixed value startTopUp sets afterwards.
		 */
		public View.OnClickListener tvOKClickListener =  new View.OnClickListener() {
			// The callback starts the top-up only while OK is enabled, so a check that finishes
			// after startTopUp has disabled the button opens no second dialog.
			public void onClick(View v) {

				// 블랙리스트가 아니면 충전 진행
				CheckBlacklistCallback callback = () -> { if (viewHolder.tvOK.isEnabled()) startTopUp(); };

				BlacklistApiUtil.checkBlacklistUser(TopupVoucherPulsaActivity.this, pref.getString("user_id", ""),
						dataHolder.topUpRequestInfo.getChargePhone(),
						new CheckBlacklistUserResponseListener(TopupVoucherPulsaActivity.this, callback),
						new DefaultResponseErrorListener(TopupVoucherPulsaActivity.this));
			}

		};

		public ListenerHolder(){

			// telecom listener
			viewHolder.tvTelecom.setOnClickListener(this.tvTelecomClickListener);
			viewHolder.spTelecom.setOnItemSelectedListener(this.spTelecomItemSelectedListener);

			// topup item listener
			viewHolder.tvTopUpItem.setOnClickListener(this.tvDataTopUpItemClickListener);
			// The balance string is read once here, when the holder is built in onCreate, and this
			// code does not read it again.
			viewHolder.spTopUpItem.setOnItemSelectedListener(
					new TopUpItemSelectedListener(
							viewHolder.spTopUpItem,
							viewHolder.tvTopUpItem,
							viewHolder.tvChargePrice,
							viewHolder.llEventDesc,
							viewHolder.llTotalAmount,
							viewHolder.llCalcAmount,
							viewHolder.tvChargeAmount,
							viewHolder.tvUseCashAmount,
							viewHolder.tvPayAmount,
							pref.getString("money", "0")));

			// 충전버튼[OK] 클릭 리스너 
			viewHolder.tvOK.setOnClickListener(tvOKClickListener);

		}	

	}

	/**
	 * Consumes every ACTION_DOWN on the scroll view, hiding the keyboard first when
	 * isKeyboardShown reports it. All other actions return false and pass on.
	 */
	public void touchEvent(){

		this.viewHolder.svMain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (isKeyboardShown()) {
						AppUtil.hideKeyboard(TopupVoucherPulsaActivity.this);
					}
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * Example: at density 2.0, 150dp is 300px. A root 1920px tall with a 1500px scroll view leaves
	 * 420px, which is above 300, so the keyboard counts as shown.
	 */
	public boolean isKeyboardShown() {
		return (this.viewHolder.svMain.getRootView().getHeight() - this.viewHolder.svMain.getHeight()) > dpToPx(150);
	}

	/**
	 * COMPLEX_UNIT_DIP multiplies by the display density, so 150dp at density 3.0 gives 450px.
	 */
	public float dpToPx(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

}
