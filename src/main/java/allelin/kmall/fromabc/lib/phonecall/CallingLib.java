/*
 * Places calls through a relay main number and records them. A destination call first sends the
 * device line number, the nation-plus-destination number and an agent flag to a server over HTTP.
 * If that request fails, the destination is appended to the main number in the dial string
 * instead. The destination and IDD paths write a history row through a lazily opened DbOpenHelper
 * before starting an ACTION_CALL activity. Main numbers are read from AppSharedPreference.
 */
package allelin.kmall.fromabc.lib.phonecall;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import allelin.kmall.R;
import allelin.kmall.fromabc.ServerComm;
import allelin.kmall.fromabc.job.util.AppSharedPreference;
import allelin.kmall.fromabc.lib.db.phonecall.DbOpenHelper;
import allelin.kmall.fromabc.lib.etc.DateUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;

public class CallingLib {
	final static String SHAREPREFERENCE = "ABC_SHAREPREFERENCE";

	/**
	 * Reassigned on each setMainNum call.
	 */
	public static SharedPreferences prefs;

	public static DbOpenHelper mDbOpenHelper; 
	/**
	 * Stays 0 until the first putCallHistory opens mDbOpenHelper, then stays 1. Nothing here
	 * closes the helper or resets the flag.
	 */
	public static int isOpenCallDB = 0;

	public static int putCallHistory(Context context, String _username, String _nation_num, String _nation_img, String _called_num, String _main_call){
		if(isOpenCallDB == 0){
			mDbOpenHelper = new DbOpenHelper(context);
			mDbOpenHelper.open();
			isOpenCallDB = 1;
		}
		
		// DateUtils.getTime supplies a yyyyMMddHHmmss timestamp. The main call number goes ahead
		// of the nation fields, unlike this method's parameter order. The method always returns 0.
		mDbOpenHelper.insertColumn(DateUtils.getTime(), _username, _main_call, _nation_num, _nation_img, _called_num);
		return 0;
	}
	
	/**
	 * 유저가 이용할 대표번호 저장
	 * @param _main_num
	 */
	public static void setMainNum(Context context, String _main_num){
		prefs = context.getSharedPreferences(SHAREPREFERENCE, Activity.MODE_PRIVATE);
	    // apply() writes asynchronously: the value is visible in memory at once but may reach disk
	    // later.
	    prefs.edit().putString("main_num", _main_num).apply();
	}
	
	/**
	 * 현재 사용자의 전화번호를 추출하는 함수
	 */
	public static String getMyPhoneNumber(Context context){
		TelephonyManager phone_manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		String my_phone_number = phone_manager.getLine1Number();
		
		if(my_phone_number != null){
			// Strips every '+' and rewrites a leading 82 as a domestic 0, so "+8210…" becomes
			// "010…". Numbers already starting with 01 are kept as they are. A null from
			// getLine1Number is returned unchanged.
			my_phone_number = my_phone_number.trim().replaceAll("[+]", "");
		
			if(!my_phone_number.startsWith("01")){
				
				if(my_phone_number.startsWith("82"))
					my_phone_number = "0" + my_phone_number.substring(2);
			}
		}
		
		return my_phone_number;
	}
	
