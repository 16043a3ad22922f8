/*
 * A modal alert that shows one message with a close icon and a confirm button. Each constructor
 * inflates the same layout through the overridden setContentView. That override loads the app
 * font, makes the dialog non-cancelable and applies the font to every TextView in the tree. The
 * constructors differ only in what the buttons do after dismissing: nothing, finish or exit
 * according to a close-type code, or report a code to a listener.
 */
package allelin.kmall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.util.ResourceUtil;

public class CustomAlertDialog extends Dialog {

	ImageView dialogClose;
	TextView dialogConfirm;
	TextView dialogContent;

	/**
	 * Static, so all instances share the font loaded last. setContentView sets it before the tree
	 * walk reads it.
	 */
	private static Typeface mTypeface;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Must come before setGlobalFont, which reads this field.
        mTypeface  = ResourceUtil.getMyFont(getContext());
        View view = findViewById(android.R.id.content);
        // Every constructor goes through this override, so the back key cannot cancel any variant.
        setCancelable(false);
        setGlobalFont(view);
    }

    /**
     * Depth-first walk: each child that is a TextView gets the font, then each child is recursed
     * into, so nested groups are covered. A null or non-group view ends the branch.
     */
    private void setGlobalFont(View view){
        if(view!=null){
            if(view instanceof ViewGroup){
                ViewGroup vg = (ViewGroup)view;
                int vgCnt = vg.getChildCount();
                for(int i=0;i<vgCnt;i++){
                    View v = vg.getChildAt(i);
                    if(v instanceof TextView){
                        ((TextView)v).setTypeface(mTypeface);
                    }
                    setGlobalFont(v);
                }
            }
        }
    }

	public CustomAlertDialog(final Context mContext, String message, final int closetype) {
		super(mContext);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_dialog);

		dialogClose = (ImageView) findViewById(R.id.dialogClose);
		dialogConfirm = (TextView) findViewById(R.id.dialogConfirm);
		dialogContent = (TextView) findViewById(R.id.dialogContent);

        dialogConfirm.setTypeface(ResourceUtil.getMyFont(mContext));
        dialogContent.setTypeface(ResourceUtil.getMyFont(mContext));
		dialogContent.setText(message);

		dialogClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomAlertDialog.this.dismiss();
				// closetype 100 also finishes the host activity. 9999 finishes it and the
				// activities below it with the same affinity, then ends the process. Any other
				// value only dismisses. Both casts need mContext to be an Activity.
				if(closetype == 100){
					((Activity) mContext).finish();
				}else if(closetype == 9999){
					((Activity) mContext).finishAffinity();
					System.exit(0);
				}
			}
		});

		dialogConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomAlertDialog.this.dismiss();
				if(closetype == 100){
					((Activity) mContext).finish();
				}else if(closetype == 9999){
					((Activity) mContext).finishAffinity();
					System.exit(0);
				}
			}
		});

		// closetype 300 only turns the message text red; its buttons just dismiss.
		if(closetype == 300) {
			dialogContent.setTextColor(mContext.getResources().getColor(R.color.red));
		}

		// With setCancelable(false) from setContentView, the dialog closes only through its two
		// buttons.
		setCanceledOnTouchOutside(false);
	}

    /**
     * Plain variant: both buttons only dismiss.
     */
    public CustomAlertDialog(final Context mContext, String message) {
        super(mContext);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_alert_dialog);

        dialogClose = (ImageView) findViewById(R.id.dialogClose);
        dialogConfirm = (TextView) findViewById(R.id.dialogConfirm);
        dialogContent = (TextView) findViewById(R.id.dialogContent);

        dialogConfirm.setTypeface(ResourceUtil.getMyFont(mContext));
        dialogContent.setTypeface(ResourceUtil.getMyFont(mContext));
        dialogContent.setText(message);

        dialogClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomAlertDialog.this.dismiss();
            }
        });

        dialogConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomAlertDialog.this.dismiss();
            }
        });

        setCanceledOnTouchOutside(false);
    }

	public interface ICustomDialogEventListener {
		public void customDialogEvent(int type);
	}

	/**
	 * Listener variant: close reports 200 and confirm reports 100, each after dismissing. A null
	 * listener makes the click throw.
	 */
	public CustomAlertDialog(final Context mContext, String message, final ICustomDialogEventListener listener) {
		super(mContext);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_dialog);

		dialogClose = (ImageView) findViewById(R.id.dialogClose);
		dialogConfirm = (TextView) findViewById(R.id.dialogConfirm);
		dialogContent = (TextView) findViewById(R.id.dialogContent);

        dialogConfirm.setTypeface(ResourceUtil.getMyFont(mContext));
        dialogContent.setTypeface(ResourceUtil.getMyFont(mContext));
		dialogContent.setText(message);

        dialogClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomAlertDialog.this.dismiss();
				listener.customDialogEvent(200);
			}
		});

		dialogConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomAlertDialog.this.dismiss();
				listener.customDialogEvent(100);
			}
		});

		setCanceledOnTouchOutside(false);
	}

	/**
	 * Dismisses when given either button, printing a trace line first.
	 */
	public void onClick(View v) {
		System.out.println("on click");
		if (v == dialogClose || v == dialogConfirm) {
			CustomAlertDialog.this.dismiss();
		}
	}
}
