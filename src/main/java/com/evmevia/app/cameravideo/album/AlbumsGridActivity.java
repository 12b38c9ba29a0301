/*
 * Shows the images that PhotoUpAlbumHelper reports in a grid of square cells, decoding each
 * thumbnail on a background AsyncTask and keeping the results in a static bitmap map. initView
 * builds the adapter, the listeners and the display metrics, and then initData starts the helper,
 * whose callback replaces the list, refreshes the grid and writes a "(n/total)" header. Each
 * cell's running task is linked to its ImageView through a LoadedDrawable, so a reused cell can
 * cancel a stale load and a late result for another image is dropped. Scrolling recycles cached
 * bitmaps for items off screen, and tapping a cell opens AlbumsActivity.
 */
package com.evmevia.app.cameravideo.album;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.base.BaseActivity;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.album.vo.PhotoUpAlbumHelper;
import com.evmevia.app.cameravideo.album.vo.PhotoUpImageItem;
import com.evmevia.app.utils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumsGridActivity extends BaseActivity implements AbsListView.OnScrollListener {
	private PhotoUpAlbumHelper photoUpAlbumHelper;
	private DisplayMetrics dm;
	/**
	 * Read from the "position" intent extra with a default of 0, and shown 1-based in the header.
	 */
	private int position = 0;
	/**
	 * Number of columns that cell sizes are divided by; when it is 5, cells are sized from the
	 * screen height instead of the width.
	 */
	private int imageCol = 3;
	/**
	 * Starts empty so the adapter reports 0 cells until the helper callback swaps in its list.
	 */
	private List<PhotoUpImageItem> thumnailslist = null;
	private GridImageAdapter gridImageAdapter;
	private Bitmap ic_gf_default_photo;
	/**
	 * Static, so it is shared by every instance and outlives the activity. Entries leave it only
	 * through recycleBitmapCaches. Keys are the decimal form of the parsed image id. Synchronized,
	 * as the load tasks fill it from their background threads.
	 */
	public static Map<String, Bitmap> gridviewBitmapCaches = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	@InjectView(R.id.myGrid)
	GridView myGrid;
	@InjectView(R.id.header_title)
	TextView headerTitle;
	@InjectView(R.id.btn_header_left)
	Button btnHeaderLeft;
	@InjectView(R.id.btn_header_right)
	Button btnHeaderRight;

	@Override
	protected int getLayoutId() {
		return R.layout.album_grid_activity;
	}

	@Override
	public void initView() {
		ic_gf_default_photo = BitmapUtils.decodeSampledBitmapFromResource(getApplicationContext().getResources(),
				R.drawable.ic_gf_default_photo);
		thumnailslist = new ArrayList<PhotoUpImageItem>();
		gridImageAdapter = new GridImageAdapter(this);
		myGrid.setAdapter(gridImageAdapter);
		myGrid.setOnItemClickListener(listener);
		myGrid.setOnScrollListener(this);
		position = getIntent().getIntExtra("position", 0);
		// getView reads dm when it builds a new cell, so it must be filled before the first cell
		// is laid out.
		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		btnHeaderLeft.setText(getString(R.string.btn_return));
		btnHeaderRight.setText(getString(R.string.btn_open_camara));
	}

	@Override
	public void initData() {
		loadData();
		btnHeaderRight.setText(getString(R.string.btn_open_camara));
		btnHeaderLeft.setText(getString(R.string.btn_return));
	}

	@Override
	protected void saveInstanceState(Bundle outState) {
	}

	@Override
	protected boolean hasBroadcast() {
		return false;
	}

	/**
	 * 
	 * @Description:加载数据
	 */
	private void loadData() {
		photoUpAlbumHelper = PhotoUpAlbumHelper.getHelper();
		photoUpAlbumHelper.init(this);
		// The callback replaces the list wholesale and then refreshes the grid and the header, so
		// the count in the title matches the new list.
		photoUpAlbumHelper.setGetAlbumList(new PhotoUpAlbumHelper.GetAlbumList() {
			@Override
			public void getAlbumList(List<PhotoUpImageItem> list) {
				thumnailslist = list;
				gridImageAdapter.notifyDataSetChanged();
				setCurrentImagePositionDisplay(position);
			}
		});
		photoUpAlbumHelper.execute(false);
	}

	private void setCurrentImagePositionDisplay(int position) {
		// With position 0 and 12 images this shows "(1/12)".
		headerTitle.setText("(" + (position + 1) + "/" + gridImageAdapter.getCount() + ")");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			// A new adapter makes the grid build every cell again through getView; any exception
			// is printed and ignored.
			myGrid.setAdapter(new GridImageAdapter(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		if (ic_gf_default_photo != null) {
			ic_gf_default_photo.recycle();
		}
		ic_gf_default_photo = null;
		// Every list position is passed, so each cached bitmap of a listed image is removed from
		// the map and recycled.
		recycleBitmapCaches(0, gridImageAdapter.getCount());
		super.onDestroy();
	}

	/**
	 * Covers list positions from fromPosition up to but not including toPosition; an empty range
	 * does nothing. The entry is removed before the bitmap is recycled, so a later lookup in the
	 * map can't return a recycled bitmap.
	 */
	private void recycleBitmapCaches(int fromPosition, int toPosition) {
		Bitmap delBitmap = null;
		for (int del = fromPosition; del < toPosition; del++) {
			PhotoUpImageItem item = thumnailslist.get(del);
			delBitmap = gridviewBitmapCaches.get(item.getImageId());
			if (delBitmap != null) {
				gridviewBitmapCaches.remove(item.getImageId());
				delBitmap.recycle();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With firstVisibleItem 6, visibleItemCount 9 and totalItemCount 30, positions 0–5 and
		// 15–29 are recycled and 6–14 are kept.
		recycleBitmapCaches(0, firstVisibleItem);
		recycleBitmapCaches(firstVisibleItem + visibleItemCount, totalItemCount);
	}

	@OnClick({ R.id.btn_header_left, R.id.btn_header_right })
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The right button only closes this screen, while the left one opens AlbumsActivity first
		// and then closes it.
		case R.id.btn_header_right:
			this.finish();
			break;
		case R.id.btn_header_left:
			startActivity(new Intent(this, AlbumsActivity.class));
			finish();
			break;
		default:
			break;
		}

	}

	public class GridImageAdapter extends BaseAdapter {
		private Context mContext;
		Drawable btnDrawable;

		public GridImageAdapter(Context c) {
			mContext = c;
			btnDrawable = c.getResources().getDrawable(R.drawable.bg);
		}

		public int getCount() {
			return thumnailslist.size();
		}

		public Object getItem(int position) {
			// Returns the position itself rather than the image item.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageViewExt imageView;
			if (convertView == null) {
				imageView = new ImageViewExt(mContext);
				if (imageCol == 5) {
					int space = dm.heightPixels / imageCol - 6;
					imageView.setLayoutParams(new GridView.LayoutParams(space, space));
				} else {
					// With widthPixels 1080 and 3 columns, each cell is 1080 / 3 - 6 = 354 pixels
					// square.
					int space = dm.widthPixels / imageCol - 6;
					imageView.setLayoutParams(new GridView.LayoutParams(space, space));
				}

				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				imageView = (ImageViewExt) convertView;
			}

			PhotoUpImageItem item = thumnailslist.get(position);
			long imgId = Long.valueOf(item.getImageId());
			// The cell's earlier load is looked up (and cancelled) before the placeholder replaces
			// the drawable that links to it.
			if (cancelPotentialLoad(imgId, imageView)) {
				imageView.setImageBitmap(ic_gf_default_photo);
				AsyncLoadImageTask task = new AsyncLoadImageTask(imageView);
				LoadedDrawable loadedDrawable = new LoadedDrawable(task);
				// The LoadedDrawable becomes the view's drawable so that cancelPotentialLoad and
				// onPostExecute can find this task from the view. Once the load ends, the view
				// holds a plain bitmap instead, so a later getView for the cell starts a new task,
				// which may then be served from the cache.
				imageView.setImageDrawable(loadedDrawable);
				task.execute("" + imgId, item.getImagePath());
			}
			mem();
			return imageView;
		}
	}

	/**
	 * Returns false only when the view's task is already loading this same id. A task for a
	 * different id is cancelled with interruption, and a view with no task also gives true. imgId
	 * is set only once doInBackground starts, so a task that is still queued reports 0.
	 */
	private boolean cancelPotentialLoad(long imageId, ImageView imageview) {
		AsyncLoadImageTask loadImageTask = getAsyncLoadImageTask(imageview);
		if (loadImageTask != null) {
			long imgId = loadImageTask.imgId;
			if (imgId != imageId) {
				loadImageTask.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Gives null for a null view, for a drawable that is not a LoadedDrawable, or when the weakly
	 * held task has already been collected.
	 */
	private AsyncLoadImageTask getAsyncLoadImageTask(ImageView imageview) {
		if (imageview != null) {
			Drawable drawable = imageview.getDrawable();
			if (drawable instanceof LoadedDrawable) {
				LoadedDrawable loadedDrawable = (LoadedDrawable) drawable;
				return loadedDrawable.getLoadImageTask();
			}
		}
		return null;
	}

	private class AsyncLoadImageTask extends AsyncTask<String, Void, Bitmap> {
		// 内部类
		private final WeakReference<ImageView> imageViewReference;
		private long imgId = 0;

		public AsyncLoadImageTask(ImageView imageview) {
			imageViewReference = new WeakReference<ImageView>(imageview);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			imgId = Long.valueOf(params[0]);
			String imagePath = params[1];
			Bitmap bitmap = getBitmapByImagePath(imgId, imagePath);
			// The bitmap is stored under the decimal string of the parsed id, the same key form
			// that getBitmapByImagePath reads.
			gridviewBitmapCaches.put(imgId + "", bitmap);
			return bitmap;
		}

		protected void onPostExecute(Bitmap resultBitmap) {
			if (isCancelled()) {
				resultBitmap = null;
			}
			if (imageViewReference != null) {
				ImageView imageview = imageViewReference.get();
				AsyncLoadImageTask loadImageTask = getAsyncLoadImageTask(imageview);
				// Change bitmap only if this process is still associated with
				// it
				// 确保ImageView加载正确的Bitmap,
				// 避免缓存问题和Adapter的元素重用问题,
				if (this == loadImageTask) {
					imageview.setImageBitmap(resultBitmap);
				}
			}
			super.onPostExecute(resultBitmap);
		}
	}

	/**
	 * Transparent placeholder that ties an ImageView to the task loading its
	 * bitmap.
	 */
	public static class LoadedDrawable extends ColorDrawable {
		/**
		 * Weak, so the drawable does not keep a finished or discarded task alive.
		 */
		private final WeakReference<AsyncLoadImageTask> loadImageTaskReference;

		public LoadedDrawable(AsyncLoadImageTask loadImageTask) {
			super(Color.TRANSPARENT);
			loadImageTaskReference = new WeakReference<AsyncLoadImageTask>(loadImageTask);
		}

		public AsyncLoadImageTask getLoadImageTask() {
			return loadImageTaskReference.get();
		}
	}

	public class ImageViewExt extends ImageView {
		private int color = Color.WHITE;

		public ImageViewExt(Context context) {
			super(context);
		}

		public ImageViewExt(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Draws a 5-pixel white outline around the clip bounds after the image, as a cell border;
		 * any drawing exception is swallowed.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			try {
				super.onDraw(canvas);
				Rect rec = canvas.getClipBounds();
				Paint paint = new Paint();
				paint.setColor(this.color);
				paint.setStrokeWidth(5);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(rec, paint);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * On a cache miss the file is decoded through BitmapUtils sampled for 100 by 100; on a hit the
	 * cached bitmap is returned and the id is printed.
	 */
	private Bitmap getBitmapByImagePath(long imgId, String imagePath) {
		Bitmap bitmap = gridviewBitmapCaches.get(imgId + "");
		if (bitmap != null) {
			System.out.println(imgId);
		} else {
			bitmap = BitmapUtils.decodeSampledBitmapFromPath(imagePath, 100, 100);
		}
		return bitmap;
	}

	/**
	 * Closes this screen and opens AlbumsActivity, passing the tapped position and that item's
	 * image id as extras.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			finish();
			PhotoUpImageItem item = thumnailslist.get(position);
			Intent intent = new Intent();
			intent.setClass(AlbumsGridActivity.this, AlbumsActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("image_id", item.getImageId());
			startActivity(intent);
		}
	};
}
