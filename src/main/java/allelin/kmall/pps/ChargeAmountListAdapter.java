package allelin.kmall.pps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * PPS 충전 금액 스피너 (amounts by their "productName" entry).
 * The spinner only holds the data; CustomSpinnerDialog shows the names from
 * getMvnoNamesAsArray() and sets the chosen position back on the spinner.
 */
public class ChargeAmountListAdapter extends ArrayAdapter<Map<String, Object>> {
    List<Map<String, Object>> list;
    LayoutInflater inflater;
    int groupid;
    int textViewId;

    public ChargeAmountListAdapter(Context context, int viewResourceId, int textViewResourceId, List<Map<String, Object>> objects) {
        // list is the same object given to super, so changes through the adapter show in
        // getMvnoNamesAsArray too.
        super(context, textViewResourceId, objects);
        this.list = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupid = viewResourceId;
        textViewId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; new rows are inflated from viewResourceId, with the text in
        // textViewResourceId.
        View itemView = convertView != null ? convertView : inflater.inflate(groupid, parent, false);
        TextView textView = (TextView) itemView.findViewById(textViewId);
        textView.setText(getName(list.get(position)));
        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows look the same as the closed spinner.
        return getView(position, convertView, parent);
    }

    private String getName(Map<String, Object> dataSet) {
        // A missing key gives the text "null"; a number gives its digits.
        return String.valueOf(dataSet.get("productName"));
    }

    /**
     * The shown name of every item, in list order.
     */
    public String[] getMvnoNamesAsArray() {
        List<String> listName = new LinkedList<String>();
        for (Map<String, Object> dataSet : list) {
            listName.add(getName(dataSet));
        }
        // Names keep list order, so a position chosen in the dialog is the same position on the
        // spinner.
        return listName.toArray(new String[list.size()]);
    }
}
