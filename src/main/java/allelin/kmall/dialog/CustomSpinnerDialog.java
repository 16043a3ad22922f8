/*
 * Shows a single-choice list through AlertDialog.Builder and copies the chosen index into a given
 * Spinner. The constructor only stores its arguments. Nothing appears until open() is called, and
 * open() builds and shows a separate AlertDialog, not this Dialog.
 */
package allelin.kmall.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.Spinner;

import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.SpannableStringUtil;

public class CustomSpinnerDialog extends Dialog {
    private CharSequence[] itemNames;
    private String title;
    private Context context;
    private Spinner spTarget;


    public CustomSpinnerDialog(Context context, String title, CharSequence[] itemNames, Spinner spTarget) {
        super(context);

        this.context = context;
        this.title = title;
        this.itemNames = itemNames;
        this.spTarget = spTarget;
    }

    /**
     * Each call builds and shows a fresh AlertDialog. For nation code "MM" or "mm", the title uses
     * a font loaded from the asset ZAWGYI-ONE.ttf; any other code gets a plain title. getNation
     * must not return null, because a switch on a null String throws NullPointerException.
     */
    public void open() {
        PrefUtil prefUtil = new PrefUtil(context);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        switch (prefUtil.getNation()) {
            case "MM":
            case "mm":
                Typeface typeNew = Typeface.createFromAsset(context.getAssets(), "ZAWGYI-ONE.ttf");
                alertDialogBuilder.setTitle(SpannableStringUtil.createCustomFontString(title, typeNew, context));
                break;
            default:
                alertDialogBuilder.setTitle(title);
                break;
        }
        // A checked index of -1 means nothing starts selected. Picking item which moves the
        // spinner to that position with animation off and then closes the list.
        alertDialogBuilder.setSingleChoiceItems(itemNames, -1, (dialog, which) -> {
            this.spTarget.setSelection(which, false);
            dialog.dismiss();
        });

        alertDialogBuilder.create().show();
    }
}
