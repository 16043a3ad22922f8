/*
 * Lists ID strings in a RecyclerView, one per row. Tapping a row sends a map {"ID": that row's ID}
 * to the dialog result listener. setDialogResultListener must therefore be called before any row
 * can be tapped.
 */
package allelin.kmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import allelin.kmall.R;
import allelin.kmall.listener.OnDialogResultListener;

import java.util.ArrayList;
import java.util.HashMap;

public class IdAdapter extends RecyclerView.Adapter<IdAdapter.RecyclerViewHolder> {

    private Context context;
    private ArrayList<String> idList;
    private OnDialogResultListener dialogResultListener;

    public IdAdapter(Context context, ArrayList<String> data) {
        this.context = context;
        this.idList = data;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_kmall_id_view, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // String.valueOf turns a null entry into the text "null" instead of throwing.
        String id = String.valueOf(idList.get(position));

        holder.tvID.setText(id);
    }

    @Override
    public int getItemCount() {
        return idList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView tvID;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            tvID = itemView.findViewById(R.id.tvId);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Takes the position at click time, so it matches the list's current contents.
                    int pos = getAdapterPosition();

                    HashMap<String, String> map = new HashMap<>();
                    // Callers read the chosen ID under the key "ID".
                    map.put("ID", String.valueOf(idList.get(pos)));

                    dialogResultListener.finish(map);

                }
            });
        }
    }

    public void setDialogResultListener(OnDialogResultListener listener) {
        this.dialogResultListener = listener;
    }
}
