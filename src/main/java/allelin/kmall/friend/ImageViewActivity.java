/*
 * Shows every image message exchanged with one chat partner as a swipeable, zoomable pager,
 * opening at the message named by the "body" and "msg_id" extras, and lets the user save or share
 * the page on screen. onCreate reads the messages from the local database into the static
 * chatlist, which the pager adapter and the save and share buttons all index by pager position.
 * Each message body is an 18-character tag followed by either a local file path or a remote image
 * URL, and the two kinds take different load, save and share paths. setPrimaryItem keeps
 * mCurrentView and the position label in step with the visible page, and saveImageFromView depends
 * on that.
 */
package allelin.kmall.friend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.db.DbOpenHelper;
import allelin.kmall.util.AllelinFileUtil;
import allelin.kmall.util.MsgUtil;
import allelin.kmall.util.RandomStringBuilder;
import allelin.kmall.view.ViewPagerFixed;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewActivity extends BaseActivity {

	DbOpenHelper dbHelper;
	SQLiteDatabase sqlDB;
	ViewPagerFixed vpImage;
	ImagePagerAdapter adapter;
	TextView tvIndex;
	TextView tvTotal;
	LinearLayout llSave;
	LinearLayout llShare;
	String mate_id = "";
	String body = "";
	String msg_id = "";
	Context mContext;
	Resources mRes;
	boolean is_numbering = false;
	/**
	 * Image messages for the partner, in pager order. The field is static, so every instance of
	 * this activity shares it.
	 */
	public static ArrayList<ChatMessage> chatlist;
	/**
	 * One zoom attacher shared across pages: each instantiateItem replaces it, and the load
	 * callback updates whichever one is current.
	 */
	PhotoViewAttacher mAttacher;
	String shareimage = "";
	/**
	 * Root view of the page the pager last reported as primary. It is null until setPrimaryItem
	 * first runs.
	 */
	private View mCurrentView;
	private SharedPreferences pref;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_image_view);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mContext = this;
		mRes = getResources();

		setTitle();
		
		mate_id = getIntent().getStringExtra("mate_id");
		body = getIntent().getStringExtra("body");
		msg_id = getIntent().getStringExtra("msg_id");

		System.out.println(mate_id);
		System.out.println(msg_id);
		dbHelper = new DbOpenHelper(mContext);
		sqlDB = dbHelper.getReadableDatabase();

		llSave = (LinearLayout) findViewById(R.id.llSave);
		llShare = (LinearLayout) findViewById(R.id.llShare);
		vpImage = (ViewPagerFixed) findViewById(R.id.vpImage);
		chatlist = new ArrayList<ChatMessage>();
		ChatMessage chat = new ChatMessage();
		chat.sender = mate_id;
		chatlist = dbHelper.getChatImageList(sqlDB, chat);

		System.out.println(chatlist.size());
		// Linear search for the opening message, in which both body and message id must match,
		// ignoring case. If none matches, index ends equal to chatlist.size(), one past the last
		// page.
		int index = 0;
		for (ChatMessage message : chatlist) {
			if (message.body.equalsIgnoreCase(body) && msg_id.equalsIgnoreCase(message.msgid)) {
				break;
			}
			index++;
		}

		tvIndex = (TextView) findViewById(R.id.tvIndex);
		tvTotal = (TextView) findViewById(R.id.tvTotal);
		tvTotal.setText(chatlist.size() + "");

		adapter = new ImagePagerAdapter(chatlist);
		vpImage.setAdapter(adapter);
		vpImage.setCurrentItem(index);

		llSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final int current_position = vpImage.getCurrentItem();
				// strip the "[kmall_friend_img]" prefix
				String path = chatlist.get(current_position).body.substring(18);
				// A remote image has no file here, so the picture the page shows is saved instead.
				if (path.startsWith("https://chat-media.example:8444/img/chat/")) {
					saveImageFromView(path);
				} else {
					saveImage(path);
				}
			}
		});

		llShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				final int current_position = vpImage.getCurrentItem();
				// The background task reads shareimage, so it must be set before execute().
				shareimage = chatlist.get(current_position).body.substring(18);

				new shareImageTask().execute();
			}
		});

	}

	/**
	 * Runs the share off the main thread because a remote image is downloaded first. The download
	 * is copied to share_tmp.jpg in the KMALL folder, replacing any earlier copy, and that file is
	 * offered through an ACTION_SEND chooser. A local path is offered as it is. Download and URL
	 * errors are only printed.
	 */
	private class shareImageTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				System.out.println(shareimage);

				Uri uri;
				File dest = null;
				if (shareimage.startsWith("https://chat-media.example:8444/img/chat/")) {
					URL murl = null;
					String upperPath = Environment.getExternalStorageDirectory().toString();
					File dir = new File (upperPath + "/KMALL");
					try {
						murl = new URL(shareimage);
						try {
							dest = new File(dir, "share_tmp.jpg");
							FileUtils.copyURLToFile(murl, dest);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				} else {
					dest = new File(shareimage);
				}

				uri = Uri.fromFile(dest);
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpg");
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(shareIntent, "Choose"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * Copies a local image byte for byte into the KMALL folder under a new name made of "kmall_",
	 * seven random letters and the source's extension, so /x/a.png becomes something like
	 * kmall_QxwRbtM.png. The scan then registers the copy with the media store so gallery apps
	 * list it. The toast shows as soon as the scan is requested, before it reports back.
	 */
	public void saveImage(String path){
		String tmp = "";
		String fileExt = AllelinFileUtil.getExtension(path);

		tmp = new RandomStringBuilder().putLimitedChar("abcdefghijkmnlopqrstuvwxyzABCDEFGHIJKMNLOPQRSTUVWXYZ").setLength(7).build();
		String imgTime = "kmall_" + tmp + "." + fileExt;
		String root = Environment.getExternalStorageDirectory().toString();
		File KMallfile = new File (root + "/KMALL");
		File sourceFile = new File(path);
		// A missing source file saves nothing and shows no message.
		if (sourceFile.exists()) {
			try {
				FileInputStream inputstream = new FileInputStream(sourceFile);
				FileOutputStream outputstream = new FileOutputStream(KMallfile + "/" + imgTime);
				byte[] buffer = new byte[1024];
				int cnt = 0;

				// read returns -1 at end of file. Each pass writes exactly the cnt bytes read, so
				// a short final chunk is not padded.
				while ((cnt = inputstream.read(buffer, 0, 1024)) != -1) {
					outputstream.write(buffer, 0, cnt);
				}

				outputstream.close();
				inputstream.close();
				String oome[] = new String[]{KMallfile + "/" + imgTime};

				MediaScannerConnection.scanFile(mContext, oome, null, new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});
				MsgUtil.showToast(mContext, mRes.getString(R.string.friend_chat_img_save_success));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Saves the bitmap the visible page shows, not the source, so the result is the resized image
	 * Picasso loaded. It is re-encoded as JPEG at quality 100 but keeps the source's extension in
	 * the file name.
	 */
	public void saveImageFromView(String path){
		String tmp = "";
		String fileExt = AllelinFileUtil.getExtension(path);

		tmp = new RandomStringBuilder().putLimitedChar("abcdefghijkmnlopqrstuvwxyzABCDEFGHIJKMNLOPQRSTUVWXYZ").setLength(7).build();
		String imgTime = "kmall_" + tmp + "." + fileExt;
		String root = Environment.getExternalStorageDirectory().toString();
		File KMallfile = new File(root + "/KMALL");

		try {
			// mCurrentView comes from setPrimaryItem, so the bitmap is the one on the visible page
			// and not one at a neighbouring position the pager keeps alive.
			Bitmap btm = ((BitmapDrawable) ((ImageView) mCurrentView.findViewById(R.id.ivPageImage)).getDrawable()).getBitmap();
			FileOutputStream outputstream = new FileOutputStream(root + "/KMALL/" + imgTime);

			if (!AllelinFileUtil.getExtension(path).equalsIgnoreCase("gif")) {
				btm.compress(Bitmap.CompressFormat.JPEG, 100, outputstream);
			}
			String oome[] = new String[]{root + "/KMALL/" + imgTime};

			MediaScannerConnection.scanFile(mContext, oome, null, new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String path, Uri uri) {
					Log.i("ExternalStorage", "Scanned " + path + ":");
					Log.i("ExternalStorage", "-> uri=" + uri);
				}
			});
			MsgUtil.showToast(mContext, mRes.getString(R.string.friend_chat_img_save_success));
		} catch (Exception e) {
			// also a page whose picture has not loaded (or a gif page, which loads none)
			e.printStackTrace();
		}
	}

	/**
	 * Makes the same download-or-local choice and sends the same share intent as shareImageTask,
	 * but runs on the calling thread.
	 */
	public void shareImage(String path) {
		File tmpshare = null;
		System.out.println(path);
		if (path.startsWith("https://chat-media.example:8444/img/chat/")) {
			URL murl = null;
			String upperPath = Environment.getExternalStorageDirectory().toString();
			File dir = new File (upperPath + "/KMALL");
			try {
				murl = new URL(path);
				try {
					tmpshare = new File(dir, "share_tmp.jpg");
					FileUtils.copyURLToFile(murl, tmpshare);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else {
			tmpshare = new File(path);
		}

		Uri uri = Uri.fromFile(tmpshare);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(shareIntent, "Choose"));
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

	public void setTitle() {
	}

	/**
	 * Builds one page per message on demand. The page's root view is itself the key object, so
	 * isViewFromObject compares the view with it and destroyItem removes that view.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private ArrayList<ChatMessage> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<ChatMessage> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj){
			container.removeView((View) obj);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		/**
		 * The pager calls this for the page now in front. It records that page's root for
		 * saveImageFromView and shows its 1-based position, so item 0 shows "1" beside the total.
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object obj) {
			System.out.println("setPrimaryItem " + position);
			mCurrentView = (View) obj;
			tvIndex.setText(((vpImage.getCurrentItem()) + 1)+"");
		}


		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			System.out.println("restoreState");
		}

		/**
		 * Returning null here and ignoring restoreState means the pager keeps no state of its own.
		 * After recreation, onCreate takes the start page from the intent extras again.
		 */
		@Override
		public Parcelable saveState() {
			System.out.println("saveState");
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.pager_chat_img, view, false);
			final ImageView ivPageImage = (ImageView) imageLayout.findViewById(R.id.ivPageImage);

			try {
				// After a successful load, the shared attacher recomputes its zoom bounds for the
				// new drawable. A new attacher is created here only if none exists yet.
				Callback callback = new Callback() {
					@Override
					public void onSuccess() {
						if (mAttacher != null) {
							mAttacher.update();
						} else {
							mAttacher = new PhotoViewAttacher(ivPageImage);
						}
					}

					@Override
					public void onError() {

					}
				};
				String path = images.get(position).body.substring(18);
				mAttacher = new PhotoViewAttacher(ivPageImage);
				// A gif path loads no picture: the view is cleared and only given a fixed size of
				// 960 by 960 pixels.
				if (path.endsWith(".gif")) {
					Glide.with(mContext).clear(ivPageImage);

					ivPageImage.setVisibility(View.GONE);
					ivPageImage.setLayoutParams(new LinearLayout.LayoutParams(960, 960));
					ivPageImage.setVisibility(View.VISIBLE);
				} else {
					// Remote and local images are told apart by the body prefix: a URL is loaded
					// directly, a path through a file Uri. Both are resized to the _150sdp width
					// with height 0, which keeps the aspect ratio.
					if (images.get(position).body.startsWith("[kmall_friend_img]https://chat-media.example:8444/img/chat/")) {
						Picasso.with(mContext)
								.load(path)
								.tag(mContext)
								.resize(mContext.getResources().getDimensionPixelSize(R.dimen._150sdp), 0)
								.into(ivPageImage, callback);
					} else {
						Picasso.with(mContext)
								.load(Uri.fromFile(new File(path)))
								.tag(mContext)
								.resize(mContext.getResources().getDimensionPixelSize(R.dimen._150sdp), 0)
								.into(ivPageImage, callback);
					}
				}
				is_numbering = false;
				view.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			} catch (Exception e) {

			}
			return imageLayout;
		}
	}
}
