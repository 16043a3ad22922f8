package allelin.kmall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.R;

import java.util.List;

/**
 * Spinner adapter whose rows show an image and a text; the row layout must hold an ImageView with
 * the given id and a TextView with id spImageTextTxt. A row without an image (item id 0) shows
 * only its text.
 */
public class SpinnerImageTextAdapter extends ArrayAdapter<SpinnerImageTextItemData> {
    List<SpinnerImageTextItemData> list;
    LayoutInflater inflater;
    int groupid;
    int imageViewId;

    public SpinnerImageTextAdapter(Context context, int viewResourceId, int imageViewResourceId,
                                   List<SpinnerImageTextItemData> objects) {
        super(context, viewResourceId, objects);
        this.list = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupid = viewResourceId;
        imageViewId = imageViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row, with the spinner as parent for layout params but not
        // attached to it.
        View itemView = inflater.inflate(groupid, parent, false);
        ImageView imageView = (ImageView) itemView.findViewById(imageViewId);
        // findViewById gives null when the layout lacks either id, and the calls below then throw.
        TextView textView = (TextView) itemView.findViewById(R.id.spImageTextTxt);
        SpinnerImageTextItemData item = list.get(position);

        textView.setText(item.getText());
        // GONE rather than INVISIBLE, so the text takes the image's space.
        if (item.getItemId() != 0) {
            imageView.setImageResource(item.getItemId());
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down list uses the same row layout as the closed spinner.
        return getView(position, convertView, parent);
    }
}
