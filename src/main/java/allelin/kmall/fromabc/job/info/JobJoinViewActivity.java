/*
 * Shows the details of one application, whose idx comes from the launching Intent. onCreate
 * fetches its JSON from the view endpoint, and action fills the text views on the UI thread. The
 * age is shown with a suffix string. Gender codes GE01 and GE02 map to their string resources, and
 * any other code leaves tvGender as the layout set it.
 */
package allelin.kmall.fromabc.job.info;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.fromabc.job.JobJoinData;
import allelin.kmall.fromabc.job.JobURL;

import java.net.URL;

import net.htmlparser.jericho.Source;

import org.json.JSONException;
import org.json.JSONObject;

public class JobJoinViewActivity  extends BaseActivity
{
	TextView tvTitle;
	TextView tvName;
	TextView tvAge;
	TextView tvGender;
	TextView tvPhone;
	TextView tvIntroduce;
	TextView tvDate;

	String idx = "";

	JobJoinData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_join_view);

		idx = getIntent().getExtras().getString("idx");

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvName = (TextView) findViewById(R.id.tvName);
		tvAge = (TextView) findViewById(R.id.tvAge);
		tvGender = (TextView) findViewById(R.id.tvGender);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
		tvDate = (TextView) findViewById(R.id.tvDate);

		new action(JobURL.viewQuickURL() + idx).execute();
	}

	private class action extends AsyncTask<String, Integer, String> {

		String url = "";

		action(String url) {
			this.url = url;
		}

		@Override
		protected void onPostExecute(String result) {

			// After a failed fetch or an empty reply, every field keeps its layout text.
			if (result == null || result.equalsIgnoreCase("")) 
				return;

			try {

				JSONObject json = new JSONObject(result);
				data = new JobJoinData(json);

				tvTitle.setText(data.getQj_title());
				tvName.setText(data.getQj_name());
				// Adds the job_age resource string after the age, so age "25" shows as 25 with
				// that suffix.
				tvAge.setText(data.getQj_age() + getResources().getString(R.string.job_age));

				// The match ignores case. If neither check matches, tvGender is left unchanged.
				if(data.getQj_gender().equalsIgnoreCase("GE01")) // 여
					tvGender.setText(getResources().getString(R.string.ge01));
				if(data.getQj_gender().equalsIgnoreCase("GE02"))  // 남
					tvGender.setText(getResources().getString(R.string.ge02));

				tvPhone.setText(data.getQj_phone());
				tvIntroduce.setText(data.getQj_introduction());
				tvDate.setText(data.getQj_regdate());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			String strPage = "";

			try {

				// A malformed address or failed read is caught below and leaves strPage as "".
				URL url = new URL(Uri.parse(this.url).toString());

				Source source = new Source(url);

				strPage = source.toString();

			} catch (Exception e) {

				System.out.println("Exception " + e.toString());

			}

			return strPage;
		}

	}
}