	/**
	 * @param _ctn : 착신자 전화번호
	 * @return 0: 성공, -1: 실패
	 */
	public static int callActivity(Context context, String _nation_id, String _ctn, String _agent_flag){
		int retCode = 0;
		HttpURLConnection serverConn = null;
		try{
			TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 		
			String strAni = tManager.getLine1Number();
			String url = ServerComm.URL_REQ_CALLTEMP;
			// anino is the device line number, and called is the nation id directly followed by
			// the destination number.
			url += "?anino=" + strAni + "&called=" + _nation_id + _ctn + "&agent=" + _agent_flag;
			System.out.println(url);
			URL serverURL = new URL(url);
			// FirebasePerfUrlConnection.instrument wraps the connection so that Firebase
			// Performance Monitoring records the request.
			serverConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(serverURL.openConnection());
			if(serverConn != null){
				serverConn.setConnectTimeout(3000);
				serverConn.setUseCaches(false);
				
				// getResponseCode sends the GET and blocks the calling thread until a reply
				// arrives or the 3-second connect timeout expires. Any status other than 200
				// counts as failure.
				if(serverConn.getResponseCode() != HttpURLConnection.HTTP_OK){
					serverConn.disconnect();
					retCode = -1;
					return retCode;
				}
				serverConn.disconnect();
			}
		}catch(Exception ex){
			if(serverConn != null)
				serverConn.disconnect();
			retCode = -1;
			ex.printStackTrace();
		}
		
		return retCode;
	}
	
	public static void callingToDestination(Activity activity, String _nation_id, String _nation_img,  String _ctn, String _username, String _agent_flag){
		int result = callActivity(activity, _nation_id, _ctn, _agent_flag);

		// A failed request only warns the user. The call still goes ahead, using the fallback dial
		// string below.
		if(result < 0){
		    String noNetwork = activity.getResources().getString(R.string.warnmsg_internet);
		    Toast.makeText(activity, noNetwork, Toast.LENGTH_SHORT).show();
		    
		}

		// With no name supplied, the contacts are searched for the nation id plus destination. If
		// nothing matches, an empty name is stored.
		if(_username == null)
			_username = UserAddressBook.getUserName(activity, _nation_id + _ctn);

		String _main_call = AppSharedPreference.getMainNum(activity);
		CallingLib.putCallHistory(activity, _username, _nation_id, _nation_img, _ctn, _main_call);
		
		if(result < 0){
			Log.d("Allelin.App", "tel : " + _main_call + "," + _nation_id + _ctn + "#");
        	// Uri.encode keeps the ',' dial pause and the '#' inside the tel: URI, because an
        	// unencoded '#' would start a fragment. Example: main number M, nation 82 and
        	// destination D dial "M,82D#".
        	Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+Uri.encode(_main_call + "," + _nation_id + _ctn + "#")));
        	
        	activity.startActivity(intent);
        }
        else{
	        Log.d("Allelin.App", "tel : " + _main_call);
	        // On server success only the main number is dialed, since the destination already went
	        // out in the HTTP request.
	        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+_main_call));
	        activity.startActivity(intent);
        }
	}
	
	public static void callingToIDD(Activity activity, String _nation_id, String _nation_img, String _ctn, String _username){

		String _main_call = AppSharedPreference.getIddMainNum(activity);
		CallingLib.putCallHistory(activity, _username, _nation_id, _nation_img, _ctn, _main_call);
		
    	// IDD calls skip the server and dial the IDD main number, nation id and destination joined
    	// with no separator or pause.
    	String strUri = "tel:"+_main_call + _nation_id + _ctn;

        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(strUri));
        activity.startActivity(intent);
	}

	public static void callingToPPCard(Activity activity){
		String ppcardNum = AppSharedPreference.getPpcardMainNum(activity);
    	String strUri = "tel:"+ ppcardNum; 
        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(strUri));
        activity.startActivity(intent);
	}

	/**
	 * Dials the given number directly, with no server request and no history row.
	 */
	public static void callingToDestination(Activity activity, String _tel){
    	String strUri = "tel:"+_tel; 
        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(strUri));
        activity.startActivity(intent);
	}
		
    @SuppressWarnings("rawtypes")
	public static void sendSMS(Context context, Class classObject, String sendTo, String message) {	
        // The sent callback launches classObject as an activity, using request code and flags of
        // 0. No delivery-report intent is supplied.
        PendingIntent sentPI = PendingIntent.getActivity(context, 0,
            new Intent(context, classObject), 0);

        SmsManager sms = SmsManager.getDefault();
	    sms.sendTextMessage(sendTo, null, message, sentPI, null);
	}
}
