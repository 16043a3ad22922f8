/*
 * Shows the image files of one folder, named by the "path" extra, as a newest-first grid where the
 * user ticks up to ten pictures and sends their paths back to the caller. onCreate lists and
 * filters the files into list, a list of maps that the adapter draws and the click listeners
 * change in place. Tapping a cell flips its map's "is_check" flag between "y" and "n" and moves
 * the shared selected counter, which tvCount shows. The insert button joins the ticked paths with
 * commas and finishes with result code 791; cancel or back finishes with no result.
 */
package allelin.kmall.friend;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Gallery_folder View
 */
public class GalleryGridActivity extends BaseActivity {

	String path = "";
	GridView gvList;
	Context mContext;
	Resources mRes;
	public ListAdapter listAdapter;
	/**
	 * One map per shown image: "path" holds the absolute File and "is_check" holds "y" or "n".
	 * List order is grid order, and both the adapter and the insert button read it.
	 */
	ArrayList<HashMap> list = new ArrayList<HashMap>();
	TextView tvCount;
	TextView tvTotal;
	TextView tvCancel;
	TextView tvInsert;
	/**
	 * Number of maps whose is_check is "y". The cell click listener keeps it in step and caps it
	 * at ten; the insert button reads it to refuse an empty pick.
	 */
	int selected = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_grid);

		mContext = this;
		mRes = getResources();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().getThemedContext();

		ImageView ivLogo = (ImageView) findViewById(R.id.ivLogo);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivLogo.setVisibility(View.GONE);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(mRes.getString(R.string.friend_chat_img_title));
		
		ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		setTitle();
		path = getIntent().getStringExtra("path");

		gvList = (GridView) findViewById(R.id.gvList);
		tvCount = (TextView) findViewById(R.id.tvCount);
		tvTotal = (TextView) findViewById(R.id.tvTotal);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvInsert = (TextView) findViewById(R.id.tvInsert);

		mRes.getStringArray(R.array.image);

		File[] filelist = new File(path).listFiles();
		// newest first
		Arrays.sort(filelist, new Comparator<File>() {
			public int compare(File obj1, File obj2) {
				if (obj1.lastModified() > obj2.lastModified()) {
					return -1;
				} else if (obj1.lastModified() < obj2.lastModified()) {
					return 1;
				} else {
					return 0;
				}
			}
		});

		// Only names that end in a listed image extension get a map, so "notes.txt" or a name with
		// no extension is dropped. The name is lowercased and the pattern is case-insensitive as
		// well, so "IMG.JPG" and "img.jpg" both match. Each new map starts unticked.
		for (File temp : filelist) {
			String imageext = temp.getName().toLowerCase();
			if (imageext.matches("^.*\\.(?i)(bmp|cmx|cod|gif|ico|ief|jpe|jpeg|jpg|jfif|pbm|pgm|png|pnm|ppm|ras|rgb|svg|tif|tiff|xbm|xpm|xwd|webp)$")) {
				HashMap map = new HashMap();
				map.put("path", temp.getAbsoluteFile());
				map.put("is_check", "n");
				list.add(map);
			}
		}

		gvList = (GridView) findViewById(R.id.gvList);
		// The 0 resource id is never used, because getView inflates its own cell layout.
		listAdapter = new ListAdapter(mContext, 0, list);
		gvList.setAdapter(listAdapter);

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		tvInsert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (selected < 1) {
					showAlert(mRes.getString(R.string.friend_chat_img_alert), 0);
				} else {
					// Paths are joined in list order (newest first), not in the order they were
					// ticked: ticks on the third cell and then the first give "first,third", with
					// no trailing comma.
					String allpath = "";
					for (HashMap map : list) {
						if (map.get("is_check").toString().equalsIgnoreCase("y")) {
							if (allpath.equalsIgnoreCase("")) {
								allpath = map.get("path").toString();
							} else {
								allpath += "," + map.get("path").toString();
							}
						}
					}

					Intent resultIntent = new Intent();
					resultIntent.putExtra("img", allpath);
					// The caller tells this result apart by code 791 and reads the joined paths
					// from the "img" extra.
					setResult(791, resultIntent);
					finish();
				}
			}
		});

	}

	/**
	 * Draws each map as a thumbnail cell. getCount and getItem read the activity's list field
	 * directly.
	 */
	class ListAdapter extends ArrayAdapter<HashMap> {

		private LayoutInflater layoutInflater;
		private Context mContext;
		SQLiteDatabase sqlDB;

		public ListAdapter(Context context, Integer textViewResourceId,
						   List<HashMap> objects) {
			super(context, textViewResourceId, objects);
			layoutInflater = LayoutInflater.from(context);
			mContext = context;
		}

		class ViewHolder {
			FrameLayout flItem;
			ImageView ivImage;
			ImageView ivCheck;
			TextView tvFileName;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public HashMap getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			final Context context = parent.getContext();
			final ViewHolder holder;
			// A recycled cell gets its ViewHolder back from the tag, so the findViewById lookups
			// run only once per inflated cell.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.gridview_gallery, parent, false);
				holder = new ViewHolder();
				holder.flItem = (FrameLayout)convertView.findViewById(R.id.flItem);
				holder.ivImage = (ImageView)convertView.findViewById(R.id.ivImage);
				holder.ivCheck = (ImageView)convertView.findViewById(R.id.ivCheck);
				holder.tvFileName = (TextView) convertView.findViewById(R.id.tvFileName);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (list.size() != 0) {
				if (list.get(pos) != null) {
					try {
						// Clearing first cancels any load still pending on the recycled cell, so a
						// late result for an earlier position cannot land in this one.
						Glide.with(context).clear(holder.ivImage);
						Glide.with(context)
								.asBitmap()
								.load(list.get(pos).get("path").toString())
								.into(holder.ivImage);

					} catch (Exception e) {
						System.out.println(e.toString());
					}

					// The tick image is set again from the map on every bind, because a recycled
					// cell still shows the state of the position it held before.
					if (list.get(pos).get("is_check").toString().equalsIgnoreCase("y")) {
						Glide.with(context)
								.asBitmap()
								.load(R.drawable.btn_check_circle_on)
								.into(holder.ivCheck);

					} else {
						Glide.with(context)
								.asBitmap()
								.load(R.drawable.btn_check_circle_off)
								.into(holder.ivCheck);

					}

					holder.tvFileName.setText(list.get(pos).get("path").toString());

					// The listener is replaced on each bind so that it captures the current pos.
					// It edits the map in place, so a tick survives scrolling away and back.
					holder.flItem.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (list.get(pos).get("is_check").toString().equalsIgnoreCase("y")) {
								Glide.with(context).clear(holder.ivCheck);

								list.get(pos).put("is_check", "n");
								Glide.with(context)
										.asBitmap()
										.load(R.drawable.btn_check_circle_off)
										.into(holder.ivCheck);
								selected--;
							} else {
								// Adding is refused once ten are ticked. At selected 9 the tap
								// goes through and makes it 10; at 10 the alert shows and nothing
								// changes, tvCount included.
								if (selected > 9) {
									showAlert(mRes.getString(R.string.friend_chat_img_alert2), 0);
									return;
								} else {
									Glide.with(context).clear(holder.ivCheck);

									list.get(pos).put("is_check", "y");
									Glide.with(context)
											.asBitmap()
											.load(R.drawable.btn_check_circle_on)
											.into(holder.ivCheck);
									selected++;
								}
							}
							tvCount.setText(selected + "");
						}
					});

				}
			}
			return convertView;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void showAlert(String text, int type) {
		CustomAlertDialog alert = new CustomAlertDialog(GalleryGridActivity.this, text, type);
		alert.show();
	}

	public void setTitle() {
	}

}
