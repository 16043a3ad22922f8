/*
 * Shows a dialog with no title and a transparent background, holding three rows, each made of a
 * checkbox, a label and an icon. Tapping any view in a row clears the other two checkboxes. If
 * AppExecute.isExistApp returns true, it then runs that row's package with ExecuteOtherApp;
 * otherwise it calls CZUtils.goMarket with the same package name. Last, it dismisses the dialog.
 * The three listener classes differ only in the package name and in which boxes they clear.
 */
package allelin.kmall.fromabc.freeintercall;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.fromabc.lib.etc.AppExecute;
import allelin.kmall.fromabc.lib.etc.CZUtils;

public class DialogMobileLink extends Dialog {

	private Context context;
	/**
	 * Points at the dialog itself so the inner listeners can call dismiss; it behaves the same as
	 * DialogMobileLink.this.
	 */
	public DialogMobileLink _instance = this;

	CheckBox mCheckSK;
	CheckBox mCheckKT;
	CheckBox mCheckLG;

	TextView mTxtSK;
	TextView mTxtKT;
	TextView mTxtLG;
	
	ImageView mImgSK;
	ImageView mImgKT;
	ImageView mImgLG;
	
	public DialogMobileLink(Context context) {
		super(context);
		this.context = context;
		// Window features must be requested before setContentView, so this call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Color 0 is fully transparent, so only the layout's own background is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(0)); 
		setContentView(R.layout.popup_link_mobileco);

		setLayout();

	}

	private void setLayout() {
		mCheckSK = (CheckBox) findViewById(R.id.chk_sk);
		mCheckKT = (CheckBox) findViewById(R.id.chk_kt);
		mCheckLG = (CheckBox) findViewById(R.id.chk_lg);

		// Each view gets its own listener object, but the listeners hold no state, so all three
		// views in a row act the same.
		mCheckSK.setOnClickListener(new ClickedSK());
		mCheckKT.setOnClickListener(new ClickedKT());
		mCheckLG.setOnClickListener(new ClickedLG());
		
		mTxtSK = (TextView) findViewById(R.id.tv_sk);
		mTxtKT = (TextView) findViewById(R.id.tv_kt);
		mTxtLG = (TextView) findViewById(R.id.tv_lg);

		mTxtSK.setOnClickListener(new ClickedSK());
		mTxtKT.setOnClickListener(new ClickedKT());
		mTxtLG.setOnClickListener(new ClickedLG());

		mImgSK = (ImageView) findViewById(R.id.iv_sk);
		mImgKT = (ImageView) findViewById(R.id.iv_kt);
		mImgLG = (ImageView) findViewById(R.id.iv_lg);

		mImgSK.setOnClickListener(new ClickedSK());
		mImgKT.setOnClickListener(new ClickedKT());
		mImgLG.setOnClickListener(new ClickedLG());
	}

	public class ClickedSK implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			mCheckKT.setChecked(false);
			mCheckLG.setChecked(false);

			if (AppExecute.isExistApp(context, "Com.sktelecom.minit") == true) {
				AppExecute.ExecuteOtherApp(context, "Com.sktelecom.minit");
			} else {
				CZUtils.goMarket(context, "Com.sktelecom.minit");
			}

			_instance.dismiss();
		}
	}

	public class ClickedKT implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			mCheckSK.setChecked(false);
			mCheckLG.setChecked(false);

			if (AppExecute.isExistApp(context, "com.ktshow.cs") == true) {
				AppExecute.ExecuteOtherApp(context, "com.ktshow.cs");
			} else {
				CZUtils.goMarket(context, "com.ktshow.cs");
			}

			_instance.dismiss();
		}
	}

	public class ClickedLG implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			mCheckKT.setChecked(false);
			mCheckSK.setChecked(false);

			if (AppExecute.isExistApp(context, "com.lguplus.mobile.cs") == true) {
				AppExecute.ExecuteOtherApp(context, "com.lguplus.mobile.cs");
			} else {
				CZUtils.goMarket(context, "com.lguplus.mobile.cs");
			}

			_instance.dismiss();
		}
	}

}
