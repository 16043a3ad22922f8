/*
 * Shows a pickable list of nations built from two parallel string-array resources, pairing each
 * name with its code in a map. Each row shows a flag drawable found from the code, plus the name
 * and the code. Tapping a row hands the code and name back to the caller as a RESULT_OK result and
 * closes the screen. The adapter reads the activity's list field directly, and checks the
 * "language" preference on every bind to pick the name font.
 */
package allelin.kmall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardNationActivity extends BaseActivity {

    ListView lvList;
    ListAdapter listAdapter;
    Context mContext;
    Resources mRes;

    /**
     * Parallel arrays: index i of nation_list is the name whose code sits at index i of
     * nation_code.
     */
    String[] nation_list;
    String[] nation_code;

    ImageButton ibBack;

    /**
     * Each map holds "name" and "code" string values; the adapter reads both by these keys.
     */
    List<Map> list = null;

    private SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_nation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The "language" key read in getView comes from this file.
        pref             = this.getSharedPreferences("KMALL",  MODE_PRIVATE);
        editor           = pref.edit();

        mContext = this;
        mRes     = getResources();

        ibBack = (ImageButton)findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lvList = (ListView) findViewById(R.id.lvList);
        list = new ArrayList<Map>();

        nation_list     = getResources().getStringArray(R.array.nation_list);
        nation_code     = getResources().getStringArray(R.array.nation_code);

        // The bound is length-1, so the last name is not added: with 5 names, rows 0 to 3 are
        // built. nation_code needs at least as many entries as the indices used here.
        for (int i = 0; i < nation_list.length-1; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", nation_list[i]);
            map.put("code", nation_code[i]);

            list.add(map);
        }

        // Resource 0 is never inflated, because getView inflates list_card_nation itself.
        listAdapter = new ListAdapter(mContext, 0, list);

        lvList.setAdapter(listAdapter);

    }

    class ListAdapter extends ArrayAdapter<Map> {
        private Context mContext;

        private LayoutInflater layoutInflater;
        public ListAdapter(Context context, Integer resource, List<Map> objects) {
            super(context, resource, objects);

            this.layoutInflater    =  LayoutInflater.from(context);
            this.mContext          =  context;
        }

        @Override
        public int getCount() {
            // Counts the activity's list, the same list passed to super, so both views of the data
            // agree.
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Map getItem(int position) {
            return list.get(position);
        }

        @Override
        public View getView(int pos, final View convertView, ViewGroup parent) {

            final Context context = parent.getContext();
            View view =convertView;
            ViewHolder viewHolder;

            // With no entries or a null entry, convertView is returned unchanged, which may be
            // null.
            if (list.size()==0 || list.get(pos) == null) {
                return view;
            }
            // A new row looks up its child views once and stores them in the tag. Recycled rows
            // take them back from the tag instead of searching again.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.list_card_nation, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nationImg    = (ImageView) view.findViewById(R.id.nationImg);
                viewHolder.nationName   = (TextView) view.findViewById(R.id.nationName);
                viewHolder.nationCode   = (TextView) view.findViewById(R.id.nationCode);
                viewHolder.llItem       = (LinearLayout) view.findViewById(R.id.llItem);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            try {
                // flag drawable is looked up by nation code, e.g. country_square_<code>
                int resID = mRes.getIdentifier("country_square_" + list.get(pos).get("code").toString(), "drawable", "allelin.kmall");

                // getIdentifier gives 0 when no drawable matches the code.
                Glide.with(context).load(resID).diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform().into(viewHolder.nationImg);
                viewHolder.nationName.setText(list.get(pos).get("name").toString());
                viewHolder.nationCode.setText(list.get(pos).get("code").toString());

                // The listener is set again on every bind, so a recycled row returns the entry at
                // its current pos and not the one it first showed.
                viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("nation_code", list.get(pos).get("code").toString());
                        returnIntent.putExtra("nation_name", list.get(pos).get("name").toString());
                        setResult(RESULT_OK,returnIntent);
                        finish();
                    }
                });

                // The language defaults to "kr". Only "mm" or "my" switches the name to the
                // bundled font. In other cases the typeface is left as is, so a recycled row keeps
                // its earlier font.
                if ("mm".equals(pref.getString("language", "kr"))  || "my".equals(pref.getString("language", "kr"))) {
                    viewHolder.nationName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "ZAWGYI-ONE.ttf"));
                }

            } catch (Exception e) {
            }
            return view;
        }

        /**
         * Holds a row's child views so that rebinding needs no findViewById calls.
         */
        class ViewHolder {
            ImageView nationImg;
            TextView  nationName;
            TextView  nationCode;
            LinearLayout llItem;

        }
    }

}
