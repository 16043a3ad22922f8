/*
 * Runs a top-up screen for phone numbers and internet accounts, paid either from the user's cash
 * balance or by card. Each onResume asks the server for the balance and for two conversion rates,
 * voice and internet. processData stores them, so that exchange can turn the chosen price label
 * into the converted amount shown under each price spinner. The confirm button reads whichever tab
 * is active and validates its input. It then sends a charge request when the stored balance covers
 * the price and a user id is stored; otherwise it hands the same values to CardCashActivity. The
 * charge_* and card_* fields carry those values from the confirm handler into the '8' branch of
 * processData, and a drawer menu built by setNavMenu links to other screens and handles logout.
 */
package allelin.kmall.topup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.AddressForGiftActivity;
import allelin.kmall.BaseActivity;
import allelin.kmall.CardCashActivity;
import allelin.kmall.CashActivity;
import allelin.kmall.CashHistoryActivity;
import allelin.kmall.CashRefundActivity;
import allelin.kmall.LanguageActivity;
import allelin.kmall.R;
import allelin.kmall.WithdrawalActivity;
import allelin.kmall.agent.AgentActivity;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.CompanyActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.QnaActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.NetworkSyncTaskDialog;
import allelin.kmall.util.PhoneNumberTextWatcher;
import allelin.kmall.util.ResourceUtil;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the AsyncCallBack for every network task it starts, so all replies arrive in
 * processData, told apart by the flag passed as each task's third parameter; drawer taps arrive in
 * onNavigationItemSelected.
 */
public class TopupActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, AsyncCallBack {
	DrawerLayout drawer;
	ImageView ivGift, ivGiftBtn;
	private SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * Static reference to the most recently created instance, set in onCreate; the drawer handler
	 * uses it as the Context for most of the screens it starts.
	 */
	public static Activity activity;
	NetworkSyncTask asyncTask = null;
	NetworkSyncTaskDialog asyncTask2 = null;
	public static boolean isActive = true;
	boolean is_process = false;
	boolean is_gift = false;

	/**
	 * Backing lists for the four spinner adapters; the adapters keep these lists, so their order
	 * is the position order that the selection listeners index into.
	 */
	List<String> price_code = new ArrayList<String>();
	List<String> priceInternet_code = new ArrayList<String>();
	List<String> company_code = new ArrayList<String>();
	List<String> location_code = new ArrayList<String>();

	/**
	 * Stays false until every listener and label has been set up in onCreate; the four spinner
	 * listeners ignore any selection delivered while it is false.
	 */
	boolean is_start = false;
	/**
	 * True from the moment a charge request is sent until processData receives its reply under
	 * flag '8'; while it is true the confirm button does nothing, so a second tap cannot send a
	 * second charge.
	 */
	boolean is_charging = false;
	/**
	 * Chooses which form confirm reads: true for the phone tab, false for the internet tab; only
	 * the two tab labels change it.
	 */
	boolean is_phone = true;

	/**
	 * Conversion rates taken from the last balance reply (flag '60'); both stay 0 until that reply
	 * arrives, so exchange shows a converted amount of 0 for any price before then.
	 */
	int voice = 0;
	int internet = 0;

	/**
	 * Price in whole units parsed from the selected price label; it is compared with the stored
	 * 'money' balance and sent as cash, charged_krw and amount.
	 */
	int charge_price = 0;
	int charge_amount = 0;
	/**
	 * Per-request values filled by the confirm handler and read again by processData when the
	 * charge reply comes back; confirm only rewrites them while is_charging is false, so the reply
	 * sees the values the request was built from.
	 */
	String charge_phone = "";
	String work_type = "SERVICE_UZB_PHONE";
	String company = "";
	String card_type = "";
	String card_price = "";
	String card_name = "";
	LinearLayout llPhone, llInternet;
	TextView tvTab1, tvTab2;
	TextView tvCash;
	TextView tvConfirm;
	EditText etPhone;
	TextView tvChargePrice;
	TextView tvChargePriceInternet;
	TextView tvPrice;
	TextView tvPriceInternet;
	TextView tvCompany;
	TextView tvLocation;
	EditText etUzId;

	Spinner spPrice;
	Spinner spPriceInternet;
	Spinner spCompany;
	Spinner spLocation;

	ArrayAdapter<String> priceAdapter, priceInternetAdapter, companyAdapter, locationAdapter;

