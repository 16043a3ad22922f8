/*
 * Adapts a list of FieldOptionsVo for a spinner, showing each option's key in the text1 view of a
 * caller-chosen row layout for both the closed spinner and its drop-down, and can export all keys
 * as a String array.
 */
package allelin.kmall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.vo.FieldOptionsVo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SpinnerTextItemOptionAdapter extends ArrayAdapter<FieldOptionsVo> {
    Context context;
    ArrayList<FieldOptionsVo> list;
    LayoutInflater inflater;
    int groupid;

    /**
     * viewResourceId is the row layout used for each row; textViewResourceId only reaches the
     * ArrayAdapter parent.
     */
    public SpinnerTextItemOptionAdapter(Context context, int viewResourceId,int textViewResourceId,
                                        ArrayList<FieldOptionsVo> objects)
    {
        super(context, textViewResourceId, objects);
        this.list=objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupid = viewResourceId;
    }

    @Override
    public View getView(int position,  View convertView,  ViewGroup parent)
    {
        // Inflates a new row on each call; the layout needs a TextView with id text1, and the user
        // sees the option key, not its value.
        View itemView = inflater.inflate(groupid, parent, false);
        TextView textView = (TextView) itemView.findViewById(R.id.text1);
        textView.setText(list.get(position).getFields_option_key());
        return itemView;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
       return getView(position, convertView, parent);
    }

    /**
     * Returns the option key of every FieldOptionsVo object
     * as a String array.
     */
    public String[] getItemNamesAsArray(){
        List<String> listName = new LinkedList<String>();

        for(FieldOptionsVo dataSet:list){
            listName.add(dataSet.getFields_option_key());
        }
        // The array has one entry per option, in list order; an empty list gives an empty array.
        String[] array = listName.toArray(new String[list.size()]);
        return array;
    }

}
