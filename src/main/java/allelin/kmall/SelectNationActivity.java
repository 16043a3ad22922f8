/*
 * Lets the user pick a country from a list built from two parallel string-array resources, then
 * saves it with a language derived from it and restarts the app. onCreate builds one map per row
 * with keys name, code and check, and the nested adapter renders those maps, re-deriving each
 * row's check from the stored "nation" preference. Tapping a row's check icon stores its code and
 * position in preferences at once and redraws the list. The confirm button then writes the
 * language, calls AllelinUtil.setLanguage and AppUtil.restartApp. onDestroy clears is_first only
 * when the stored nation matches the chosen one.
 */
package allelin.kmall;

import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.BackPressCloseHandler;
import allelin.kmall.util.AllelinUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectNationActivity extends BaseActivity  {
    private final String TAG = SelectNationActivity.class.getSimpleName();

    ImageButton ibBack;


    Context mContext;
    Resources mRes;
    ListAdapter listAdapter;
    /**
     * Currently chosen country code; empty means nothing chosen, which the confirm button rejects.
     * Set from preferences in onCreate, on each row bind in getView, and by the row click
     * listener.
     */
    String nation = "";
    ListView lvList;
    /**
     * Row models keyed name, code and check (the string "1" or "0"), shared by the adapter,
     * resetCheck and the click listeners.
     */
    List<Map> list = null;

    /**
     * Parallel arrays: nation_code[i] is the code for nation_list[i], and the loop in onCreate
     * indexes both with the same i, so the code array must be at least as long as the name array.
     */
    String[] nation_code;
    String[] nation_list;

    TextView tvConfirm;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;

    private BackPressCloseHandler backPressCloseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_nation);
        super.onCreate(savedInstanceState);

        Toolbar myToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Same preference file name as the verification screen uses, so nation, language and
        // log_in live in one store.
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();

        backPressCloseHandler = new BackPressCloseHandler(this, myToolbar);

        mContext = this;
        mRes = getResources();

        ibBack = (ImageButton)findViewById(R.id.ibBack);

        ibBack.setVisibility(View.GONE);

        lvList = (ListView)findViewById(R.id.lvList);
        tvConfirm = (TextView)findViewById(R.id.tvConfirm);


        list = new ArrayList<Map>();

        nation_list = getResources().getStringArray(R.array.nation_list2);
        nation_code = getResources().getStringArray(R.array.nation_code);

        // Marks the row whose code equals the stored nation (case-insensitive) and preloads nation
        // with it, so an already chosen country can be confirmed without tapping again; if no code
        // matches, nation stays empty.
        for (int i=0;i<nation_list.length;i++){
            Map<String,String> map = new HashMap<String, String>();
            map.put("name",nation_list[i]);
            map.put("code",nation_code[i]);
            if ( pref.getString("nation","").equalsIgnoreCase(nation_code[i])) {
                map.put("check","1");
                nation = nation_code[i];
            }
            else
                map.put("check","0");
            list.add(map);
        }

        listAdapter = new ListAdapter(mContext,0,list);
        lvList.setAdapter(listAdapter);

        System.out.println("selected pos "+pref.getInt("nation_pos",0));
        // Scrolls to the row index saved by the last row click, or to row 0 if none was saved.
        lvList.setSelection(pref.getInt("nation_pos",0));

        checkBoxClickListener();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // is_first is cleared only when a nation was chosen and equals the stored one. Because row
        // clicks store the nation immediately, this holds after any row tap, not only after
        // confirm.
        if ( !nation.equals("") && nation.equalsIgnoreCase(pref.getString("nation","")) ) {
            editor.putBoolean("is_first", false);
            editor.commit();
        }

    }

    /**
     * finish is passed unchanged to CustomAlertDialog; the caller here passes 0.
     */
    public void showAlert(String msg, final int finish) {
        CustomAlertDialog alert = new CustomAlertDialog(SelectNationActivity.this, msg, finish);
        alert.show();
    }

    /**
     * Clears every row's check, sets the one at pos and asks the ListView to redraw; pos must be a
     * valid index into list.
     */
    public void resetCheck(int pos) {
        for (int i=0;i<nation_list.length;i++){
            list.get(i).put("check","0");
        }
        list.get(pos).put("check", "1");
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a country code to the language code saved under "language". Matching is case-sensitive:
     * "kz" and "kg" both give "ru", "bd" gives "en", and null or any unlisted code such as "KZ"
     * falls back to "kr".
     */
    public static String getLanguage(String nation) {
        if ( nation != null ) {
            switch ( nation ) {
                case "bd" :
                    return "en" ;
                case "gh" :
                    return "en" ;
                case "kh" :
                    return "kh" ;
                case "cn" :
                    return "cn" ;
                case "id" :
                    return "id" ;
                case "tp" :
                    return "id" ;
                case "kz" :
                    return "ru" ;
                case "kg" :
                    return "ru" ;
                case "mm" :
                    return "mm" ;
                case "mn" :
                    return "mn" ;
                case "ng" :
                    return "en" ;
                case "np" :
                    return "np" ;
                case "pk" :
                    return "en" ;
                case "ph" :
                    return "ph" ;
                case "ru" :
                    return "ru" ;
                case "za" :
                    return "en" ;
                case "lk" :
                    return "lk" ;
                case "th" :
                    return "th" ;
                case "uz" :
                    return "uz" ;
                case "vn" :
                    return "vn" ;
                case "etc" :
                    return "en" ;
                default :
                    return "kr";
            }
        }

        return "kr";
    }

    public void checkBoxClickListener(){
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty nation means no country was stored or clicked, so only the warning is
                // shown and nothing is saved.
                if(nation.equalsIgnoreCase("")){
                    showAlert(mRes.getString(R.string.nation_warn_nation),0);
                }
                else {
                    // commit writes synchronously, so nation and its language are stored before
                    // the language is applied, the screen is finished and the app restart is
                    // requested.
                    editor.putString("nation",nation);
                    editor.putString("language",getLanguage(nation));
                    editor.commit();
                    AllelinUtil.setLanguage(mContext);

                    finish();

                    AppUtil.restartApp(SelectNationActivity.this);
                }
            }
        });
    }



    /**
     * Adapter over the activity's list; getCount and getItem read the outer list field directly.
     * The resource id passed to super is 0 because getView inflates its own row layout.
     */
    class ListAdapter extends ArrayAdapter<Map> {
        private Context mContext;
        private LayoutInflater layoutInflater;

        public ListAdapter(Context context, Integer resourceId, List<Map> objects) {
            super(context,resourceId,objects);
            this.layoutInflater = LayoutInflater.from(context);
            this.mContext = context ;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Map getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a row or reuses one through the ViewHolder tag, fills flag, name and code, and
         * sets the check icon. Returns convertView unchanged, possibly null, when the list is
         * empty or the row map is null.
         */
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            final ListAdapter.ViewHolder viewHolder;
            Context context = parent.getContext();
            if ( list.size() == 0 )
                return convertView;

            if ( list.get(pos) == null )
                return convertView;

            if(( convertView == null)) {
                convertView = layoutInflater.inflate( R.layout.listview_nation, parent,false);
                viewHolder = new ListAdapter.ViewHolder();

                viewHolder.nationImg = (ImageView)convertView.findViewById(R.id.nationImg);
                viewHolder.nationCheck = (ImageView)convertView.findViewById(R.id.nationCheck);
                viewHolder.nationName = (TextView)convertView.findViewById(R.id.nationName);
                viewHolder.nationCode = (TextView)convertView.findViewById(R.id.nationCode);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ListAdapter.ViewHolder) convertView.getTag();
            }
            // Any exception while binding is swallowed, leaving the row partly filled; the click
            // listener below is still attached.
            try {
                int res = 0;

                // The flag drawable is looked up by name, e.g. code "th" gives country_square_th,
                // and code "etc" is redirected to country_square_others; a name with no drawable
                // yields id 0.
                res = mRes.getIdentifier("country_square_"+list.get(pos).get("code").toString(), "drawable", "allelin.kmall");

                if (list.get(pos).get("code").toString().equalsIgnoreCase("etc"))
                    res = mRes.getIdentifier("country_square_others", "drawable", "allelin.kmall");

                Picasso.with(context).load(res).into(viewHolder.nationImg);
                // The font is loaded from assets again on every bind.
                viewHolder.nationName.setTypeface(Typeface.createFromAsset(context.getAssets(), "ZAWGYI-ONE.ttf"));
                viewHolder.nationName.setText(list.get(pos).get("name").toString());
                viewHolder.nationCode.setText(list.get(pos).get("code").toString());

                // Check state and nation are re-derived from the stored nation on each bind,
                // overriding what resetCheck set. This matches the tapped row because the click
                // handler stores the code before the list redraws.
                if ( pref.getString("nation","").equalsIgnoreCase(list.get(pos).get("code").toString()) ){
                    list.get(pos).put("check", "1");
                    nation = list.get(pos).get("code").toString();
                }
                else
                    list.get(pos).put("check", "0");

                if ( list.get(pos).get("check").toString().equalsIgnoreCase("1")) {
                    Picasso.with(context).load(R.drawable.btn_check_square_on).into(viewHolder.nationCheck);
                }
                else {
                    Picasso.with(context).load(R.drawable.btn_check_square_off).into(viewHolder.nationCheck);
                }

            }
            catch (Exception e) {
            }
            // The listener is set again on each bind so a recycled row acts on its current pos.
            viewHolder.nationCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nation = list.get(pos).get("code").toString();
                    resetCheck(pos);

                    // Writes only when the code changed; nation_pos is saved so onCreate can
                    // scroll back to this row next time.
                    if ( !nation.equalsIgnoreCase( pref.getString("nation","") ) ) {
                        editor.putString("nation", nation);
                        editor.putInt("nation_pos",pos);
                        editor.commit();
                    }
                }
            });
            return convertView;
        }
        /**
         * Holds a row's child views in its tag so reuse skips findViewById.
         */
        class ViewHolder {

            ImageView nationImg;
            ImageView nationCheck;
            TextView nationName;
            TextView nationCode;

        }

    }
}