	Context mContext;
	Resources mRes;

	ImageView navClose;
	TextView navId, navPhone, navBadgeCnt;
	LinearLayout navTopTab, navLogin;
	ImageView navProfileDefaultImg, navSetting, navTitle;
	View navHeader;
	NavigationView navigationView;
	private FirebaseAuth mAuth;
	private FirebaseUser currentUser;
	private GoogleSignInClient googleSignInClient;
	private CallbackManager mCallbackManager = null;
	private GoogleApiClient mGoogleApiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topup);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		mContext = this;
		mRes = getResources();

		// User state such as user_id, sns_id, money, nation, language and logInType is kept in
		// this preferences file; the single editor is reused and committed synchronously wherever
		// these values change.
		pref = getSharedPreferences("KMALL", MODE_PRIVATE);
		editor = pref.edit();
		activity = this;

		// 충전 금액 리스트
		String[] arr = getResources().getStringArray(R.array.topup_price);
		// Both price lists are filled from the same array but kept as separate lists, so each
		// price adapter has its own backing list.
		for (String s : arr) {
			price_code.add(s);
			priceInternet_code.add(s);
		}
		// 통신사 리스트
		company_code.add(mRes.getString(R.string.topup_company_hint));
		// Position 0 of the company and location lists holds the hint text itself, so picking the
		// first entry copies the hint into the label, and confirm rejects a label that still shows
		// a hint.
		location_code.add(mRes.getString(R.string.topup_location_hint));

		arr = getResources().getStringArray(R.array.topup_company);
		for (String s : arr) company_code.add(s);

		arr = getResources().getStringArray(R.array.topup_location);
		for (String s : arr) location_code.add(s);

		final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		// is_gift comes from the launching intent and defaults to false; it only changes the title
		// and the images set further down.
		is_gift = getIntent().getBooleanExtra("is_gift", false);

		llPhone = (LinearLayout)findViewById(R.id.llPhone);
		llInternet = (LinearLayout)findViewById(R.id.llInternet);

		tvTab1 = (TextView)findViewById(R.id.tvTab1);
		tvTab2 = (TextView)findViewById(R.id.tvTab2);

		tvCash = (TextView)findViewById(R.id.tvCash);
		tvConfirm = (TextView)findViewById(R.id.tvConfirm);
		etPhone = (EditText)findViewById(R.id.etPhone);
		tvChargePrice = (TextView)findViewById(R.id.tvChargePrice);
		tvChargePriceInternet = (TextView)findViewById(R.id.tvChargePriceInternet);
		ivGiftBtn = (ImageView)findViewById(R.id.ivGiftBtn);
		ivGift = (ImageView)findViewById(R.id.ivGift);

		setNavMenu();

		// The watcher is attached before the incoming phone_no is set, so that text also passes
		// through it; a missing extra gives null, which setText shows as empty text, and the
		// cursor is then moved to the end.
		etPhone.addTextChangedListener(new PhoneNumberTextWatcher(etPhone));

		etPhone.setText(getIntent().getStringExtra("phone_no"));
		etPhone.setSelection(etPhone.length());

		tvPrice = (TextView)findViewById(R.id.tvPrice);
		tvPriceInternet = (TextView)findViewById(R.id.tvPriceInternet);

		tvCompany = (TextView)findViewById(R.id.tvCompany);
		tvLocation = (TextView)findViewById(R.id.tvLocation);
		etUzId = (EditText)findViewById(R.id.etUzId);

		spPrice = (Spinner)findViewById(R.id.spPrice);
		spPriceInternet = (Spinner)findViewById(R.id.spPriceInternet);

		spCompany = (Spinner)findViewById(R.id.spCompany);
		spLocation = (Spinner)findViewById(R.id.spLocation);

		priceAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, price_code);
		priceInternetAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, priceInternet_code);
		companyAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, company_code);
		locationAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, location_code);

		priceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		priceInternetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spPrice.setAdapter(priceAdapter);
		spPriceInternet.setAdapter(priceInternetAdapter);
		spCompany.setAdapter(companyAdapter);
		spLocation.setAdapter(locationAdapter);

		// Preselects index 9, the tenth entry, in both price spinners, so the two price labels and
		// converted amounts start from that entry.
		spPrice.setSelection(9);
		spPriceInternet.setSelection(9);

		// Copies the chosen label into tvPrice and recomputes the converted amount with the voice
		// rate; confirm later reads the price back from tvPrice, not from the spinner.
		spPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(is_start) {
					tvPrice.setText(price_code.get(position));

					tvChargePrice.setText(exchange(voice, spPrice.getSelectedItem().toString()));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Same as the phone price listener, but writes tvPriceInternet and uses the internet rate.
		spPriceInternet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(is_start) {
					tvPriceInternet.setText(priceInternet_code.get(position));

					tvChargePriceInternet.setText(exchange(internet, spPriceInternet.getSelectedItem().toString()));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Mirrors the chosen entry into tvCompany, whose text confirm sends as telecom_code for
		// internet top-ups.
		spCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(is_start) {
					System.out.println("머임");
					tvCompany.setText(company_code.get(position));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Mirrors the chosen entry into tvLocation, whose text confirm sends as location for
		// internet top-ups.
		spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(is_start)
					tvLocation.setText(location_code.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Tapping a label opens its spinner's list through performClick; the user's choice then
		// comes back through the matching selection listener above.
		tvPrice.setOnClickListener(v -> {
			spPrice.performClick();
		});
		tvPriceInternet.setOnClickListener(v -> {
			spPriceInternet.performClick();
		});

		tvCompany.setOnClickListener(v -> {
			spCompany.performClick();
		});
		tvLocation.setOnClickListener(v -> {
			spLocation.performClick();
		});

		// Gift mode only swaps the subtitle and button image and shows the gift image; the rest of
		// the flow is the same as a normal top-up.
		if(is_gift) {
			((TextView)findViewById(R.id.tvTitleSub)).setText(mRes.getString(R.string.gift_topup_title));
			ivGiftBtn.setImageDrawable(mRes.getDrawable(R.drawable.address));
			ivGift.setVisibility(View.VISIBLE);
		}
		// The address picker opens in both modes; a RESULT_OK under request code 700 fills etPhone
		// in onActivityResult.
		ivGiftBtn.setOnClickListener(v -> {
			Intent intent = new Intent(TopupActivity.this, AddressForGiftActivity.class);
			intent.putExtra("path", "topup");
			intent.putExtra("gift_type", "topup");
			startActivityForResult(intent, 700);
		});


		// Each tab shows its own form, hides the other, restyles both labels and sets is_phone,
		// which is the only thing confirm uses to pick its branch.
		tvTab1.setOnClickListener(v -> {
			tvTab1.setBackground(mRes.getDrawable(R.drawable.square_btn_selected));
			tvTab2.setBackground(mRes.getDrawable(R.drawable.square_btn_unselected));
			tvTab1.setTextColor(mRes.getColor(R.color.white));
			tvTab2.setTextColor(mRes.getColor(R.color.black_text));
			llPhone.setVisibility(View.VISIBLE);
			llInternet.setVisibility(View.GONE);
			is_phone = true;
		});
		tvTab2.setOnClickListener(v -> {
			tvTab2.setBackground(mRes.getDrawable(R.drawable.square_btn_selected));
			tvTab1.setBackground(mRes.getDrawable(R.drawable.square_btn_unselected));
			tvTab2.setTextColor(mRes.getColor(R.color.white));
			tvTab1.setTextColor(mRes.getColor(R.color.black_text));
			llInternet.setVisibility(View.VISIBLE);
			llPhone.setVisibility(View.GONE);
			is_phone = false;
		});

		// Set only after every listener is attached; the company and location labels then start
		// from the hint strings, the same text confirm treats as no choice.
		is_start = true;
		tvCompany.setText(mRes.getString(R.string.topup_company_hint));
		tvLocation.setText(mRes.getString(R.string.topup_location_hint));

		tvConfirm.setOnClickListener(v -> {
			// Each accepted tap first resets the per-request fields to their defaults, so nothing
			// from an earlier attempt leaks into this one.
			if(!is_charging) {
				charge_phone = "";
				work_type = "SERVICE_UZB_PHONE";
				card_type = "";
				card_price = "";
				card_name = "";
				if(is_phone) {
					// Every non-digit is stripped from the price label, so a label such as
					// '10,000' becomes 10000; a label with no digits at all would make parseInt
					// throw.
					charge_price = Integer.parseInt(tvPrice.getText().toString().replaceAll("\\D+",""));
					work_type = "SERVICE_UZB_PHONE";

					// The carrier label comes from the first two characters of the entered number:
					// a number starting with 93 takes the third check. Any prefix that is not
					// listed shows an alert and returns before a request is built.
					if(etPhone.getText().toString().startsWith("90")) {
						card_type = "Beeline";
					} else if(etPhone.getText().toString().startsWith("91")) {
						card_type = "Beeline";
					} else if(etPhone.getText().toString().startsWith("93")) {
						card_type = "UCell";
					} else if(etPhone.getText().toString().startsWith("94")) {
						card_type = "UCell";
					} else if(etPhone.getText().toString().startsWith("95")) {
						card_type = "UzMobile";
					} else if(etPhone.getText().toString().startsWith("97")) {
						card_type = "UMS";
					} else if(etPhone.getText().toString().startsWith("98")) {
						card_type = "Perfectum";
					} else if(etPhone.getText().toString().startsWith("99")) {
						card_type = "UzMobile";
					} else {
						new CustomAlertDialog(mContext, mRes.getString(R.string.uz_alert1), 200).show();
						return;
					}

					// card_price keeps the formatted text from exchange, including its prefix and
					// separators; it is stripped to digits only when it goes into the query.
					card_price = exchange(voice, spPrice.getSelectedItem().toString());
					System.out.println("SOM " + card_price);
					charge_phone = etPhone.getText().toString();
				} else {
					// Internet top-ups take the account from etUzId and the carrier and location
					// from the label texts, not from a phone prefix.
					charge_price = Integer.parseInt(tvPriceInternet.getText().toString().replaceAll("\\D+",""));
					work_type = "SERVICE_UZB_INTERNET";
					card_price = exchange(internet, spPriceInternet.getSelectedItem().toString());
					charge_phone = etUzId.getText().toString();
					card_type = tvCompany.getText().toString();
					card_name = tvLocation.getText().toString();
					// Empty text is refused here, and company and location are also refused while
					// they still show the hint text.
					if(charge_phone.equalsIgnoreCase("")) {
						new CustomAlertDialog(mContext, mRes.getString(R.string.uz_alert4), 200).show();
						return;
					}
					if(card_type.equalsIgnoreCase("") || card_type.equals(mRes.getString(R.string.topup_company_hint))) {
						new CustomAlertDialog(mContext, mRes.getString(R.string.uz_alert2), 200).show();
						return;
					}
					if(card_name.equalsIgnoreCase("") || card_name.equals(mRes.getString(R.string.topup_location_hint))) {
						new CustomAlertDialog(mContext, mRes.getString(R.string.uz_alert3), 200).show();
						return;
					}
				}
				// A stored balance that is not a plain integer leaves my_cash at 0, so any
				// positive price then goes to the card payment screen.
				int my_cash = 0;
				try {
					my_cash = Integer.parseInt(pref.getString("money", "0"));
				} catch (NumberFormatException e) {

				}
				// The server charge runs only when the balance covers the price and a user id is
				// stored; otherwise the values go to CardCashActivity. For example, a balance of
				// 8000 against a price of 10000 takes the card path.
				if(charge_price <= my_cash && !pref.getString("user_id", "").equalsIgnoreCase("")) {
					is_charging = true;
					String[] param = new String[3];
					// The charged number gets the 998 prefix only for phone top-ups; internet
					// top-ups send the etUzId text exactly as typed.
					String query = "kmall_phone=" + AllelinUtil.getPhoneNumber(mContext);
					query += "&kmall_id=" + pref.getString("user_id", "");
					if(work_type.equalsIgnoreCase("SERVICE_UZB_PHONE")) {
						query += "&charge_phone=998" + charge_phone;
					} else if(work_type.equalsIgnoreCase("SERVICE_UZB_INTERNET")) {
						query += "&charge_phone=" + charge_phone;
					}
					query += "&som=" + card_price.replaceAll("\\D+","");
					query += "&service_type=" + work_type;
					query += "&telecom_code=" + card_type;
					query += "&telecom_sub=";
					query += "&location=" + card_name;
					query += "&cash=" + charge_price;
					query += "&price=0";
					query += "&card_price=" + card_price.replaceAll("\\D+","");
					query += "&charged_krw=" + charge_price;
					query += "&amount=" + charge_price;
					query += "&nation=" + pref.getString("nation", "kr");
					query += "&type=CASH";
					query += "&device_uuid=" + AllelinUtil.getUUID(TopupActivity.this);
					query += "&usim_yn=" + AllelinUtil.getUsimYN(TopupActivity.this);
					// The third parameter, '8', is the flag that the '8' branch of processData
					// matches when the reply arrives.
					param[0] = "https://api.shop.example:8444/pdsapp/km/chargeTopup?";
					param[1] = query;
					param[2] = "8";
					asyncTask2 = new NetworkSyncTaskDialog(mContext);
					asyncTask2.cb = this;
					asyncTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
				} else {
					// Request code 25 lets onActivityResult close this screen once the card
					// payment returns RESULT_OK; the extras repeat the values the server request
					// would have carried.
					Intent intent = new Intent(TopupActivity.this, CardCashActivity.class);
					intent.putExtra("charge_amount", charge_price);
					intent.putExtra("path", "t");
					if(work_type.equalsIgnoreCase("SERVICE_UZB_PHONE")) {
						intent.putExtra("charge_phone", "998" + charge_phone);
					} else if(work_type.equalsIgnoreCase("SERVICE_UZB_INTERNET")) {
						intent.putExtra("charge_phone", charge_phone);
					}
					intent.putExtra("card_cnt", "1");
					intent.putExtra("work_type", "8");
					intent.putExtra("content", work_type);

					if(work_type.equalsIgnoreCase("SERVICE_UZB_PHONE")) {
						intent.putExtra("card_name", "paynet(Phone)");
					}
					if(work_type.equalsIgnoreCase("SERVICE_UZB_INTERNET")) {
						intent.putExtra("card_name", "paynet(Internet)");
					}
					intent.putExtra("card_type", card_type);
					intent.putExtra("card_price", "" + card_price);
					intent.putExtra("service_type", work_type);
					intent.putExtra("location", card_name);
					startActivityForResult(intent, 25);
				}
			}
		});

		Log.d("currentUser Login Type", getLocalClassName() + "| " + pref.getString("logInType", ""));
		//Google
		if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {

			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestIdToken(pref.getString("credential", ""))
					.requestEmail()
					.build();

			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
						@Override
						public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
							Log.e("currentUser", "Login fail");
						}
					})
					.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
					.build();
		}

	}

	/**
	 * Starts the screen for the tapped drawer item, except the recommend item, which first fetches
	 * share text from the server; in every case the drawer is closed and true is returned.
	 */
	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		if (id == R.id.nav_cash_recharge) {
			startActivity(new Intent(activity, CashActivity.class));
		} else if (id == R.id.nav_cash_history) {
			startActivity(new Intent(activity, CashHistoryActivity.class));
		} else if (id == R.id.nav_language) {
			startActivity(new Intent(activity, LanguageActivity.class));
		} else if (id == R.id.nav_exchange) {
			startActivity(new Intent(TopupActivity.this, ExchangeActivity.class));
		} else if (id == R.id.nav_recommend) {
			// The reply comes back with the flag COMMON_RECOMMEND, which processData shares.
			String[] param = new String[3];
			param[0] = "https://api.shop.example:8444/pdsapp/km/getCommonRecommendText?";
			param[1] = "rt_nation_code=" + pref.getString("language", "kr");
			param[2] = "COMMON_RECOMMEND";
			asyncTask = new NetworkSyncTask(mContext);
			asyncTask.cb = this;
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
		} else if (id == R.id.nav_notice) {
			startActivity(new Intent(activity, NoticeBoardActivity.class));
		} else if (id == R.id.nav_qna) {
			startActivity(new Intent(activity, QnaActivity.class));
		} else if (id == R.id.nav_call_center) {
			startActivity(new Intent(activity, CallCenterActivity.class));
		} else if (id == R.id.nav_code) {
			startActivity(new Intent(activity, AgentActivity.class));
		} else if (id == R.id.nav_agent) {
			startActivity(new Intent(activity, NoticeBoardActivity.class));
		} else if (id == R.id.nav_company) {
			startActivity(new Intent(activity, CompanyActivity.class));
		} else if (id == R.id.nav_terms_and_personal) {
			startActivity(new Intent(activity, TermsAndPersonalActivity.class));
		} else if (id == R.id.nav_cash_refund) {
			// 환불신청
			startActivity(new Intent(activity, CashRefundActivity.class));
		} else if (id == R.id.nav_log_out) {
			// 로그아웃
			Log.d("currentUser", "Log Out");
			//Facebook
			if ("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
				FirebaseAuth.getInstance().signOut();
				LoginManager.getInstance().logOut();

				//Google
			} else if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
				// mAuth is assigned in onResume, so this sign-out relies on onResume having run
				// before the drawer is used.
				mAuth.signOut();
				// Skips the Google sign-out when the client was not built or is not connected, but
				// the local login state below is still cleared.
				if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
					Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
							new ResultCallback<Status>() {
								@Override
								public void onResult(@NonNull Status status) {
									if (status.isSuccess()) {
										Log.e("currentUser", "User Logged out");
									} else {
										Log.e("currentUser", "User Logged out Failed");
									}
								}
							});
				}

			}
			//LogOut 상태로 전환
			editor.putBoolean("log_in", true);
			// Clears the stored ids, password and login type and commits before the login screen
			// opens, so the user_id checks in this class then find a logged-out user.
			editor.putBoolean("kmall_log_in", false);
			editor.putString("logInType", "");
			editor.putString("sns_id", "");
			editor.putString("user_id", "");
			editor.putString("user_pw", "");
			editor.commit();
			startActivity(new Intent(this, LogInSNSActivity.class));
		} else if (id == R.id.nav_withdrawal) {
			// 탈퇴하기
			Log.d("Delete User", "탈퇴 하기 클릭");

			// Passes the stored user id to the withdrawal screen, or an empty string when none is
			// stored.
			Intent intent = new Intent(this, WithdrawalActivity.class);
			intent.putExtra("userId", pref.getString("user_id",""));
			startActivity(intent);

		}

		// Runs after every branch, so the drawer closes even when the tapped item matched none of
		// them.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.END);
		return true;
	}

	public void backButtonHandler(View view) {finish();}

	@Override
	public void onBackPressed() {
		// A back press closes an open drawer first, and only leaves the screen when the drawer is
		// already closed.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.END)) {
			drawer.closeDrawer(GravityCompat.END);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Applies the app font to the drawer header and to every menu and sub-menu item, decides
	 * whether the logout item is shown, and wires the header buttons and the id label.
	 */
	public void setNavMenu() {
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		navHeader = navigationView.getHeaderView(0);

		ResourceUtil.setGlobalFont(mContext, (ViewGroup) navHeader);
		MenuItem menuItem = null;
		for (int i = 0; i < navigationView.getMenu().size(); i++) {
			menuItem = navigationView.getMenu().getItem(i);
			//for applying a font to subMenu ...
			SubMenu subMenu = menuItem.getSubMenu();
			if (subMenu!=null && subMenu.size() >0 ) {
				for (int j=0; j <subMenu.size();j++) {
					MenuItem subMenuItem = subMenu.getItem(j);
					ResourceUtil.applyFontToMenuItem(subMenuItem, mContext);
				}
			}

			// The logout item is found by comparing its title with the profile_logout string; it
			// stays visible only when user_id is neither empty nor the text 'null'.
			if(menuItem.toString().equalsIgnoreCase(getString(R.string.profile_logout))) {
				Log.d("currentUser log out", "노출 여부 : " + menuItem.toString());
				if(!"".equals(pref.getString("user_id", "")) && !"null".equals(pref.getString("user_id", "")) && pref.getString("user_id", "") != null ){
					Log.d("currentUser log out", "노출 여부 Y");
					menuItem.setVisible(true);
					ResourceUtil.applyFontToMenuItem(menuItem, this);
				} else {
					Log.d("currentUser log out", "노출 여부 N");
					menuItem.setVisible(false);
				}
			} else {
				ResourceUtil.applyFontToMenuItem(menuItem, this);
			}

		}

		navClose = navHeader.findViewById(R.id.navClose);
		navTitle = navHeader.findViewById(R.id.navTitle);
		navProfileDefaultImg = navHeader.findViewById(R.id.navProfileDefaultImg);
		navId = navHeader.findViewById(R.id.navId);
		navLogin = navHeader.findViewById(R.id.navLogin);
		navPhone = navHeader.findViewById(R.id.navPhone);
		navSetting = navHeader.findViewById(R.id.navSetting);
		navTopTab = navHeader.findViewById(R.id.navTopTab);

		//회원일 경우에만 비밀번호 변경, SNS 로그인은 비밀번호 수정 금지
		if(pref.getString("user_id", "") != null && !"".equals(pref.getString("user_id", ""))){
			// The password change link is wired only for members with a stored user id and an
			// sns_id that is empty or the text 'null'; SNS logins get no listener on that tab.
			if(pref.getString("sns_id", "") == null || "".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", ""))) {
				navTopTab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TopupActivity.this, ChangePassActivity.class);
						startActivityForResult(intent, 10);
					}
				});
			}
		}

		navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));

		// Request code 11 brings the login screen's result back to onActivityResult, which updates
		// navId.
		navLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TopupActivity.this, LogInSNSActivity.class);
				startActivityForResult(intent, 11);
			}
		});

		navClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DrawerLayout drawer = findViewById(R.id.drawer_layout);
				drawer.closeDrawer(GravityCompat.END);
			}
		});
		// Shows sns_id when one is stored, otherwise user_id; nothing is written when no user id
		// is stored, and onResume repeats this choice.
		if(!pref.getString("user_id", "").equalsIgnoreCase("")) {
			if(!pref.getString("sns_id","").equalsIgnoreCase("") && pref.getString("provider_id", "") != null) {
				navId.setText(pref.getString("sns_id", "").toString());
			} else {
				navId.setText(pref.getString("user_id", "").toString());
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears is_process and closes the drawer each time the screen returns to the front.
		is_process = false;
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.END);
		System.out.println("onresume");

		// Shows the cached balance at once; the request below replaces it when the server replies.
		tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(pref.getString("money", "0")));
		isActive = true;

		// Guests see the login link instead of an id, and members see their id with the login link
		// hidden.
		if (pref.getString("user_id", "").equalsIgnoreCase("")) {
			navLogin.setVisibility(View.VISIBLE);
			navId.setVisibility(View.GONE);
		} else {
			if(!pref.getString("sns_id","").equalsIgnoreCase("") && pref.getString("provider_id", "") != null) {
				navId.setText(pref.getString("sns_id", "").toString());
			} else {
				navId.setText(pref.getString("user_id", "").toString());
			}

			navLogin.setVisibility(View.GONE);
			navId.setVisibility(View.VISIBLE);
		}

		// Refreshes the balance and both conversion rates on every resume; the reply under flag
		// '60' overwrites 'money' and recomputes both converted amounts.
		String[] param = new String[3];
		String query = "ut_id=" + pref.getString("user_id", "");
		query += "&ut_phone=" + AllelinUtil.getPhoneNumber(mContext);
		query += "&type=topup";
		param[0] = "https://api.shop.example:8444/pdsapp/km/checkMoney?";
		param[1] = query;
		param[2] = "60";
		asyncTask2 = new NetworkSyncTaskDialog(mContext);
		asyncTask2.cb = this;
		asyncTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);

		//firebase
		mAuth = FirebaseAuth.getInstance();
		currentUser = mAuth.getCurrentUser();
	}

	/**
	 * Dispatches each reply by the flag its request was sent with. Any exception, such as a reply
	 * that is not JSON or lacks a key, is caught and dropped, so the rest of that branch is
	 * skipped.
	 */
	@Override
	public void processData(String result, String flag) {
		try {
			if ("COMMON_RECOMMEND".equalsIgnoreCase(flag)) {
				JSONObject jsonObj = new JSONObject(result);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, jsonObj.get("rt_content").toString());
				startActivity(Intent.createChooser(intent, jsonObj.get("rt_title").toString()));
			}
			// Stores the new balance first, then recomputes both converted amounts with the fresh
			// rates for whatever the spinners currently show.
			if ("60".equalsIgnoreCase(flag)) {
				JSONObject jsonObj = new JSONObject(result);

				editor.putString("money", jsonObj.get("money").toString());
				editor.commit();
				tvCash.setText(AllelinUtil.getCurrencyFormatWithWon(pref.getString("money", "0")));

				voice = Integer.parseInt(jsonObj.get("voice").toString());
				internet = Integer.parseInt(jsonObj.get("internet").toString());

				tvChargePrice.setText(exchange(voice, spPrice.getSelectedItem().toString()));
				tvChargePriceInternet.setText(exchange(internet, spPriceInternet.getSelectedItem().toString()));
			}
			if ("8".equalsIgnoreCase(flag)) {
				// is_charging is cleared before the reply is parsed, so even a reply that fails to
				// parse lets the user tap confirm again.
				is_charging = false;
				JSONObject jsonObj = new JSONObject(result);
				// INPROGRESS closes the screen, err shows the server's desc text, and any other
				// status falls through to the card payment screen.
				if(jsonObj.getString("status").equalsIgnoreCase("INPROGRESS")) {
					finish();
				} else if(jsonObj.getString("status").equalsIgnoreCase("err"))  {
					new CustomAlertDialog(mContext, jsonObj.getString("desc"), 200).show();
				}else {
					// Reopens the card payment flow with the same values the request was built
					// from, again under request code 25.
					Intent intent = new Intent(TopupActivity.this, CardCashActivity.class);
					intent.putExtra("charge_amount", charge_price);
					intent.putExtra("path", "t");
					intent.putExtra("charge_phone", work_type.equalsIgnoreCase("SERVICE_UZB_PHONE") ? "998" + charge_phone : charge_phone);
					intent.putExtra("work_type", "8");
					intent.putExtra("content", work_type);
					intent.putExtra("card_type", card_type);
					intent.putExtra("card_price", card_price);
					intent.putExtra("card_name", card_name);
					intent.putExtra("service_type", work_type);
					intent.putExtra("location", card_name);
					startActivityForResult(intent, 25);
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Turns a price label into a converted amount: the rate times the label's digits, divided by
	 * 1,000,000 with integer truncation, then multiplied by 1000 and formatted after the 'so 'm '
	 * prefix. The truncation drops remainders: rate 1,234,567 and label '1,000' give 1234, shown
	 * as the formatted form of 1,234,000.
	 */
	public String exchange(int cardExchange, String value1) {
		// Multiplies before dividing, in long so the rate times the digits of the label cannot
		// overflow. Example: rate 1,500,000 and label "10,000" gives 1,500,000 * 10000 / 1000000
		// = 15000, shown as 1000 * 15000 = 15,000,000.
		int sum = (int) ((long) cardExchange * Integer.parseInt(value1.replaceAll("\\D+","")) / 1000000);
		System.out.println(sum);
		return "so 'm " + AllelinUtil.getCurrencyFormat(1000 * sum);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode " + requestCode);
		System.out.println("resultCode " + resultCode);
		// Dashes are removed from the returned phone_no before AllelinUtil.parsePhoneNumber
		// rebuilds it for etPhone.
		if(requestCode == 700 && resultCode == RESULT_OK) {
			etPhone.setText(AllelinUtil.parsePhoneNumber(data.getStringExtra("phone_no").replaceAll("-", "")));
		}
		// A finished card payment, whether reached from confirm or from the charge reply, closes
		// this screen.
		if(requestCode == 25 && resultCode == RESULT_OK) {
			finish();
		}
		if (requestCode == 11 && resultCode == RESULT_OK) {
			//등록 완료후 id 성공 보여주기
			System.out.println("등록 성공");
			navId.setText(pref.getString("user_id", ""));
		} else if (requestCode == 11 && resultCode == 2) {
			String result = data.getStringExtra("result");
			try {
				JSONObject obj = new JSONObject(result);
				System.out.println("로그인 성공");
				Map userMap = new HashMap();
				userMap.put("ut_id", obj.get("ut_id"));
				userMap.put("ut_agent_code", obj.get("ut_agent_code"));
				userMap.put("ut_nation", obj.get("ut_nation"));
				userMap.put("ut_language", obj.get("ut_language"));
				userMap.put("ut_notify", obj.get("ut_notify"));
				userMap.put("ut_money", obj.get("ut_money"));
				userMap.put("ut_va_no", obj.get("ut_va_no"));
				userMap.put("ut_bank_cd", obj.get("ut_bank_cd"));
				userMap.put("ut_bank_name", obj.get("ut_bank_name"));
				userMap.put("profile_nickname", obj.get("profile_nickname"));
				userMap.put("profile_idx", obj.get("profile_idx"));
				navId.setText(obj.get("ut_id").toString());

				if(obj.get("profile_idx") != null && !obj.get("profile_idx").toString().equalsIgnoreCase("") && !obj.get("profile_idx").toString().equalsIgnoreCase("null")) {
					editor.putString("profile_idx", obj.get("profile_idx").toString());
				}

				editor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
