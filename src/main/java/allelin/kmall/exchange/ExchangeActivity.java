/*
 * A currency converter screen with a keypad and a navigation drawer that opens from the end side.
 * onCreate picks a default target currency from the stored "nation" preference, then starts a
 * network task whose reply comes back through processData. processData fills list with
 * per-currency rates and sets fromRate and toRate for the current pair. Keypad taps in onClick
 * edit whichever amount field selected points at, then call currencyCalculate, which converts
 * through the two rates into the other field. currencySwap and picker results (request codes 1 and
 * 2) change the pair and recompute, while the drawer menu opens other screens, shares
 * recommendation text or logs out by clearing stored user fields.
 */
package allelin.kmall.exchange;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.BaseActivity;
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
import allelin.kmall.db.DbOpenHelper;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTaskDialog;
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
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends BaseActivity
		implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, AsyncCallBack {
	/**
	 * Static, so every instance shares it; nothing in this class changes it from true.
	 */
	public static boolean isActive = true;
	/**
	 * Editor over the "KMALL" preferences; its writes are stored only when commit() runs, as in
	 * the logout and login-result branches.
	 */
	SharedPreferences.Editor editor;
	Context mContext;
	Activity activity;
	Resources mRes;
	ArrayList<HashMap> datalist;
	ProgressDialog mLoadDialog;

	TextView tvUpdated, tv0, tv00, tv000, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tvDot, tvClear, tvAmount1, tvAmount2;
	TextView tvCurrency1, tvCurrency2;
	ImageView ivRefresh, ivSwap, ivNationImg1, ivNationImg2, ivDelete;
	LinearLayout llTo, llFrom;
	String[] nation_list;
	String[] nation_code;
	String[] nation_currency;
	/**
	 * 0 means tvAmount1 is typed into and tvAmount2 is computed; 1 means the reverse. onClick sets
	 * it and currencyCalculate reads it to pick the direction.
	 */
	int selected = 0;
	/**
	 * Rows of "nation", "rate" and "date" strings built by processData from the last rate reply.
	 * onActivityResult looks up a picked currency's rate here, so a pick made before any reply
	 * leaves the old rate in place.
	 */
	List<Map> list = new ArrayList<>();
	DbOpenHelper dbHelper;
	SQLiteDatabase sqlDB;
	/**
	 * Replaced on every request; cb is set to this so the reply is delivered to processData.
	 */
	NetworkSyncTaskDialog asyncTask = null;
	/**
	 * fromRate and toRate are the server rates for the from and to currencies and start at 0.0
	 * until processData finds them; fromCurrency and toCurrency hold the last parsed amounts.
	 */
	Double fromRate=0.0, toRate=0.0, fromCurrency=0.0, toCurrency=0.0, kor=0.0;
	// Default로 값을 저장
	String from="KRW",to="USD";

	/**
	 * Nation codes that select the flag drawable named "country_square_" plus the code;
	 * currencySwap and the picker results keep them paired with from and to.
	 */
	String fromCode="kr", toCode="us";

// 네비 메뉴 내용입니다.////////////////////////////////////////////////////
// 크게 그리기 함수, 메뉴 활동 함수, 그리고 데이터 처리 함수로 나뉘어집니다.////////////////////////////////////////////////////

	//Nav Menu Init
	private DrawerLayout drawer;
	NavigationView navigationView;
	View navHeader;
	ImageView navClose, navTitle, navProfileDefaultImg, navSetting;
	TextView navId, navPhone, navBadgeCnt;
	/**
	 * onResume shows navLogin only when no user_id is stored, and navId otherwise.
	 */
	LinearLayout navLogin, navTopTab;

	// Google 연동 관련
	private GoogleApiClient mGoogleApiClient;
	private GoogleSignInClient googleSignInClient;
	/**
	 * Assigned in onResume and used by the Google branch of logout.
	 */
	private FirebaseAuth mAuth;
	private FirebaseUser currentUser;
	/**
	 * "KMALL" preferences holding user_id, sns_id, logInType, nation, language and credential,
	 * read throughout the screen.
	 */
	private SharedPreferences pref;
	private CallbackManager mCallbackManager = null;

	/**
	 * Builds the screen in order: toolbar and drawer, views and listeners, then setNavMenu, which
	 * needs pref and mContext already set. Next come the default currency pair and the first rate
	 * request, then the optional Google client and analytics tag.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The system title is hidden because the toolbar's own tvTitle shows the screen name.
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		activity = this;
		mContext = this;
		mRes = getResources();
		pref = getSharedPreferences("KMALL", MODE_PRIVATE);
		editor = pref.edit();
		TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
		tvTitle.setText(mRes.getString(R.string.menu_exchange));

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		actionBarClicked(toolbar);

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		dbHelper = new DbOpenHelper(this);
		sqlDB = dbHelper.getReadableDatabase();

		tvUpdated = findViewById(R.id.tvUpdated);
		ivRefresh = findViewById(R.id.ivRefresh);
		ivSwap = findViewById(R.id.ivSwap);
		ivNationImg1 = findViewById(R.id.ivNationImg1);
		ivNationImg2 = findViewById(R.id.ivNationImg2);
		tvCurrency1 = findViewById(R.id.tvCurrency1);
		tvCurrency2 = findViewById(R.id.tvCurrency2);
		tvAmount1 = findViewById(R.id.tvAmount1);
		tvAmount2 = findViewById(R.id.tvAmount2);

 		tv0 = findViewById(R.id.tv0);
 		tv00 = findViewById(R.id.tv00);
 		tv000 = findViewById(R.id.tv000);
 		tv1 = findViewById(R.id.tv1);
 		tv2 = findViewById(R.id.tv2);
 		tv3 = findViewById(R.id.tv3);
 		tv4 = findViewById(R.id.tv4);
 		tv5 = findViewById(R.id.tv5);
 		tv6 = findViewById(R.id.tv6);
 		tv7 = findViewById(R.id.tv7);
 		tv8 = findViewById(R.id.tv8);
 		tv9 = findViewById(R.id.tv9);
 		tvDot = findViewById(R.id.tvDot);
 		tvClear = findViewById(R.id.tvClear);
 		ivDelete = findViewById(R.id.ivDelete);

 		llFrom =findViewById(R.id.llFrom);
 		llTo =findViewById(R.id.llTo);

 		// One listener, this activity, handles every keypad key, both amount fields, refresh, swap
 		// and both currency rows; onClick tells them apart by reference and by view id.
 		tv0.setOnClickListener(this);
 		tv00.setOnClickListener(this);
 		tv000.setOnClickListener(this);
 		tv1.setOnClickListener(this);
 		tv2.setOnClickListener(this);
 		tv3.setOnClickListener(this);
 		tv4.setOnClickListener(this);
 		tv5.setOnClickListener(this);
 		tv6.setOnClickListener(this);
 		tv7.setOnClickListener(this);
 		tv8.setOnClickListener(this);
 		tv9.setOnClickListener(this);
 		tvDot.setOnClickListener(this);
 		tvClear.setOnClickListener(this);
 		ivDelete.setOnClickListener(this);
 		tvAmount1.setOnClickListener(this);
 		tvAmount2.setOnClickListener(this);

 		ivRefresh.setOnClickListener(this);
 		ivSwap.setOnClickListener(this);
 		llFrom.setOnClickListener(this);
 		llTo.setOnClickListener(this);

		// Must run before onResume, which writes to navId and navLogin, the header views that
		// setNavMenu looks up.
		setNavMenu();

		// The code and currency arrays are read in parallel: index i of exchange_nation_code pairs
		// with index i of exchange_currency.
		nation_list = getResources().getStringArray(R.array.exchange_nation_list);
		nation_code = getResources().getStringArray(R.array.exchange_nation_code);
		nation_currency = getResources().getStringArray(R.array.exchange_currency);

		// Matches the stored "nation" (default "kr") against the codes, and a match sets the
		// target currency, its flag and toCode. For "kr" the target is forced to USD with the
		// "others" flag, since the source default is already KRW. With no match, to stays "USD",
		// toCode stays "us" and the target views keep their layout contents. The loop does not
		// break, so with duplicate codes the last match wins.
		for(int count =0; count<nation_code.length; count++){
			if(nation_code[count].equalsIgnoreCase(pref.getString("nation", "kr"))){
				to = nation_currency[count];
				int img_id = mRes.getIdentifier("country_square_"+nation_code[count], "drawable", "allelin.kmall");
				Picasso.with(mContext).load(img_id).into(ivNationImg2);
				tvCurrency2.setText(to);
				
				toCode = nation_code[count];
				if(toCode.equalsIgnoreCase("kr")){
					to = "USD";
					int bottomImage = mRes.getIdentifier("country_square_others", "drawable","allelin.kmall");
					Picasso.with(mContext).load(bottomImage).into(ivNationImg2);
					tvCurrency2.setText(to);
					toCode = "us";
				}
			}
		}

		// The empty third argument differs from the COMMON_RECOMMEND tag used for the share
		// request, so processData treats this reply as the rate list.
		String url = "https://api.shopapp.example:8444/pdsapp/km/getExchange?";
		String data = "user_id="+pref.getString("user_id", "");
		asyncTask = new NetworkSyncTaskDialog(mContext);
		asyncTask.cb = this;
		asyncTask.execute(url, data,"");

		Log.d("currentUser Login Type", this.getLocalClassName()+ "| " + pref.getString("logInType",""));

		// The Google client is built only for Google logins. enableAutoManage ties its connection
		// to this activity's lifecycle, and logout signs out through it only while it is
		// connected.
		if("Google".equalsIgnoreCase(pref.getString("logInType", ""))){
			GoogleSignInOptions gso =
					new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
							.requestIdToken(pref.getString("credential", ""))
							.requestEmail()
							.build();

			// Default로 설정된 GoogleApiClient를 생성하고 GoogleSignIn.API 및 options를 지정합니다.
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
						@Override
						public void onConnectionFailed(ConnectionResult connectionResult) {
							Log.e("currentUser", "Login fail");
						}
					})
					.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
					.build();
		}

//////////////////////////////////////////////////////
		// GoogleAnalytics 파트
		GoogleAnalyticsUtil.setFirebaseAnalytics(ExchangeActivity.this, "환율계산기");

		//////////////////////////////////////////////////////
	}

	/**
	 * A first back press closes the open drawer, and only a press with the drawer closed leaves
	 * the screen.
	 */
	@Override
	public void onBackPressed() {
		if (drawer.isDrawerOpen(Gravity.END)) {
			drawer.closeDrawer(Gravity.END);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Refresh and the two amount fields do not return early, so they fall through to the keypad
	 * blocks, match no key and still reach currencyCalculate. Swap and the two currency rows
	 * return at once: swap recomputes by itself, and the rows wait for onActivityResult.
	 */
	@Override
	public void onClick(View view) {
		if(view == ivRefresh){
			String url = "https://api.shopapp.example:8444/pdsapp/km/getExchange?";
			String data = "user_id="+pref.getString("user_id", "");
			asyncTask = new NetworkSyncTaskDialog(mContext);
			asyncTask.cb = this;
			asyncTask.execute(url, data,"");
		}

		if(view == ivSwap){

			currencySwap();
			return;
		}

		// Request code 1 marks the source side and 2 the target side; the current currency code
		// goes out under "currency".
		if(view == llFrom){
			Intent intent = new Intent(activity, SelectExchangeNationActivity.class);
			intent.putExtra("currency", from);
			startActivityForResult(intent, 1);
			return;
		}

		if(view == llTo){
			Intent intent = new Intent(activity, SelectExchangeNationActivity.class);
			intent.putExtra("currency", to);
			startActivityForResult(intent, 2);
			return;
		}

		// Tapping a field makes it the input and swaps the selected and unselected backgrounds.
		// Because execution falls through, the other field is recomputed from it right away.
		if(view == tvAmount1){
			tvAmount1.setBackground(mRes.getDrawable(R.drawable.edittext_selected));
			tvAmount2.setBackground(mRes.getDrawable(R.drawable.edittext_unselected));
			selected = 0;
		}
		if(view == tvAmount2){
			tvAmount1.setBackground(mRes.getDrawable(R.drawable.edittext_unselected));
			tvAmount2.setBackground(mRes.getDrawable(R.drawable.edittext_selected));
			selected = 1;
		}

		// Keys edit only the selected field. Once its text is 12 or more characters long, every
		// key except delete and clear returns before recomputing. Computed text includes grouping
		// commas, so a field showing "1,234,567,890" (13 characters) accepts no digits until it is
		// shortened.
		if(selected==0){
			// Amount is limited to 12 characters; delete and clear still work
			if(view!= ivDelete && view != tvClear && tvAmount1.getText().length()>11){
				return;
			}
			System.out.println("tvAmount1.getText() " + tvAmount1.getText());
			switch(view.getId()){
			// "0" is appended only when the text does not start with "0": "12" becomes "120",
			// while "0" stays "0". The same test also blocks it for any text starting with "0",
			// such as "0.5".
			case R.id.tv0 :
				if(!tvAmount1.getText().toString().startsWith("0")){
					tvAmount1.setText(tvAmount1.getText() + "0");
				}

				if(tvAmount1.getText().toString().equalsIgnoreCase("")){
					tvAmount1.setText("0");
				}
				break;
			// Double and triple zero need non-empty text that does not start with "0"; empty text
			// becomes "0" instead.
			case R.id.tv00 :
				if(!tvAmount1.getText().toString().startsWith("0") && !tvAmount1.getText().toString().equalsIgnoreCase("")){
					tvAmount1.setText(tvAmount1.getText() + "00");
				}

				if(tvAmount1.getText().toString().equalsIgnoreCase("")){
					tvAmount1.setText("0");
				}
				break;
			case R.id.tv000 :
				if(!tvAmount1.getText().toString().startsWith("0") && !tvAmount1.getText().toString().equalsIgnoreCase("")){
					tvAmount1.setText(tvAmount1.getText() + "000");
				}

				if(tvAmount1.getText().toString().equalsIgnoreCase("")){
					tvAmount1.setText("0");
				}
				break;
			// A lone "0" is replaced rather than extended: "0" then 1 gives "1", while "0." then 1
			// gives "0.1" because its length is 2.
			case R.id.tv1 :
				if(tvAmount1.getText().length() == 1  && tvAmount1.getText().toString().startsWith("0")){
					tvAmount1.setText("");
				}
				tvAmount1.setText(tvAmount1.getText() + "1");
				break;
			case R.id.tv2 :
				if(tvAmount1.getText().length() == 1 && tvAmount1.getText().toString().startsWith("0")){
					tvAmount1.setText("");
				}
				tvAmount1.setText(tvAmount1.getText() + "2");
				break;
			case R.id.tv3 :
				if(tvAmount1.getText().length() == 1 && tvAmount1.getText().toString().startsWith("0")){
					tvAmount1.setText("");
				}
				tvAmount1.setText(tvAmount1.getText() + "3");
				break;
			case R.id.tv4 :
				if(tvAmount1.getText().length() == 1 && tvAmount1.getText().toString().startsWith("0")){
					tvAmount1.setText("");
				}
				tvAmount1.setText(tvAmount1.getText() + "4");
				break;
			case R.id.tv5 :
				if(tvAmount1.getText().length() == 1 && tvAmount1.getText().toString().startsWith("0")){
					tvAmount1.setText("");
				}
				tvAmount1.setText(tvAmount1.getText() + "5");
				break;
			case R.id.tv6 :
				if(tvAmount1.getText().length() == 1 && tvAmount1.getText().toString().startsWith("0")){
					tvAmount1.setText("");
				}
				tvAmount1.setText(tvAmount1.getText() + "6");
				break;
			case R.id.tv7 :
				if(tvAmount1.getText().length() == 1 && tvAmount1.getText().toString().startsWith("0")){
					tvAmount1.setText("");
				}
				tvAmount1.setText(tvAmount1.getText() + "7");
				break;
			case R.id.tv8 :
				if(tvAmount1.getText().length() == 1 && tvAmount1.getText().toString().startsWith("0")){
					tvAmount1.setText("");
				}
				tvAmount1.setText(tvAmount1.getText() + "8");
				break;
			case R.id.tv9 :
				if(tvAmount1.getText().length() == 1 && tvAmount1.getText().toString().startsWith("0")){
					tvAmount1.setText("");
				}
				tvAmount1.setText(tvAmount1.getText() + "9");
				break;
			// Clear resets to "0", not to empty, so currencyCalculate still parses a number.
			case R.id.tvClear :
				tvAmount1.setText("0");
				break;
			// Only one dot is allowed. "12" becomes "12.", which Double.parseDouble reads as 12.0.
			case R.id.tvDot :
				if(!tvAmount1.getText().toString().contains("."))
					tvAmount1.setText(tvAmount1.getText() + ".");
				break;
			// Delete drops the last character, and an emptied field falls back to "0". For
			// example, "5" becomes "" and then "0". On computed text "1,234" it gives "1,23",
			// which currencyCalculate reads as 123 once commas are removed.
			case R.id.ivDelete :
				if(tvAmount1.getText().length()>0){
					tvAmount1.setText(tvAmount1.getText().toString().substring(0,tvAmount1.getText().toString().length()-1));
				}
				
				if(tvAmount1.getText().length()==0){
					tvAmount1.setText("0");
				}
				break;
			default:
				break;
			}
		}


		// Same key rules as above, applied to tvAmount2. At most one block runs, because neither
		// switch changes selected.
		if(selected==1){
			if(view!= ivDelete && view != tvClear && tvAmount2.getText().length()>11){
				return;
			}
			switch(view.getId()){
			case R.id.tv0 :
				if(!tvAmount2.getText().toString().startsWith("0")){
					tvAmount2.setText(tvAmount2.getText() + "0");
				}
				if(tvAmount2.getText().toString().equalsIgnoreCase("")){
					tvAmount2.setText("0");
				}
				break;
			case R.id.tv00 :
				if(!tvAmount2.getText().toString().startsWith("0") && !tvAmount2.getText().toString().equalsIgnoreCase("")){
					tvAmount2.setText(tvAmount2.getText() + "00");
				}
				if(tvAmount2.getText().toString().equalsIgnoreCase("")){
					tvAmount2.setText("0");
				}
				break;
			case R.id.tv000 :
				if(!tvAmount2.getText().toString().startsWith("0") && !tvAmount2.getText().toString().equalsIgnoreCase("")){
					tvAmount2.setText(tvAmount2.getText() + "000");
				}
				if(tvAmount2.getText().toString().equalsIgnoreCase("")){
					tvAmount2.setText("0");
				}
				break;
			case R.id.tv1 :
				if(tvAmount2.getText().length() == 1  && tvAmount2.getText().toString().startsWith("0")){
					tvAmount2.setText("");
				}
				tvAmount2.setText(tvAmount2.getText() + "1");
				break;
			case R.id.tv2 :
				if(tvAmount2.getText().length() == 1 && tvAmount2.getText().toString().startsWith("0")){
					tvAmount2.setText("");
				}
				tvAmount2.setText(tvAmount2.getText() + "2");
				break;
			case R.id.tv3 :
				if(tvAmount2.getText().length() == 1 && tvAmount2.getText().toString().startsWith("0")){
					tvAmount2.setText("");
				}
				tvAmount2.setText(tvAmount2.getText() + "3");
				break;
			case R.id.tv4 :
				if(tvAmount2.getText().length() == 1 && tvAmount2.getText().toString().startsWith("0")){
					tvAmount2.setText("");
				}
				tvAmount2.setText(tvAmount2.getText() + "4");
				break;
			case R.id.tv5 :
				if(tvAmount2.getText().length() == 1 && tvAmount2.getText().toString().startsWith("0")){
					tvAmount2.setText("");
				}
				tvAmount2.setText(tvAmount2.getText() + "5");
				break;
			case R.id.tv6 :
				if(tvAmount2.getText().length() == 1 && tvAmount2.getText().toString().startsWith("0")){
					tvAmount2.setText("");
				}
				tvAmount2.setText(tvAmount2.getText() + "6");
				break;
			case R.id.tv7 :
				if(tvAmount2.getText().length() == 1 && tvAmount2.getText().toString().startsWith("0")){
					tvAmount2.setText("");
				}
				tvAmount2.setText(tvAmount2.getText() + "7");
				break;
			case R.id.tv8 :
				if(tvAmount2.getText().length() == 1 && tvAmount2.getText().toString().startsWith("0")){
					tvAmount2.setText("");
				}
				tvAmount2.setText(tvAmount2.getText() + "8");
				break;
			case R.id.tv9 :
				if(tvAmount2.getText().length() == 1 && tvAmount2.getText().toString().startsWith("0")){
					tvAmount2.setText("");
				}
				tvAmount2.setText(tvAmount2.getText() + "9");
				break;
			case R.id.tvClear :
				tvAmount2.setText("0");
				break;
			case R.id.tvDot :
				if(!tvAmount2.getText().toString().contains("."))
					tvAmount2.setText(tvAmount2.getText() + ".");
				break;
			case R.id.ivDelete :
				if(tvAmount2.getText().length()>0){
					tvAmount2.setText(tvAmount2.getText().toString().substring(0,tvAmount2.getText().toString().length()-1));
				}
				if(tvAmount2.getText().length()==0){
					tvAmount2.setText("0");
				}
				break;
			default:
				break;
			}
		}

		System.out.println("tvAmount1.getText() " + tvAmount1.getText());
		// Every path that reaches here recomputes, including refresh before its reply arrives and
		// taps on the amount fields.
		currencyCalculate();
	}

	// 통화계산
	public void currencyCalculate(){
		// Both fields are parsed with grouping commas removed, even though only one is the input,
		// so both must hold text Double.parseDouble accepts.
		fromCurrency = Double.parseDouble(tvAmount1.getText().toString().replaceAll(",", ""));
		toCurrency = Double.parseDouble(tvAmount2.getText().toString().replaceAll(",", ""));
		// The pattern groups digits by three and keeps at most two decimals, so 1234.5678 is shown
		// as "1,234.57".
		DecimalFormat kmall = new DecimalFormat("###,###,###.##", new DecimalFormatSymbols(new Locale("ko_KR")));
		DecimalFormat tran = new DecimalFormat("###,###,###,###.##", new DecimalFormatSymbols(new Locale("ko_KR")));

		if(selected == 0){
			// Converts from the source to the target by dividing by fromRate and multiplying by
			// toRate. With fromRate 1200 and toRate 1, an amount of 2400 gives 2400 / 1200 * 1 =
			// 2.
			toCurrency= fromCurrency/fromRate*toRate;
			System.out.println("toCurrency " + toCurrency);
			System.out.println("toCurrency " + kmall.format(toCurrency));
			tvAmount2.setText(kmall.format(toCurrency));

			System.out.println("fromCurrency " + fromCurrency);
		}
		else{
			// Reverse direction: with the same rates, 2 in tvAmount2 gives 2 / 1 * 1200 = 2400 in
			// tvAmount1.
			fromCurrency= toCurrency/toRate*fromRate;
			tvAmount1.setText(kmall.format(fromCurrency));
		}
		System.out.println("tvAmount1.getText() " + tvAmount1.getText());
	}

	/**
	 * Swaps the rates, displayed amounts, currencies, codes and flags together, then recomputes.
	 * selected is not swapped, so the same side stays the input. For example, with selected 0 and
	 * 2400 KRW showing 2 USD, tvAmount1 becomes "2" in USD and tvAmount2 is recomputed to 2400
	 * KRW.
	 */
	public void currencySwap(){
		Double temp = 0.0;
		temp = toRate;
		toRate= fromRate;
		fromRate = temp;

		String tempStr = tvAmount1.getText().toString();
		tvAmount1.setText(tvAmount2.getText());
		tvAmount2.setText(tempStr);
		
		tempStr = from;
		from = to;
		to = tempStr;
		
		tempStr = fromCode;
		fromCode = toCode;
		toCode = tempStr;

		System.out.println(fromCode);
		System.out.println(toCode);

		int img_id = mRes.getIdentifier("country_square_"+fromCode, "drawable", "allelin.kmall");
		Picasso.with(mContext).load(img_id).into(ivNationImg1);
		tvCurrency1.setText(from);
		img_id = mRes.getIdentifier("country_square_"+toCode, "drawable", "allelin.kmall");
		Picasso.with(mContext).load(img_id).into(ivNationImg2);
		tvCurrency2.setText(to);

		currencyCalculate();
	}

	/**
	 * Closes the screen. It takes a View parameter so it fits the signature of a click handler.
	 */
	public void backButtonHandler(View v){
		finish();
	}


////////////////////////////////////////////////////////////////////////////////////////////////
///////// 화면에 표시해주는 부분 끝

///////// 메뉴 버튼 클릭시 부분
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Handles drawer menu choices. Every branch falls through to close the drawer and return
		// true, and nav_exchange does nothing beyond that.
		int id = item.getItemId();

		if (id == R.id.nav_cash_recharge) {
			startActivity(new Intent(activity, CashActivity.class));
		} else if (id == R.id.nav_cash_history) {
			startActivity(new Intent(activity, CashHistoryActivity.class));
		} else if (id == R.id.nav_language) {
			startActivity(new Intent(activity, LanguageActivity.class));
		} else if (id == R.id.nav_exchange) {
		} else if (id == R.id.nav_recommend) {
			// Tagged COMMON_RECOMMEND so processData opens a share chooser. The request uses the
			// stored language (default "kr") and runs on the thread pool executor instead of
			// AsyncTask's serial one.
			String url = "https://api.shopapp.example:8444/pdsapp/km/getCommonRecommendText?";
			String data = "rt_nation_code="+pref.getString("language", "kr");
			asyncTask = new NetworkSyncTaskDialog(ExchangeActivity.this);
			asyncTask.cb = this;
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, data, "COMMON_RECOMMEND");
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
		}
		else if (id == R.id.nav_company) {
			startActivity(new Intent(activity, CompanyActivity.class));
		} else if (id == R.id.nav_terms_and_personal){
			startActivity(new Intent(activity, TermsAndPersonalActivity.class));
		} else if (id == R.id.nav_cash_refund){
			startActivity(new Intent(activity, CashRefundActivity.class));
		}else if(id == R.id.nav_log_out){
			Log.d("currentUser","Log Out");
			if("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))){
				FirebaseAuth.getInstance().signOut();
				LoginManager.getInstance().logOut();
			}else if("Google".equalsIgnoreCase(pref.getString("logInType", ""))){
				// Firebase sign out
				mAuth.signOut();
				// Google sign out
				if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
					Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
							new ResultCallback<Status>() {
								@Override
								public void onResult(Status status) {
									if (status.isSuccess()) {
										Log.e("currentUser", "User Logged out");
									} else {
										Log.e("currentUser", "User Logged out Failed");

									}
								}
							});
				}
			}

			// commit writes synchronously, so the cleared values are stored before the next screen
			// starts.
			editor.putBoolean("log_in", true);
			editor.putBoolean("kmall_log_in", false);
			editor.putString("logInType", "");
			editor.putString("sns_id", "");
			editor.putString("user_id", "");
			editor.putString("user_pw", "");
			editor.commit();

			Intent logOutIntent = new Intent(ExchangeActivity.this, LogInSNSActivity.class);
			startActivity(logOutIntent);
		}else if(id == R.id.nav_withdrawal){
			// The stored user_id is passed under the extra name "userId".
			Log.d("Delete User","탈퇴 하기 클릭");
			Intent intent = new Intent(ExchangeActivity.this,WithdrawalActivity.class);
			intent.putExtra("userId",pref.getString("user_id",""));
			startActivity(intent);
		}
		
		
		
		drawer.closeDrawer(Gravity.END);
		return true;
	}

	/**
	 * Closes the drawer on every resume and refreshes the header. With a stored user_id, navId
	 * shows sns_id, or user_id when sns_id is empty or the text "null", and the login row is
	 * hidden; without one, only the login row shows. It then fetches FirebaseAuth for the logout
	 * branch.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onresume");
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(Gravity.END);

		if(!pref.getString("user_id","").equalsIgnoreCase("")){
			if("".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", "")) || pref.getString("sns_id","") == null){
				navId.setText(pref.getString("user_id", "").toString());
			}else{
				navId.setText(pref.getString("sns_id", "").toString());
			}
			navLogin.setVisibility(View.GONE);
			navId.setVisibility(View.VISIBLE);
		}else{
			navLogin.setVisibility(View.VISIBLE);
			navId.setVisibility(View.GONE);
		}

		mAuth = FirebaseAuth.getInstance();
		currentUser = mAuth.getCurrentUser();
	}

	/**
	 * Applies the app font to the header and menu items, hides the logout item when no user is
	 * stored, and binds the header views. It attaches the header actions: password change for
	 * non-SNS users (request 10), login (request 11, handled in onActivityResult) and close.
	 */
	public void setNavMenu(){
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		navHeader = navigationView.getHeaderView(0);
		ViewGroup viewGroup = (ViewGroup) navHeader;
		ResourceUtil.setGlobalFont(mContext, viewGroup);

		for (int i = 0; i < navigationView.getMenu().size(); i++) {
			MenuItem menuItem = navigationView.getMenu().getItem(i);
			SubMenu subMenu = menuItem.getSubMenu();
			if (subMenu != null && subMenu.size() > 0) {
				for (int j = 0; j < subMenu.size(); j++) {
					MenuItem subMenuItem = subMenu.getItem(j);
					ResourceUtil.applyFontToMenuItem(subMenuItem, mContext);
				}
			}

			// The logout item is found by comparing its title with the profile_logout string, not
			// by its id.
			if(menuItem.toString().equalsIgnoreCase(getString(R.string.profile_logout))){
				Log.d("currentUser log out","노출 여부 : "+menuItem.toString());
				if("".equals(pref.getString("user_id", "")) || "null".equals(pref.getString("user_id", "")) || pref.getString("user_id","") == null){
					Log.d("currentUser log out","노출 여부 N");
					menuItem.setVisible(false);
				}else{
					Log.d("currentUser log out","노출 여부 Y");
					menuItem.setVisible(true);

					ResourceUtil.applyFontToMenuItem(menuItem, this);
				}
			}else{
				ResourceUtil.applyFontToMenuItem(menuItem, this);
			}
		}

		navClose= (ImageView) navHeader.findViewById(R.id.navClose);
		navTitle= (ImageView) navHeader.findViewById(R.id.navTitle);
		navProfileDefaultImg= (ImageView) navHeader.findViewById(R.id.navProfileDefaultImg);
		navId= (TextView) navHeader.findViewById(R.id.navId);
		navLogin =(LinearLayout) navHeader.findViewById(R.id.navLogin);
		navPhone= (TextView) navHeader.findViewById(R.id.navPhone);
		navSetting= (ImageView) navHeader.findViewById(R.id.navSetting);
		navTopTab = (LinearLayout) navHeader.findViewById(R.id.navTopTab);

		if( !(pref.getString("user_id","") == null)) {
			if( !"".equals(pref.getString("user_id","")) ) {
				if("".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", "")) || pref.getString("sns_id","") == null){
					// Only a stored user without an SNS id gets the header shortcut to
					// ChangePassActivity.
					navTopTab.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent nav2ChangePassIntent = new Intent(ExchangeActivity.this,ChangePassActivity.class);
							startActivityForResult(nav2ChangePassIntent,10);
						}
					});
				}
			}
		}

		navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));
		navLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent loginIntent = new Intent(ExchangeActivity.this, LogInSNSActivity.class);
				startActivityForResult(loginIntent, 11);
			}
		});

		navClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
				drawer.closeDrawer(Gravity.END);
			}
		});

		if(!pref.getString("user_id","").equalsIgnoreCase("")){
			if("".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", "")) || pref.getString("sns_id","") == null){
				navId.setText(pref.getString("user_id", "").toString());
			}else{
				navId.setText(pref.getString("sns_id", "").toString());
			}
		}
	}

	/**
	 * Codes 1 and 2 come from the nation picker with "code" and "currency" extras. Code 11 comes
	 * from login, where RESULT_OK (-1) means the stored user_id is shown and result 2 carries a
	 * "result" JSON string. Request 10 has no branch here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		System.out.println(data);
		if(requestCode == 1 && resultCode == RESULT_OK){
			fromCode = data.getStringExtra("code");
			from = data.getStringExtra("currency");
			int img_id = mRes.getIdentifier("country_square_"+data.getStringExtra("code"), "drawable", "allelin.kmall");
			tvCurrency1.setText(from);
			Picasso.with(mContext).load(img_id).into(ivNationImg1);
			
			// Takes the first row whose nation matches the picked currency, ignoring case. If none
			// matches, fromRate keeps its old value before recomputing.
			for(int count=0; count<list.size(); count++){
				if(list.get(count).get("nation").toString().equalsIgnoreCase(data.getStringExtra("currency"))){
					fromRate = Double.parseDouble(list.get(count).get("rate").toString());
					break;
				}
			}
			currencyCalculate();
		}else if(requestCode == 2 && resultCode == RESULT_OK){
			toCode = data.getStringExtra("code");
			to = data.getStringExtra("currency");
			tvCurrency2.setText(to);
			int img_id = mRes.getIdentifier("country_square_"+data.getStringExtra("code"), "drawable", "allelin.kmall");
			Picasso.with(mContext).load(img_id).into(ivNationImg2);
			
			// Same lookup for the target side; an unmatched currency leaves toRate unchanged.
			for(int count=0; count<list.size(); count++){
				if(list.get(count).get("nation").toString().equalsIgnoreCase(data.getStringExtra("currency"))){
					toRate = Double.parseDouble(list.get(count).get("rate").toString());
					break;
				}
			}
			currencyCalculate();
		}


		if(requestCode == 11 && resultCode == RESULT_OK){
			System.out.println("등록 성공");
			navId.setText(pref.getString("user_id", ""));

		}else if(requestCode == 11 && resultCode == 2){
			String result = data.getStringExtra("result");
			try {
				JSONObject json = new JSONObject(result);
				System.out.println("로그인 성공");
				Map userInfo = new HashMap();

				userInfo.put("ut_id",json.get("ut_id"));
				userInfo.put("ut_agent_code",json.get("ut_agent_code"));
				userInfo.put("ut_nation",json.get("ut_nation"));
				userInfo.put("ut_language",json.get("ut_language"));
				userInfo.put("ut_notify",json.get("ut_notify"));
				userInfo.put("ut_money",json.get("ut_money"));
				userInfo.put("ut_va_no",json.get("ut_va_no"));
				userInfo.put("ut_bank_cd",json.get("ut_bank_cd"));
				userInfo.put("ut_bank_name",json.get("ut_bank_name"));
				userInfo.put("profile_nickname", json.get("profile_nickname"));
				userInfo.put("profile_idx", json.get("profile_idx"));

				// An empty or "null" agent code calls hideItem, and otherwise ut_notify is parsed
				// as an int for setMenuCounter; both methods are empty in this class.
				if( json.get("ut_agent_code").toString().equalsIgnoreCase("") ||  json.get("ut_agent_code").toString().equalsIgnoreCase("null")){
					hideItem();
				}else{
					setMenuCounter(Integer.parseInt(json.get("ut_notify").toString()));
				}

				// The header shows ut_sns_id unless it is empty, and ut_id in that case.
				if("".equalsIgnoreCase(json.getString("ut_sns_id")) || json.getString("ut_sns_id") == null){
					navId.setText(json.getString("ut_id"));
				}else{
					navId.setText(json.getString("ut_sns_id"));
				}

				// json.get and getString throw JSONException on a missing key, which jumps to the
				// catch and skips the rest, including this commit. profile_idx is stored only when
				// present, non-empty and not the text "null".
				if( !(json.get("profile_idx") == null) &&
						!(json.get("profile_idx")).toString().equalsIgnoreCase("") &&
						!(json.get("profile_idx")).toString().equalsIgnoreCase("null")){
					editor.putString("profile_idx", json.get("profile_idx").toString());
				}
				editor.commit();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


////////////////////////////////////////////////////////////////////////////////////////////////
	///////// 데이터 처리하는 부분 시작

	// 값 받아오는 부분
	@Override
	public void processData(String data, String url) {
		// The COMMON_RECOMMEND reply becomes a plain-text share whose body is rt_content and whose
		// chooser title is rt_title. Any other reply is parsed as a JSON array of rates.
		if(url.equalsIgnoreCase("COMMON_RECOMMEND")){
			JSONObject json = null;
			try {
				json = new JSONObject(data);
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				String shareBody = json.get("rt_content").toString();
				String shareSub = json.get("rt_title").toString();
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sendIntent, shareSub));
			} catch (JSONException e) {
			}
		}else{
			try {
				// list is replaced before parsing. An exception part-way ends the branch quietly,
				// leaving the rows read so far and skipping the date label and the recomputation.
				list =new ArrayList<>();
				JSONArray array = new JSONArray(data);
				for(int count=0; count<array.length(); count++){
					Map row = new HashMap();
					JSONObject json = new JSONObject(array.get(count).toString());
					row.put("nation", json.getString("ke_nation"));
					row.put("rate", json.getString("ke_rate"));
					row.put("date", json.getString("ke_date"));
					list.add(row);

					// A row whose ke_nation matches from or to, ignoring case, sets that side's
					// rate, and a later duplicate row overwrites an earlier one. For example, a
					// row with ke_nation "USD" and ke_rate "1" sets toRate to 1.0 while to is
					// "USD".
					if(json.getString("ke_nation").equalsIgnoreCase(from))
						fromRate = Double.parseDouble(json.getString("ke_rate"));
					
					if(to.equalsIgnoreCase(json.getString("ke_nation")))
						toRate = Double.parseDouble(json.getString("ke_rate"));

					if(from.equalsIgnoreCase(json.getString("ke_nation")))
						fromRate = Double.parseDouble(json.getString("ke_rate"));
				}
				
				// The updated label shows the date of the first row only.
				if(list.size() > 0){
					tvUpdated.setText(list.get(0).get("date").toString());
				}
				
				System.out.println("from " + from);
				System.out.println("to " + to);

				currencyCalculate();
			}catch(Exception e){
			}
		}
	}

	/**
	 * Back finishes the screen, and both the menu button and the lyDrawer area toggle the drawer
	 * on the end side. The listeners read the drawer field at click time, and onCreate sets it
	 * before calling this.
	 */
	public void actionBarClicked(Toolbar toolbar){
		ImageButton ibBack = (ImageButton) toolbar.findViewById(R.id.ibBack);
		ImageButton ibMenu= (ImageButton) toolbar.findViewById(R.id.ibMenu);
		LinearLayout lyDrawer = (LinearLayout) toolbar.findViewById(R.id.lyDrawer);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		ibMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawer.isDrawerOpen(Gravity.END)) {
					drawer.closeDrawer(Gravity.END);
				} else {
					drawer.openDrawer(Gravity.END);
				}
			}
		});

		lyDrawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawer.isDrawerOpen(Gravity.END)) {
					drawer.closeDrawer(Gravity.END);
				} else {
					drawer.openDrawer(Gravity.END);
				}
			}
		});
	}

	/**
	 * Empty hooks; the login result calls one or the other, and neither changes anything here.
	 */
	private void setMenuCounter(int count) {}
	private void hideItem() {}


}
