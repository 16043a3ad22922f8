/*
 * Feeds a Spinner with card label strings, drawing the closed view and the drop-down rows the same
 * way: the adapter inflates its layout and writes the list entry into the TextView with id text1.
 */
package allelin.kmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import allelin.kmall.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EasyPaySpinnerAdapter extends ArrayAdapter<String> {

    private Context context;
    private ArrayList<String> cardList;
    private int textViewResourceId;

    public EasyPaySpinnerAdapter(@NonNull Context context, int resource, int textViewResourceId, ArrayList<String> cardList) {
        super(context, textViewResourceId, cardList);

        this.context = context;

        this.cardList = cardList;
        // Holds the constructor's resource argument, not its textViewResourceId, and getView
        // inflates this layout.
        this.textViewResourceId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;

        // Reuses convertView when one is given and inflates a new row only when it is null.
        if(view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(textViewResourceId, parent, false);
        }

        TextView tvName = view.findViewById(R.id.text1);
        tvName.setText(cardList.get(position));

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows reuse getView, so they look like the closed spinner.
        return getView(position, convertView, parent);
    }

    /**
     * Copies the card labels into a new String array in list order; an empty list yields a
     * zero-length array.
     */
    public String[] getCardInfoAsArray() {
        List<String> countriesList = new LinkedList<>();

        for(int i = 0; i < cardList.size(); i++) {
            countriesList.add(cardList.get(i));
        }

        String[] items = countriesList.toArray(new String[countriesList.size()]);

        return items;
    }
}
