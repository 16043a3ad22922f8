/*
 * Lists the applications sent to one posting, whose idx comes from the launching Intent. onCreate
 * starts a single fetch that returns a JSON array. Each element is turned into a JobJoinData and
 * added to list, and the adapter is bound to that same list. Tapping a row opens
 * JobJoinViewActivity for that application's idx. tvNoData is shown whenever the list is empty.
 */
package allelin.kmall.fromabc.job.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.fromabc.job.JobJoinData;
import allelin.kmall.fromabc.job.JobURL;

import java.net.URL;
import java.util.ArrayList;

import net.htmlparser.jericho.Source;

import org.json.JSONArray;
import org.json.JSONException;

public class JobJoinListActivity extends BaseActivity
{
	ArrayList<JobJoinData> list = new ArrayList<>();
	ListView listView;
	JobJoinListAdapter listadapter;

	String idx = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_join_list);

		idx = getIntent().getExtras().getString("idx");

		listView = (ListView) findViewById(R.id.datalist);
		listView.setEmptyView(findViewById(R.id.tvNoData));

		// The adapter wraps the same ArrayList, so adding to list followed by notifyDataSetChanged
		// is enough to refresh the rows.
		listadapter = new JobJoinListAdapter(this, 0, list);
		listView.setAdapter(listadapter);

		new action(JobURL.getQuickListURL() + idx).execute();
	}

	private class action extends AsyncTask<String, Integer, String> {

		String url = "";

		action(String url) {
			this.url = url;
		}

		@Override
		protected void onPostExecute(String result) {

			try {

				// After a fetch failure strPage is "", which JSONArray rejects. The catch then
				// leaves the list empty, so the empty view stays visible. If a later element is
				// bad, the rows parsed before it are kept.
				JSONArray jArray = new JSONArray(result);

				for (int i = 0; i < jArray.length(); i++)
					list.add(new JobJoinData(jArray.getJSONObject(i)));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Runs even when parsing failed, so any rows added before the error still appear.
			listadapter.notifyDataSetChanged();
		}

		@Override
		protected String doInBackground(String... params) {

			String strPage = "";

			try {

				URL url = new URL(Uri.parse(this.url).toString());

				Source source = new Source(url);

				strPage = source.toString();

			} catch (Exception e) {

				System.out.println("Exception " + e.toString());

			}

			return strPage;
		}

	}

	//listview adapter
	class JobJoinListAdapter extends ArrayAdapter<JobJoinData> {

		private LayoutInflater layoutInflater;
		private ArrayList<JobJoinData> listData;
		private Context mContext;

		public JobJoinListAdapter(Context context, Integer id, ArrayList<JobJoinData> listData) {
			super(context, id, listData);
			this.listData = listData;
			layoutInflater = LayoutInflater.from(context);
			mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Inflates a row only when there is none to reuse. The holder stored in the tag saves
			// repeated findViewById calls on recycled rows.
			if (convertView == null) {

				convertView = layoutInflater.inflate(R.layout.job_join_row, parent, false);

				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				holder.llData = (LinearLayout) convertView.findViewById(R.id.llData);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final JobJoinData data = listData.get(position);

			holder.tvName.setText(data.getQj_name());
			holder.tvTitle.setText(data.getQj_title());
			holder.tvDate.setText(data.getQj_regdate());

			// Set again on every bind because a recycled row may now show a different application.
			// The final data captures the current one.
			holder.llData.setOnClickListener(v -> {
				Intent intent = new Intent(mContext, JobJoinViewActivity.class);
				intent.putExtra("idx", data.getQj_idx());
				startActivity(intent);
			});

			return convertView;
		}

		class ViewHolder {
			TextView tvName, tvTitle, tvDate;
			LinearLayout llData;
		}
	}
}
