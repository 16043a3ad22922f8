/*
 * Shows a list of ids in a title-less dialog and reports a tap to the listener as a one-entry map.
 * A pick does not dismiss the dialog, so closing it is left to the listener or the user.
 */
package allelin.kmall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import allelin.kmall.R;
import allelin.kmall.listener.OnDialogResultListener;

/**
 * Lists the K mall ids registered to this phone; the picked id goes back to the listener under
 * the key "ID".
 */
public class KmallLogInDialog extends Dialog {

    /**
     * The adapter and the click handler both read this same list, so a tapped position always
     * names the id shown at that row.
     */
    private final ArrayList<String> idList;
    private OnDialogResultListener mDialogResultListener;

    public KmallLogInDialog(Activity activity, ArrayList<String> idList) {
        super(activity);
        this.idList = idList;
    }

    /**
     * The listener is read at click time, so it can be set before or after show; without one, taps
     * do nothing.
     */
    public void setDialogResultListener(OnDialogResultListener listener) {
        this.mDialogResultListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_kmall_log_in);

        ListView lvId = (ListView) findViewById(R.id.lvId);
        lvId.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, idList));
        lvId.setOnItemClickListener((parent, view, position, id) -> {
            if (mDialogResultListener != null) {
                HashMap<String, String> result = new HashMap<>();
                // position indexes idList directly; for example, tapping the third row returns
                // idList.get(2).
                result.put("ID", idList.get(position));
                mDialogResultListener.finish(result);
            }
        });
    }
}
