/*
 * Runs the relay-call sequence of CallingLib.callingToDestination on a worker thread and reports
 * the outcome to a ServerCommHandler. The steps are the HTTP server request, the contact-name
 * lookup, the history insert and the ACTION_CALL dial. Unlike the CallingLib version, it shows no
 * toast on failure. onResult receives 2 when the fallback dial string is used and 1 when the
 * server accepted the call. Only the success path starts CallNotiService.
 */
package allelin.kmall.fromabc.lib.phonecall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import allelin.kmall.fromabc.freeintercall.CallNotiService;
import allelin.kmall.fromabc.freeintercall.ifserver.ServerCommHandler;
import allelin.kmall.fromabc.job.util.AppSharedPreference;

/*
 * 전화 걸기를 시도하는 쓰레드
 * */
public class CallingThread extends Thread{	
	private String nationNum;
	private String nationImg;
	private String calledNum;
	private String username;
	private String agent;

	private Activity activity;
	private ServerCommHandler handler;

	public CallingThread(Activity activity, String _nation_num, String _nation_img, String _called_num, String _username, String _agent_flag){
		this.activity = activity;
		this.nationNum = _nation_num;
		this.nationImg = _nation_img;
		this.calledNum = _called_num;
		this.username = _username;
		this.agent = _agent_flag;
	}

	/**
	 * Must be called before start(), because run() calls handler.onResult on both branches without
	 * a null check.
	 */
	public void setServerCommHandler(ServerCommHandler handler) {
		this.handler = handler;
	}
	@Override
	public void run() {

		int result = CallingLib.callActivity(activity, nationNum, calledNum, agent);

		if (username == null)
			username = UserAddressBook.getUserName(activity, nationNum + calledNum);

		String _main_call = AppSharedPreference.getMainNum(activity);
		CallingLib.putCallHistory(activity, username, nationNum, nationImg, calledNum, _main_call);

		if(result < 0){
			Log.d("Allelin.App", "tel : " + _main_call + "," + nationNum + calledNum + "#");
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+Uri.encode(_main_call + "," + nationNum + calledNum + "#")));

			activity.startActivity(intent);
			handler.onResult(2);
		}
		else{
			Log.d("Allelin.App", "tel : " + _main_call);
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+_main_call));
			activity.startActivity(intent);
			// Success is reported to the handler before the notification service is started.
			handler.onResult(1);

			Intent resultIntent = new Intent(activity, CallNotiService.class);

			// Android O 이상
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Log.d("run", "startForegroundService");
				activity.startForegroundService(resultIntent);
			} else {
				Log.d("run", "startService");
				activity.startService(resultIntent);
			}
		}
	}
}
