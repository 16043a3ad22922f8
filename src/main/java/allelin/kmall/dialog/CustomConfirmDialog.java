/*
 * A yes/no confirmation dialog. The message, both buttons and the close icon use the app font, and
 * each button dismisses before reporting to the listener: 100 for yes, 200 for no or close.
 * setTitle also writes the title into the layout's own title view.
 */
package allelin.kmall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.util.ResourceUtil;

public class CustomConfirmDialog extends Dialog {

	ImageView dialogClose;
	TextView dialogNo;
	TextView dialogYes;
	TextView dialogContent;

	public interface ICustomDialogEventListener {
		public void customDialogEvent(int type);
	}

	/**
	 * listener is required, since every button dereferences it after dismissing.
	 */
	public CustomConfirmDialog(Context context, String message, final ICustomDialogEventListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_confirm_dialog);

		dialogClose = (ImageView) findViewById(R.id.dialogClose);
		dialogNo = (TextView) findViewById(R.id.dialogNo);
		dialogYes = (TextView) findViewById(R.id.dialogYes);
		dialogContent = (TextView) findViewById(R.id.dialogContent);

        dialogYes.setTypeface(ResourceUtil.getMyFont(context));
        dialogNo.setTypeface(ResourceUtil.getMyFont(context));
        dialogContent.setTypeface(ResourceUtil.getMyFont(context));
		dialogContent.setText(message);



		dialogClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomConfirmDialog.this.dismiss();
				listener.customDialogEvent(200);
			}
		});

		dialogYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomConfirmDialog.this.dismiss();
				listener.customDialogEvent(100);
			}
		});

		dialogNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomConfirmDialog.this.dismiss();
				listener.customDialogEvent(200);
			}
		});

		// Outside taps do not close it, but the back key still can, and that path reports nothing
		// to the listener.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Besides the window title, puts the text in tvTitle. The layout must contain that id or
	 * setText throws NullPointerException.
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(title);
	}

}
