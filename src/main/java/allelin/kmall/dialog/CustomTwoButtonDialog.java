/*
 * Asks a yes/no question in a title-less dialog and reports the answer through a required
 * listener. Each button dismisses first and then calls the listener. An outside touch does not
 * close the dialog, but a back-key cancel would close it without any callback, because cancelable
 * is left at its default.
 */
package allelin.kmall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.util.ResourceUtil;

public class CustomTwoButtonDialog extends Dialog {

	TextView dialogNo;
	TextView dialogYes;
	TextView dialogContent;

	public interface ICustomDialogEventListener {
		public void customDialogEvent(int eventType);
	}

    /**
     * The listener is called without a null check, so it must be supplied. The app font is fetched
     * separately for each of the three views and set on both buttons and the message.
     */
    public CustomTwoButtonDialog(Context context, String message, final ICustomDialogEventListener onCustomDialogEventListener) {
        super(context);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_two_button);

        dialogNo = (TextView) findViewById(R.id.dialogNo);
        dialogYes = (TextView) findViewById(R.id.dialogYes);
		dialogContent = (TextView) findViewById(R.id.dialogContent);
		dialogYes.setTypeface(ResourceUtil.getMyFont(context));
		dialogNo.setTypeface(ResourceUtil.getMyFont(context));
		dialogContent.setTypeface(ResourceUtil.getMyFont(context));

		// Enter the message into the dialog
		dialogContent.setText(message);
        

		// yes -> 100, no -> 200
		dialogYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onCustomDialogEventListener.customDialogEvent(100);
			}
		});

		dialogNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onCustomDialogEventListener.customDialogEvent(200);
			}
		});

        // Disables closing on an outside touch, so an answer normally comes from one of the two
        // buttons.
        this.setCanceledOnTouchOutside(false);
    }

}
