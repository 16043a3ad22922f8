package allelin.kmall.fromabc.job.info;

import android.os.Bundle;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;

public class JobJoinListActivity extends BaseActivity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_join_list);
	}


}
