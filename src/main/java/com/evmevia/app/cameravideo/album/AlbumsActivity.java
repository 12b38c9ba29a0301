/*
 * Shows the album's photos one at a time in a swipeable gallery, and a tap toggles the header and
 * footer bars. A helper loads the photo list asynchronously into allImagelist. For each position
 * the adapter builds an ImageView, tags it with a placeholder pointing at its load task, and
 * starts a background decode into the shared static cache. Because of the placeholder, results
 * that arrive for a reused view are discarded. The buttons share, delete or edit the selected
 * photo, open the grid view, or close; an event-bus refresh reloads the list, and onDestroy
 * recycles cached bitmaps and unregisters.
 */
package com.evmevia.app.cameravideo.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.google.common.eventbus.Subscribe;
import com.evmevia.app.GG;
import com.evmevia.app.base.BaseActivity;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.album.vo.PhotoUpAlbumHelper;
import com.evmevia.app.cameravideo.album.vo.PhotoUpImageItem;
import com.evmevia.app.event.AlbumListRefreshEvent;
import com.evmevia.app.utils.BitmapUtils;
import com.evmevia.app.utils.TDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumsActivity extends BaseActivity {

    @InjectView(R.id.mygallery)
    MyGallery mygallery;
    @InjectView(R.id.header_title)
    TextView headerTitle;
    @InjectView(R.id.album_header)
    LinearLayout header;
    @InjectView(R.id.album_footer)
    LinearLayout footer;
    @InjectView(R.id.btn_footer_left)
    Button btn_footer_left;
    @InjectView(R.id.btn_footer_right)
    Button btn_footer_right;
    @InjectView(R.id.btn_footer_center)
    Button btn_footer_center;
    @InjectView(R.id.btn_header_left)
    Button btnHeaderLeft;
    @InjectView(R.id.btn_header_right)
    Button btnHeaderRight;

    private List<PhotoUpImageItem> allImagelist = null;
    private ImageAdapter imgAdapter = null;
    private PhotoUpAlbumHelper photoUpAlbumHelper;
    /**
     * Static, so decoded bitmaps keyed by image id outlive this activity. Synchronized, as the load
     * tasks fill it from their background threads. Entries far from the selected photo, or of a
     * deleted one, are dropped without recycle (a view may still show them); recycleBitmapCaches
     * removes and recycles the rest.
     */
    public static Map<String, Bitmap> gridviewBitmapCaches = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    /**
     * Start index taken from the "position" extra in initView; it only seeds the gallery's first
     * selection.
     */
    public int position = 0;
    /**
     * Id of the photo to select once the list arrives. It is null when the intent lacks the extra;
     * getPositionByImageId then finds no match and selects index 0.
     */
    public String image_id = "-1";

    @Override
    protected int getLayoutId() {
        return R.layout.albums_gallery_activity;
    }

    @Override
    protected void saveInstanceState(Bundle outState) {
    }


    @Override
    protected boolean hasBroadcast() {
        return false;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so AlbumListRefreshEvent posts reach
        // loadData only between those two calls.
        GG.eventBus.register(this);

        allImagelist = new ArrayList<PhotoUpImageItem>();
        imgAdapter = new ImageAdapter(this);
        mygallery = (MyGallery) findViewById(R.id.mygallery);
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        image_id = intent.getStringExtra("image_id");

        imgAdapter = new ImageAdapter(this);
        mygallery.setAdapter(imgAdapter);
        // allImagelist is still empty at this point, so this selection is provisional; the album
        // callback reselects by image_id once photos load.
        mygallery.setSelection(position);
        mygallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setCurrentImagePositionDisplay(position);
                // Only the shown photo and its neighbours stay cached.
                for (int index = 0; index < allImagelist.size(); index++) {
                    if (Math.abs(index - position) > 1) {
                        gridviewBitmapCaches.remove(allImagelist.get(index).getImageId());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A touch on the gallery toggles the header and footer bars.
        mygallery.touchGallery = new MyGallery.OnTouchGallery() {
            @Override
            public void onTouch() {
                onTouchUpGallery();
            }
        };
        btnHeaderLeft.setText(getString(R.string.btn_alnum));
        btnHeaderRight.setText(getString(R.string.btn_open_camara));
        btn_footer_right.setText(getString(R.string.btn_album_delete));
        btn_footer_center.setText(getString(R.string.btn_album_edit));
        btn_footer_left.setText(getString(R.string.btn_share));

    }

    @Override
    public void initData() {
        // Passing null is fine because loadData never reads its event argument.
        loadData(null);

    }

    @Subscribe
    public void loadData(AlbumListRefreshEvent event) {
        if (photoUpAlbumHelper != null) {
            photoUpAlbumHelper.destoryList();
        }
        photoUpAlbumHelper = PhotoUpAlbumHelper.getHelper();
        photoUpAlbumHelper.init(this);
        refreshAlbumList();
    }

    private void refreshAlbumList() {
        // The callback is installed before execute starts the load. It swaps in the new list,
        // reselects the photo named by image_id, then has the gallery rebuild its views.
        photoUpAlbumHelper.setGetAlbumList(new PhotoUpAlbumHelper.GetAlbumList() {
            @Override
            public void getAlbumList(List<PhotoUpImageItem> albumList) {
                allImagelist = albumList;
                mygallery.setSelection(getPositionByImageId(image_id));
                imgAdapter.notifyDataSetChanged();
            }
        });

        photoUpAlbumHelper.execute(false);
    }

    /**
     * Linear scan by id. With ids "3","7","9" and image_id "7" it returns 1; an unknown or null id
     * yields 0.
     */
    private int getPositionByImageId(String image_id) {
        for (int index = 0; index < allImagelist.size(); index++) {
            PhotoUpImageItem item = allImagelist.get(index);
            if (item.getImageId().equals(image_id)) {
                return index;
            }
        }
        return 0;
    }

    private void setCurrentImagePositionDisplay(int currentPosition) {
        // The title is 1-based: selected index 0 of 5 photos shows "(1/5)".
        headerTitle.setText("(" + (currentPosition + 1) + "/" + imgAdapter.getCount() + ")");
    }


    @Override
    public void onDestroy() {

        if (imgAdapter != null) {
            // Recycles every cached bitmap for the current list before the helper list is
            // destroyed.
            imgAdapter.release();
        }
        GG.eventBus.unregister(this);
        if (photoUpAlbumHelper != null) {
            photoUpAlbumHelper.destoryList();
        }
        photoUpAlbumHelper = null;
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.btn_footer_left, R.id.btn_footer_right, R.id.btn_footer_center, R.id.btn_header_left,
            R.id.btn_header_right})
    public void onClick(View view) {

        // Dispatches on the id of the clicked view; all five buttons are wired to this method.
        switch (view.getId()) {
            case R.id.btn_footer_left:
                shareImage();// 分享当前图片
                break;
            case R.id.btn_footer_right:
                deleteCurrentPic();// 删除当前图片
                break;
            case R.id.btn_footer_center:
                editSelectedImage();// 编辑当前图片
                break;
            case R.id.btn_header_left:
                showGrildImageView();// 显示网格布局相册
                break;
            case R.id.btn_header_right:
                finish();// 退出
                break;
        }

    }

    private void shareImage() {
        // getOwnposition is 0 on an empty list, so the size check also returns early when there
        // are no photos.
        if(allImagelist == null || imgAdapter==null ||  imgAdapter.getOwnposition()>=allImagelist.size()){
            return;
        }
        PhotoUpImageItem it =allImagelist.get(imgAdapter.getOwnposition());
        if(it==null){
            return;
        }
         ShareSDK.initSDK(this);
         OnekeyShare oks = new OnekeyShare();
        //disable sso authorization
         oks.disableSSOWhenAuthorize();

        oks.setTheme(OnekeyShareTheme.CLASSIC);
         oks.setDialogMode();
         // title标题
        oks.setTitle(getString(R.string.app_name));
         // text是分享文本
        oks.setText(getString(R.string.app_name));
         oks.setShareType(2);
         oks.setImagePath(it.getImagePath());
         // 分享链接
        oks.setUrl(getString(R.string.app_home_page));
         // 启动分享菜单
        oks.show(this);
        
         
    }


    private void showGrildImageView() {
        Intent intent = new Intent(this, AlbumsGridActivity.class);
        // Hands the selected index to the grid screen and finishes this one, so going back does
        // not return here.
        intent.putExtra("position", imgAdapter.getOwnposition());
        startActivity(intent);
        finish();
    }

    private void editSelectedImage() {
        // With 3 photos and selection 2 the edit proceeds; with no photos getOwnposition is 0, and
        // 0 >= 0 returns.
        if (imgAdapter.getOwnposition() >= allImagelist.size()) {
            return;// 相册为空
        }
        PhotoUpImageItem item = allImagelist.get(imgAdapter.getOwnposition());

        GG.imageEditor.startEdit(this, item.getImagePath());
    }

    /**
     * 手指抬起图库后回调用方法
     */
    private void onTouchUpGallery() {
        // Header and footer are toggled independently, each flipping between GONE and VISIBLE on
        // every tap.
        if (header.getVisibility() == ViewGroup.GONE) {
            header.setVisibility(ViewGroup.VISIBLE);
        } else {
            header.setVisibility(ViewGroup.GONE);
        }
        if (footer.getVisibility() == ViewGroup.GONE) {
            footer.setVisibility(ViewGroup.VISIBLE);
        } else {
            footer.setVisibility(ViewGroup.GONE);
        }

    }

    /**
     * 删除当前位置图片，并在图库中删除它。
     */
    private void deleteCurrentPic() {
        // Checked before the confirmation dialog appears, so an empty album never shows it.
        if (imgAdapter.getOwnposition() >= allImagelist.size()) {
            return;// 相册为空
        }
        GG.dialogMgr.showDialogCustomByMsg(this, R.string.msg_notice_del_image,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is read again when the user confirms, so the photo removed is
                        // the one selected at that moment.
                        int currentPosition = imgAdapter.getOwnposition();
                        PhotoUpImageItem item = allImagelist.get(currentPosition);
                        // The entry leaves the list before notifyDataSetChanged so the gallery
                        // rebuilds without it; the file itself is deleted through the helper
                        // afterwards.
                        allImagelist.remove(currentPosition);
                        gridviewBitmapCaches.remove(item.getImageId());
                        imgAdapter.notifyDataSetChanged();
                        photoUpAlbumHelper.deleteImage(item.getImagePath());
                        showToast(R.string.msg_notice_del_image_sucess);
                    }
                });

    }

    /**
     * Half-open range: (2, 5) recycles the cached bitmaps of indices 2, 3 and 4. toPosition must
     * not exceed the list size, or get throws IndexOutOfBoundsException.
     */
    private void recycleBitmapCaches(int fromPosition, int toPosition) {
        Bitmap delBitmap = null;
        for (int del = fromPosition; del < toPosition; del++) {
            PhotoUpImageItem item = allImagelist.get(del);
            delBitmap = gridviewBitmapCaches.get(item.getImageId());
            if (delBitmap != null) {
                gridviewBitmapCaches.remove(item.getImageId());
                delBitmap.recycle();
                delBitmap = null;
            }
        }
    }


    /**
     * Reads allImagelist live, so a replaced or edited list only reaches the gallery after
     * notifyDataSetChanged.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * Last position passed to getView, getItem or getItemId.
         */
        private int mPos;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        public void setOwnposition(int pos) {
            mPos = pos;
        }

        public int getOwnposition() {
            // The photo on screen: the gallery also builds its neighbours, so mPos may be one of them.
            return Math.max(mygallery.getSelectedItemPosition(), 0);
        }

        public void destroyItem(int currentPosition, int currentItem) {
            recycleBitmapCaches(currentPosition, currentItem);
        }

        @Override
        public int getCount() {
            return allImagelist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the photo; callers look photos up in allImagelist.
            mPos = position;
            return position;
        }

        @Override
        public long getItemId(int position) {
            mPos = position;
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = null;
            mPos = position;
            // The header title is refreshed from the gallery selection whenever a view is built.
            setCurrentImagePositionDisplay(getOwnposition());
            if (convertView == null) {
                imageView = new ImageView(mContext);
                imageView.setBackgroundColor(Color.BLACK);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setLayoutParams(new Gallery.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
            } else {
                imageView = (ImageView) convertView;
            }
            PhotoUpImageItem item = allImagelist.get(position);
            // Image ids must be numeric; otherwise Long.valueOf throws NumberFormatException.
            long imgId = Long.valueOf(item.getImageId());
            // A load starts unless the view is already waiting on a task for this same id. Once a
            // load finishes, the bitmap replaces the placeholder, so the next getView for that
            // view starts a new task. That task is usually answered from the cache without
            // decoding.
            if (cancelPotentialLoad(imgId, imageView)) {
                AsyncLoadImageTask task = new AsyncLoadImageTask(imageView);
                LoadedDrawable loadedDrawable = new LoadedDrawable(task);
                imageView.setImageDrawable(loadedDrawable);
                task.execute(String.valueOf(imgId), item.getImagePath());
            }
            mem();
            return imageView;
        }

        public void release() {
            // Covers every index of the current list.
            recycleBitmapCaches(0, getCount());
        }
    }

    /**
     * If a reused view's task was loading id 5 and the view now needs id 9, that task is cancelled
     * and true is returned. If the task already targets id 9, false is returned and no second load
     * starts.
     */
    private boolean cancelPotentialLoad(long imgId, ImageView imageview) {
        AsyncLoadImageTask loadImageTask = getAsyncLoadImageTask(imageview);

        if (loadImageTask != null) {
            // imgId stays 0 until doInBackground runs, so a task that is still queued never
            // matches a real id and gets cancelled here.
            long imageIdFromWorkerTask = loadImageTask.imgId;

            if (imageIdFromWorkerTask != imgId) {

                loadImageTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for a null view or for any drawable other than the placeholder, including a
     * finished bitmap.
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

    /**
     * A cache hit avoids decoding. On a miss the file is decoded sampled against the real screen
     * width and height, and the caller stores the result.
     */
    private Bitmap getBitmapByImagePath(long imgId, String imagePath) {
        Bitmap bitmap;
        bitmap = gridviewBitmapCaches.get("" + imgId);
        if (bitmap != null) {
            System.out.println(imgId);
        } else {
            int[] widthAndHeightOfRealScreen = TDevice.getRealScreenSize(this);
            bitmap = BitmapUtils.decodeSampledBitmapFromPath(imagePath, widthAndHeightOfRealScreen[0],
                    widthAndHeightOfRealScreen[1]);
        }
        return bitmap;
    }


    /**
     * 占位图，持有对应加载任务的弱引用
     */
    static public class LoadedDrawable extends ColorDrawable {
        /**
         * Weak, so the placeholder does not keep a finished or discarded task alive.
         */
        private final WeakReference<AsyncLoadImageTask> loadImageTaskReference;

        public LoadedDrawable(
                AsyncLoadImageTask loadImageTask) {
            // Transparent, so while loading the view shows only its black background.
            super(Color.TRANSPARENT);
            loadImageTaskReference = new WeakReference<AsyncLoadImageTask>(
                    loadImageTask);
        }

        public AsyncLoadImageTask getLoadImageTask() {
            return loadImageTaskReference.get();
        }
    }

    private class AsyncLoadImageTask extends AsyncTask<String, Void, Bitmap> {
        private long imgId = 0;
        /**
         * Weak, so a view dropped by the gallery can be collected while its decode is still
         * running.
         */
        private final WeakReference<ImageView> imageViewReference;

        public AsyncLoadImageTask(ImageView imageview) {
            imageViewReference = new WeakReference<ImageView>(imageview);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Set on the worker thread; cancelPotentialLoad compares it to decide whether this
            // task is still loading the wanted image.
            imgId = Long.valueOf(params[0]);
            String imagePath = params[1];
            final Bitmap bitmap = getBitmapByImagePath(imgId, imagePath);
            // Written from the worker thread, which the synchronized map allows; the entry is
            // stored before onPostExecute checks whether the view still wants it.
            gridviewBitmapCaches.put("" + imgId, bitmap);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap resultBitmap) {
            if (isCancelled()) {
                resultBitmap = null;
            }

            if (imageViewReference != null) {
                ImageView imageview = imageViewReference.get();
                // If the view was collected, get returns null, getAsyncLoadImageTask returns null
                // and the comparison below fails, so nothing is drawn.
                AsyncLoadImageTask loadImageTask = getAsyncLoadImageTask(imageview);

                // Only the task the view currently points to may set the bitmap; a view reused for
                // another photo keeps its newer placeholder.
                if (this == loadImageTask) {
                    imageview.setImageBitmap(resultBitmap);
                }
            }

            super.onPostExecute(resultBitmap);
        }
    }
}
