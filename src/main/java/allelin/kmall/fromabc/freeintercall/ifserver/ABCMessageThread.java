/*
 * Runs on its own thread and asks the server for info through ServerComm.GetInfo, passing the
 * nation helper, the last-changed date, the phone number and "92". A null reply is retried once;
 * if the retry is also null, the listener gets 0. When the reply flags the nation data as updated,
 * the three main numbers and the current time are saved to shared preferences before the listener
 * gets 1. Every path calls Looper.prepare before the callback and Looper.loop after it, so the
 * thread stays alive in its loop until the looper is quit.
 */
package allelin.kmall.fromabc.freeintercall.ifserver;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import allelin.kmall.fromabc.ServerComm;
import allelin.kmall.fromabc.job.util.AppSharedPreference;
import allelin.kmall.fromabc.lib.db.phonecall.NationDbHelper;
import allelin.kmall.fromabc.lib.etc.DateUtils;
import allelin.kmall.util.AllelinUtil;

import java.util.HashMap;

public class ABCMessageThread extends Thread {
	
	private ABCMessageListener listener;
	private Context ctx;
	
	private 	String roll_notice_kr;
	private 	String roll_notice_zh;
	
	public String getRoll_notice_kr() {
		return roll_notice_kr;
	}

	public void setRoll_notice_kr(String roll_notice_kr) {
		this.roll_notice_kr = roll_notice_kr;
	}

	public String getRoll_notice_zh() {
		return roll_notice_zh;
	}

	public void setRoll_notice_zh(String roll_notice_zh) {
		this.roll_notice_zh = roll_notice_zh;
	}
	
	private String notifyMsg;
	private String notifySeq;
	private String notifyImg;
	
	private boolean isFirst;
	private boolean isOpenAir = false;
	private int isRecom = 0;
	private String recomCode = "";
	
	private String	update_kr;
	private String update_ch;
	
	private int min_ver;
	private int cur_ver;
	
	private NationDbHelper nationHelper;
	
	public String getUpdate_kr() {
		return update_kr;
	}

	public void setUpdate_kr(String update_kr) {
		this.update_kr = update_kr;
	}

	public String getUpdate_ch() {
		return update_ch;
	}

	public void setUpdate_ch(String update_ch) {
		this.update_ch = update_ch;
	}

	public int getMinVer() {
		return min_ver;
	}
	
	public int getCurVer() {
		return cur_ver;
	}
	
	public String getNotifyMsg() {
		return notifyMsg;
	}

	public String getNotifySeq() {
		return notifySeq;
	}

	public String getNotifyImg() {
		return notifyImg;
	}

	public boolean getIsOpenAir() {
		return isOpenAir;
	}
	
	public int getIsRecom() {
		return isRecom;
	}
	
	public String getRecomCode() {
		return recomCode;
	}
	
	public ABCMessageThread(ABCMessageListener listener, Context ctx, NationDbHelper helper, boolean isFirst) {
		this.listener = listener;
		this.ctx = ctx;
		this.nationHelper = helper;
		this.isFirst = isFirst; //최초 실행 시
	}

	public void run() {
		Log.d("ABCMessageThread", "RUN!!!1");
		
		// Gives this thread a message queue before the callback runs; loop() afterwards blocks
		// until that looper is quit.
		Looper.prepare();
		HashMap<String, String> res = new HashMap<String, String>();
		res = ServerComm.GetInfo(nationHelper, AppSharedPreference.getLastChangedDate(ctx), AllelinUtil.getPhoneNumber(ctx), "92");
		// A single retry; two null replies end the run with onResult(0).
		if (res == null) {
			res = ServerComm.GetInfo(nationHelper, AppSharedPreference.getLastChangedDate(ctx), AllelinUtil.getPhoneNumber(ctx), "92");
			if(res == null) {
				listener.onResult(0);
				
				Looper.loop();
				return;
			}
		}

		// Preferences change only when the server reports an update; the stored date is then the
		// local time from DateUtils.
		if (res.get("NATION_RESULT").equals(ServerComm.FLAG_NATION_UPDATED)) {
			AppSharedPreference.putMainNum(ctx, res.get("HR_FREECALL_MAIN_NUM"));
			AppSharedPreference.putIddMainNum(ctx, res.get("HR_IDD_MAIN_NUM"));
			AppSharedPreference.putOfficeMainNum(ctx, res.get("HR_OFFICE_MAIN_NUM"));
			AppSharedPreference.putLastChangedDate(ctx, DateUtils.getTime());
		}

		listener.onResult(1);
		Looper.loop();
	}	
	/**
	 * Not the Thread entry point: it runs on the thread that calls it, reports 1 without
	 * contacting the server, then blocks in Looper.loop.
	 */
	public void run(int pos) {
		Looper.prepare();
		HashMap<String, String> res = new HashMap<String, String>();

		
		listener.onResult(1);
		Looper.loop();
	}	
}
