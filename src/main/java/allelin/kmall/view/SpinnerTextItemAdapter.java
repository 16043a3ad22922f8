/*
 * Adapts a list of SpinnerTextItemData for a spinner, showing each item's description in the text1
 * view of a caller-chosen row layout for both the closed spinner and its drop-down, and can export
 * all descriptions as a String array.
 */
package allelin.kmall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import allelin.kmall.R;

import java.util.LinkedList;
import java.util.List;

public class SpinnerTextItemAdapter extends ArrayAdapter<SpinnerTextItemData> {
    Context context;
    List<SpinnerTextItemData> list;
    LayoutInflater inflater;
    int groupid;

    /**
     * viewResourceId is the row layout inflated for every row; textViewResourceId only goes to the
     * ArrayAdapter parent, and objects is kept as list and read directly by getView.
     */
    public SpinnerTextItemAdapter(Context context, int viewResourceId,int textViewResourceId,
                                  List<SpinnerTextItemData> objects)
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
        // A new row is inflated on every call, so the layout must contain a TextView with id
        // text1.
        View itemView = inflater.inflate(groupid, parent, false);
        TextView textView = (TextView) itemView.findViewById(R.id.text1);
        textView.setText(list.get(position).getItemDesc());
        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
       return getView(position, convertView, parent);
    }

    /**
     * Returns the item description of every SpinnerTextItemData
     * object as a String array.
     */
    public String[] getItemNamesAsArray(){
        List<String> listName = new LinkedList<String>();

        for(SpinnerTextItemData dataSet:list){
            listName.add(dataSet.getItemDesc());
        }
        String[] array = listName.toArray(new String[list.size()]);
        return array;
    }

}
