/*
 * Drives a picture editing screen in which a bottom ViewPager shows one of seven panels keyed by
 * the ID_FRAGMENT_* values. Each panel reports its button presses through its own
 * IMenuItemClickListener inner class, which dispatches to an on...Clicked handler here. Filter and
 * brightness changes go into testFilters and testFiltersParams, are copied into selectedFilters
 * and selectedFiltersParams on OK, and are copied back and reapplied to glView on Cancel. Crop,
 * text merge and save each call glView.takePicture and finish their work on the main thread
 * through takePictureHandler. initView must fill idFragmentMap before initData loads the image.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.GG;
import com.evmevia.app.base.BaseActivity;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.fontmanager.FontManager;
import com.evmevia.app.cameravideo.img_editor.base.BaseStickerItem;
import com.evmevia.app.cameravideo.img_editor.base.BlurView;
import com.evmevia.app.cameravideo.img_editor.base.CropImageView;
import com.evmevia.app.cameravideo.img_editor.base.ImageEditSurfaceView;
import com.evmevia.app.cameravideo.img_editor.base.Matrix3;
import com.evmevia.app.cameravideo.img_editor.base.TextStickerView;
import com.evmevia.app.defines.FilterDefine;
import com.evmevia.app.event.AlbumListRefreshEvent;
import com.evmevia.app.utils.FileUtil;
import com.evmevia.app.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

public class PicEditActivity extends BaseActivity {

	public static final String IMG_PATH_IN  = "pic_edit_input_path";
	public static final String IMG_PATH_OUT = "pic_edit_output_path";
	
    //for judge need save
	boolean need_save = false;
	
	// 底部面板各片段的ID
	private static final int ID_FRAGMENT_MAIN_MENU = 0;
	/**
	 * These IDs double as ViewPager positions: getItem looks a position up in idFragmentMap and
	 * getCount is the map size, so the IDs must stay 0 to 6 with no gaps.
	 */
	private static final int ID_FRAGMENT_FILTER = 1;
	private static final int ID_FRAGMENT_ROTATE = 2;
	private static final int ID_FRAGMENT_CROP = 3;
	private static final int ID_FRAGMENT_BRIGHTNESS = 4;
	private static final int ID_FRAGMENT_TEXT_INPUT = 5;
	private static final int ID_FRAGMENT_TEXT_SETTINGS = 6;


	// 滤镜参数数组的大小
	private static final int FILTERS_PARAMS_SIZE = 40;
	
	// 照片路径
	private String sourceImagePath;
	// 照片原始文件名
	private String sourceImageName;
	// 编辑完成后的照片存放文件夹
	private String sourceImageDir;
	// 照片bitmap
	private Bitmap sourceBitmap;

	// 不同的滤镜菜单ID关联到不同的fragment片段
	private HashMap<Integer, Fragment> idFragmentMap = new HashMap<Integer, Fragment>();
	// 主菜单片段
	Fragment fragmentPicEditMainMenu = PicEditFragmentMainMenu.newInstance(new MainMenuItemClickListener());

	// 已选择确定的滤镜种类
	private List<Integer> selectedFilters = new ArrayList<Integer>();
	// 操作过程中临时滤镜种类
	private List<Integer> testFilters = new ArrayList<Integer>();
	// 已选择确定的滤镜种类对应的参数
	private float[] selectedFiltersParams = new float[FILTERS_PARAMS_SIZE];
	// 操作过程中临时滤镜种类对应的参数
	private float[] testFiltersParams = new float[FILTERS_PARAMS_SIZE];
	// 取消旋转操作时的操作记录
	private Stack<Integer> rotateNotes = new Stack<Integer>();

	// 滤镜参数在参数数组中的索引
	private static final int INDEX_BEAUTY_PARAM_LEVEL = 1;
	private static final int INDEX_BRIGHTNESS_PARAM_BRIGHTNESS = 0;
	private static final int INDEX_BLUR_PARAM_BLUR_RADIUS = 2;
	private static final int INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_RADIUS = 3; 
	private static final int INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_POINT_X = 4;
	private static final int INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_POINT_Y = 5;
	private static final int INDEX_BLUR_PARAM_EXCLUDE_BLUR_SIZE = 6;

	
	// 旋转动作操作名字定义
	private static final int ROTATE_ACTION_LEFT = 1;
	/**
	 * Each rotate or flip handler pushes one of these onto rotateNotes, and onRotateCancelClicked
	 * pops them to undo the actions.
	 */
	private static final int ROTATE_ACTION_RIGHT = 2;
	private static final int ROTATE_ACTION_FLIP_X = 3;
	private static final int ROTATE_ACTION_FLIP_Y = 4;
		
	// 在主线程处理截图结果
	private Handler takePictureHandler = new Handler();
	
	/**
	 * @Description 主菜单选中事件监听类
	 *
	 */
	private class MainMenuItemClickListener implements IMenuItemClickListener {

		@Override
		public void onItemClicked(int menu_id, Object obj) {
			// obj is unused here, and unknown ids are ignored.
			switch (menu_id) {
				case PicEditFragmentMainMenu.CMD_ID_FILTER:
					onMenuFilterClicked();
					break;
				case PicEditFragmentMainMenu.CMD_ID_ROTATE:
					onMenuRotateClicked();
					break;
				case PicEditFragmentMainMenu.CMD_ID_CROP:
					onMenuCropClicked();
					break;
				case PicEditFragmentMainMenu.CMD_ID_BRIGHTNESS:
					onMenuBrightnessClicked();
					break;
				case PicEditFragmentMainMenu.CMD_ID_TEXT:
					onMenuTextClicked();
					break;
				default:
					break;
			}
		}
		
	}

	/**
	 * @Description 滤镜选中事件监听类
	 *
	 */
	private class FilterItemClickListener implements IMenuItemClickListener {

		@Override
		public void onItemClicked(int menu_id, Object obj) {
			// obj must be a Boolean for the blur and vignette toggles and an Integer filter type
			// for CMD_ID_SET_OTHER; a null fails when it is unboxed into the handler's primitive
			// parameter.
			switch (menu_id) {
				case PicEditFragmentFilter.CMD_ID_OK : 
					onFilterOkClicked();  
					break;
				case PicEditFragmentFilter.CMD_ID_CANCEL : 
					onFilterCancelClicked();  
					break;
				case PicEditFragmentFilter.CMD_ID_SET_BLUR : 
					onFilterBlurClicked((Boolean)obj);  
					break;
				case PicEditFragmentFilter.CMD_ID_SET_VIGNETTE : 
					onFilterVignetteClicked((Boolean)obj);  
					break;
				case PicEditFragmentFilter.CMD_ID_SET_OTHER :
					onFilterOtherClicked((Integer)obj);
					break;
				default:
					break;
			}
			
		}
		
	}

	/**
	 * @Description 旋转动作监听类
	 *
	 */
	private class RotateItemClickListener implements IMenuItemClickListener {

		@Override
		public void onItemClicked(int menu_id, Object obj) {
			// Each rotate or flip command changes glView at once and records itself, so Cancel can
			// reverse the whole session.
			switch (menu_id) {
				case PicEditFragmentRotate.CMD_ID_OK : 
					onRotateOkClicked();  
					break;
				case PicEditFragmentRotate.CMD_ID_CANCEL : 
					onRotateCancelClicked();  
					break;
				case PicEditFragmentRotate.CMD_ID_ROTATE_R : 
					onRotateRClicked(); 
					break;
				case PicEditFragmentRotate.CMD_ID_ROTATE_L : 
					onRotateLClicked(); 
					break;
				case PicEditFragmentRotate.CMD_ID_FLIPPED_H : 
					onFlippedHClicked(); 
					break;
				case PicEditFragmentRotate.CMD_ID_FLIPPED_V : 
					onFlippedVClicked(); 
					break;

				default:
					break;
			}
		}
		
	}

	/**
	 * @Description 裁剪动作监听类
	 *
	 */
	private class CropItemClickListener implements IMenuItemClickListener {

		@Override
		public void onItemClicked(int menu_id, Object obj) {
			switch (menu_id) {
			case PicEditFragmentCrop.CMD_ID_CANCEL:
				onCropCancelClicked();
				break;
			// obj must be a non-null Float, because it is unboxed into the float parameter of
			// onCropChangeRatioClicked.
			case PicEditFragmentCrop.CMD_ID_SET_RATIO:
				Float crop_ratio = (Float) obj;
				onCropChangeRatioClicked(crop_ratio);
				break;
			case PicEditFragmentCrop.CMD_ID_OK:
				onCropOkClicked(); 
				break;
			default:
				break;
			}
		}

	}

	/**
	 * @Description 亮度选中监听类
	 *
	 */
	private class BrightnessItemClickListener implements IMenuItemClickListener {

		@Override
		public void onItemClicked(int menu_id, Object obj) {
			switch (menu_id) {
			case PicEditFragmentBrightness.CMD_ID_CANCEL:
				onBrightnessCancelClicked();
				break;
			case PicEditFragmentBrightness.CMD_ID_OK:
				onBrightnessOkClicked();
				break;
			case PicEditFragmentBrightness.CMD_ID_SET_BRIGHTNESS:
				// The value is a percentage in which 100 means unchanged; onBrightnessSetClicked
				// turns it into the filter parameter.
				Integer brightness_pct = (Integer) obj;
				onBrightnessSetClicked(brightness_pct);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * @Description 文字输入操作监听类
	 *
	 */
	private class TextInputItemClickListener implements IMenuItemClickListener {

		@Override
		public void onItemClicked(int menu_id, Object obj) {
			switch (menu_id) {
				case PicEditFragmentTextInput.CMD_ID_CANCEL:
					onTextInputCancelClicked();  
					break;
				case PicEditFragmentTextInput.CMD_ID_OK : 
					// text may be null or empty; onTextInputOkClicked rejects both through
					// StringUtils.isEmpty.
					String text = (String)obj; 
					onTextInputOkClicked(text);  
					break;
				default:
					break;
			}
		}
		
	}
	
	/**
	 * @Description 文字设置动作监听类
	 *
	 */
	private class TextSettingsItemClickListener implements IMenuItemClickListener {

		@Override
		public void onItemClicked(int menu_id, Object obj) {
			switch (menu_id) {
				case PicEditFragmentTextSettings.CMD_ID_CANCEL:
					onTextSetCancelClicked();  
					break;
				case PicEditFragmentTextSettings.CMD_ID_SHOW_COLOR_PAD: 
					onTextSetColorClicked();  
					break;
				case PicEditFragmentTextSettings.CMD_ID_OK:
					onTextSetOkClicked();
					break;
				case PicEditFragmentTextSettings.CMD_ID_SET_FONT:
					// A null font is tolerated, since onTextSetFontClicked checks fd before using
					// it.
					FontManager.FontData fd = (FontManager.FontData)obj;
					onTextSetFontClicked(fd);  
					break;
				default:
					break;
			}
		}
		
	}


	@Override
	protected boolean hasBroadcast() {
		return false;
	}

	/**
	 * @Description VIEW初始化
	 */
	@Override
	public void initView() {
		
		// 根据菜单ID存放对应的片段
		idFragmentMap.put(ID_FRAGMENT_MAIN_MENU, fragmentPicEditMainMenu);
		// The adapter set below reads this map, so all seven panels must be registered before
		// setAdapter is called.
		idFragmentMap.put(ID_FRAGMENT_FILTER, PicEditFragmentFilter.newInstance(new FilterItemClickListener()));
		idFragmentMap.put(ID_FRAGMENT_ROTATE, PicEditFragmentRotate.newInstance(new RotateItemClickListener()));
		idFragmentMap.put(ID_FRAGMENT_CROP, PicEditFragmentCrop.newInstance(new CropItemClickListener()));
		idFragmentMap.put(ID_FRAGMENT_BRIGHTNESS, PicEditFragmentBrightness.newInstance(new BrightnessItemClickListener()));
		idFragmentMap.put(ID_FRAGMENT_TEXT_SETTINGS, PicEditFragmentTextSettings.newInstance(new TextSettingsItemClickListener()));
		idFragmentMap.put(ID_FRAGMENT_TEXT_INPUT, PicEditFragmentTextInput.newInstance(new TextInputItemClickListener()));
		
		vpBottomControllerPad.setAdapter(new BottomControllerPadAdapter(getSupportFragmentManager()));
		
		sbColor.setOnSeekBarChangeListener(new ColorSeekBarChangeListener());
	
		// Blur circle drags feed MyBlurChangedListener, which writes only to the test parameters.
		blurPanel.setOnBlurChangedListener(new MyBlurChangedListener());
		
	}
	
	private class MyBlurChangedListener implements BlurView.OnBlurChangedListener {

		@Override
		public void changed(float x, float y, float radius) {
			// Only the centre and radius of the excluded circle come from the panel; the blur
			// radius and blur size keep their current test values. The values persist only if the
			// filter OK button copies them into the selected parameters.
			testFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_RADIUS] = radius;
			testFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_POINT_X] = x;
			testFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_POINT_Y] = y;
			glView
					.getFilterParamOpration()
					.setGaussianSelectiveBlur(
							testFiltersParams[INDEX_BLUR_PARAM_BLUR_RADIUS],
							testFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_RADIUS],
							new PointF(
									testFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_POINT_X],
									testFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_POINT_Y]),
							testFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_BLUR_SIZE]);
		}

	}

	/**
	 * @Description 滤镜底部面板适配器
	 *
	 */
	private class BottomControllerPadAdapter extends FragmentPagerAdapter {

		public BottomControllerPadAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A position missing from the map falls back to the main menu panel instead of
			// returning null.
			return idFragmentMap.containsKey(position) ? 
						idFragmentMap.get(position) : fragmentPicEditMainMenu;
		}

		@Override
		public int getCount() {
			// With all seven IDs mapped, positions 0 to 6 each resolve to their own panel.
			return idFragmentMap.size();
		}
		
	}
	
	
	/**
	 * @Description 选择主菜单后，视图处理函数
	 */
	private void onShowMainMenu()
	{
		vpBottomControllerPad.setCurrentItem(ID_FRAGMENT_MAIN_MENU);		
		// The text sticker panel takes input only while the main menu shows, or after
		// onTextInputOkClicked enables it again.
		textStickerPanel.setEnabled(true);
	}
	
	/**
	 * @Description 选择子菜单后，视图处理函数
	 */
	private void onShowChildMenu()
	{
		// Called by every menu entry handler, so the sticker panel stays disabled while any child
		// panel is open.
		textStickerPanel.setEnabled(false);
	}
	
	/**
	 * @Description 滤镜菜单选中函数
	 */
	private void onMenuFilterClicked()
	{
		// save() pairs with restore() in onFilterCancelClicked. The blur panel reappears only when
		// blur is still among the test filters.
		vpBottomControllerPad.setCurrentItem(ID_FRAGMENT_FILTER);		
		((PicEditFragmentFilter)idFragmentMap.get(ID_FRAGMENT_FILTER)).save();
		// 选择滤镜菜单时，模糊面板是否可见与保存值同步
		if(testFilters.contains(FilterDefine.FilterType_Blur))
			blurPanel.setVisibility(View.VISIBLE);
		
		onShowChildMenu();
	}
	
	/**
	 * @Description 旋转菜单选中函数
	 */
	private void onMenuRotateClicked()
	{
		vpBottomControllerPad.setCurrentItem(ID_FRAGMENT_ROTATE);
		onShowChildMenu();
	}
	
	/**
	 * @Description 裁剪菜单选中函数
	 */
	private void onMenuCropClicked()
	{
		vpBottomControllerPad.setCurrentItem(ID_FRAGMENT_CROP);		
		((PicEditFragmentCrop)idFragmentMap.get(ID_FRAGMENT_CROP)).save();
		onShowChildMenu();
		// Giving cropPanel glView's size makes the crop rectangle share glView's view pixels;
		// onCropOkClicked later maps it into bitmap pixels.
		resetViewSizeByGlView(cropPanel);
		cropPanel.initImageRect(new RectF(0, 0, glView.getWidth(), glView.getHeight()));
		// The ratio last confirmed in the crop panel is restored, so reopening crop keeps the
		// previous aspect choice.
		cropPanel.setRatioCropRect(((PicEditFragmentCrop)idFragmentMap.get(ID_FRAGMENT_CROP)).getSavedRatio());
		cropPanel.setVisibility(View.VISIBLE);
	}
	
	/**
	 * @Description 亮度菜单选中函数
	 */
	private void onMenuBrightnessClicked()
	{
		vpBottomControllerPad.setCurrentItem(ID_FRAGMENT_BRIGHTNESS);
		((PicEditFragmentBrightness)idFragmentMap.get(ID_FRAGMENT_BRIGHTNESS)).save();
		onShowChildMenu();
	}
	
	/**
	 * @Description 文字菜单选中函数
	 */
	private void onMenuTextClicked()
	{
		// resetInput clears any earlier text before the input panel shows.
		vpBottomControllerPad.setCurrentItem(ID_FRAGMENT_TEXT_INPUT);
		((PicEditFragmentTextInput)idFragmentMap.get(ID_FRAGMENT_TEXT_INPUT)).resetInput();
		onShowChildMenu();
	}
	
	/**
	 * @param view
	 * @Description 将根据ImageViewSurface大小，
	 * 将给定的VIEW尺寸设置为ImageViewSurface大小
	 */
	private void resetViewSizeByGlView(View view)
	{
		// glView must already be laid out, because before layout getWidth and getHeight return 0
		// and the target view would collapse.
		ViewGroup.LayoutParams view_params = view.getLayoutParams();
		view_params.width = glView.getWidth();
		view_params.height = glView.getHeight();
		view.setLayoutParams(view_params);
	}
	
	/**
	 * @Description 滤镜操作对话框上确定按钮响应函数
	 */
	private void onFilterOkClicked()
	{		
		((PicEditFragmentFilter)idFragmentMap.get(ID_FRAGMENT_FILTER)).save();
		blurPanel.setVisibility(View.GONE);
		onShowMainMenu();
		
		// 将操作中临时滤镜信息保存到整个过程使用的滤镜信息
		copyFilters(selectedFilters, testFilters);
		copyFiltersParams(selectedFiltersParams, testFiltersParams);
		
		//set need save
		need_save = true;
	}
	
	/**
	 * @Description 滤镜操作对话框上取消按钮响应函数
	 */
	private void onFilterCancelClicked()
	{
		((PicEditFragmentFilter)idFragmentMap.get(ID_FRAGMENT_FILTER)).restore();
		blurPanel.setVisibility(View.GONE);
		onShowMainMenu();
		
		// 将操作中临时滤镜信息恢复为整个过程中已确定的滤镜信息
		copyFilters(testFilters, selectedFilters);
		// After the test state is rolled back to the selected one, glView is given the beauty
		// level and blur parameters again and then the filter list, so the preview matches the
		// rolled-back state.
		copyFiltersParams(testFiltersParams, selectedFiltersParams);
		
		// 将临时滤镜种类及相关信息重新启用
		glView.getFilterParamOpration().setBeautyLevel((int)testFiltersParams[INDEX_BEAUTY_PARAM_LEVEL]);
		glView.getFilterParamOpration().setGaussianSelectiveBlur(
				testFiltersParams[INDEX_BLUR_PARAM_BLUR_RADIUS], 
				testFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_RADIUS],
				new PointF(testFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_POINT_X], testFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_POINT_Y]),
				testFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_BLUR_SIZE]);
		glView.changeFilter(testFilters);		
	}
	
	/**
	 * @Description 滤镜操作对话框上模糊按钮响应函数
	 */
	private void onFilterBlurClicked(boolean select)
	{
		if (select) {
			addFilter(FilterDefine.FilterType_Blur);
			// The panel is sized to glView and starts from the current test circle, so reopening
			// blur shows the last circle position.
			blurPanel.setBlur(glView.getWidth(), glView.getHeight(),
					testFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_POINT_X],
					testFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_POINT_Y],
					testFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_RADIUS]);
			blurPanel.setVisibility(View.VISIBLE);
		} else {
			removeFilter(FilterDefine.FilterType_Blur);
			blurPanel.setVisibility(View.GONE);
		}
		
		glView.changeFilter(testFilters);
	}
	
	/**
	 * @Description 滤镜操作对话框上晕影按钮响应函数
	 */
	private void onFilterVignetteClicked(boolean select)
	{
		if(select)
			addFilter(FilterDefine.FilterType_Vignette);
		else
			removeFilter(FilterDefine.FilterType_Vignette);
		glView.changeFilter(testFilters);
	}
	
	/**
	 * @Description 滤镜操作对话框上其他滤镜按钮响应函数
	 */
	private void onFilterOtherClicked(int filters_type)
	{
		// Other filter types are exclusive, so addFilter swaps out the previous one instead of
		// stacking it.
		addFilter(filters_type);
		glView.changeFilter(testFilters);
	}
	
	/**
	 * Brightness, beauty, blur and vignette can stack with anything, while any other type first
	 * removes the non-base entries already in the list; a type already present is never added
	 * twice. Example: [Brightness, A] plus B gives [Brightness, B].
	 */
	private void addFilter(int filter_type)
	{
		// 若加入的不是亮度、磨皮、模糊、晕影滤镜，则先移除已有的同类滤镜
		if(filter_type != FilterDefine.FilterType_Brightness && filter_type != FilterDefine.FilterType_Beauty && filter_type != FilterDefine.FilterType_Blur && filter_type != FilterDefine.FilterType_Vignette)
		{
			for(int ii=0;ii<testFilters.size();ii++)
				{
					int filters_type = testFilters.get(ii);
					if(filters_type != FilterDefine.FilterType_Brightness && filters_type != FilterDefine.FilterType_Beauty && filters_type != FilterDefine.FilterType_Blur && filters_type != FilterDefine.FilterType_Vignette)
						testFilters.remove(ii);
				}
		}	
				
		if(!testFilters.contains(filter_type))
			testFilters.add(filter_type);
	}

	/**
	 * removeFilter never removes brightness. Passing an Integer object makes List.remove remove by
	 * value; an int would be taken as an index.
	 */
	private void removeFilter(int filter_type)
	{
		// 亮度无法去除
		if(filter_type != FilterDefine.FilterType_Brightness && testFilters.contains(filter_type))
			testFilters.remove(new Integer(filter_type));
	}
	
	/**
	 * @param dest
	 * @param src
	 * @Description 滤镜列表复制
	 */
	private void copyFilters(List<Integer> dest, List<Integer> src)
	{
		// Replaces dest's contents with src's; a null on either side leaves dest unchanged.
		if(src != null && dest != null)
		{
			dest.clear();
			dest.addAll(src);
		}
	}
	
	/**
	 * @param dest
	 * @param src
	 * @Description 滤镜参数列表复制
	 */
	private void copyFiltersParams(float[] dest, float[] src)
	{
		if(src != null && dest != null)
		{
			// Copies slot by slot into the existing array rather than swapping references, so the
			// selected and test arrays never become the same object.
			for(int ii=0;ii<FILTERS_PARAMS_SIZE;ii++)
				dest[ii] = src[ii];
		}
	}
		
	@Override
	public void initData() {
		
		FontManager.getInstance().initFontData(this);
		// A missing extra makes new File(null) throw NullPointerException; a path that is not an
		// existing regular file throws the RuntimeException below.
		sourceImagePath = getIntent().getStringExtra(IMG_PATH_IN);
		
		File f = new File(sourceImagePath);
		if (!f.isFile()) {
			throw new RuntimeException("请传入正确的图片路径!");
		}
		// The name and parent folder are used later by buildImageSavePath, so edited copies land
		// beside the source file.
		sourceImageName = f.getName();
		sourceImageDir = f.getParent();
		
		// 重置滤镜操作
		resetFiltersAndParams();
		// 加载图片
		loadImage(sourceImagePath);
		
	}

	/**
	 * @Description 滤镜重置操作
	 */
	private void resetFiltersAndParams()
	{
		// 默认基础滤镜种类
		selectedFilters.clear();
		// After a reset the list holds only brightness, and every parameter outside the seven
		// defaults below is 0.
		selectedFilters.add(FilterDefine.FilterType_Brightness);  // 亮度(默认)
		
		// 默认基础滤镜参数
		for(int ii=0;ii<FILTERS_PARAMS_SIZE;ii++)
			selectedFiltersParams[ii] = 0.0f;
		
		// 默认亮度参数		
		selectedFiltersParams[INDEX_BRIGHTNESS_PARAM_BRIGHTNESS] = FilterDefine.BrightnessParamDef_Brightness;		
		// 默认磨皮参数
		selectedFiltersParams[INDEX_BEAUTY_PARAM_LEVEL] = FilterDefine.BeautyParamDef_Level;		
		// 默认模糊参数
		selectedFiltersParams[INDEX_BLUR_PARAM_BLUR_RADIUS] = FilterDefine.BlurParamDef_blurRadius;
		selectedFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_RADIUS] = FilterDefine.BlurParamDef_excludeCircleRadius;
		selectedFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_POINT_X] = FilterDefine.BlurParamDef_excludeCirclePointX;
		selectedFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_CIRCLE_POINT_Y] = FilterDefine.BlurParamDef_excludeCirclePointY;
		selectedFiltersParams[INDEX_BLUR_PARAM_EXCLUDE_BLUR_SIZE] = FilterDefine.BlurParamDef_excludeBlurSize;
		
		// 拷贝基础滤镜和参数到临时滤镜和参数列表中
		copyFilters(testFilters, selectedFilters);
		// The test state starts as a copy of the defaults, so a Cancel right after a reset returns
		// to them. The reset() calls below dereference idFragmentMap, which initView fills.
		copyFiltersParams(testFiltersParams, selectedFiltersParams);
		
		((PicEditFragmentFilter)idFragmentMap.get(ID_FRAGMENT_FILTER)).reset();
		((PicEditFragmentBrightness)idFragmentMap.get(ID_FRAGMENT_BRIGHTNESS)).reset();
	}
	
	/**
	 * @Description 旋转动作对话框上确定按钮响应函数
	 */
	private void onRotateOkClicked()
	{
		onShowMainMenu();
		
		// 清除旋转操作记录
		rotateNotes.clear();		
		//set need save
		need_save = true;
	}
	
	/**
	 * @Description 旋转动作对话框上取消按钮响应函数
	 */
	private void onRotateCancelClicked()
	{
		onShowMainMenu();
		
		// 回退所有的旋转操作
		while(!rotateNotes.empty())
		{
			// Newest actions are undone first: a left turn is reversed by a right turn and the
			// reverse, and flips call the same setFlipX or setFlipY(true) that made them. Example:
			// L, L, FlipX pops as FlipX, L, L, giving setFlipX(true), rotateRight, rotateRight.
			switch (rotateNotes.pop()) {
			case ROTATE_ACTION_LEFT:
				glView.getFilterParamOpration().rotateRight();
				break;
			case ROTATE_ACTION_RIGHT:
				glView.getFilterParamOpration().rotateLeft();
				break;
			case ROTATE_ACTION_FLIP_X:
				glView.getFilterParamOpration().setFlipX(true);
				break;
			case ROTATE_ACTION_FLIP_Y:
				glView.getFilterParamOpration().setFlipY(true);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * @Description 左旋按钮响应函数
	 */
	private void onRotateLClicked()
	{
		glView.getFilterParamOpration().rotateLeft();
		// 记录当前的动作操作(后续取消旋转时会用到)
		rotateNotes.push(ROTATE_ACTION_LEFT);
	}
	
	/**
	 * @Description 右旋按钮响应函数
	 */
	private void onRotateRClicked()
	{
		glView.getFilterParamOpration().rotateRight();
		// 记录当前的动作操作(后续取消旋转时会用到)
		rotateNotes.push(ROTATE_ACTION_RIGHT);
	}
	
	/**
	 * @Description 水平翻转按钮响应函数
	 */
	private void onFlippedHClicked()
	{
		glView.getFilterParamOpration().setFlipX(true);

		// 记录当前的动作操作(后续取消旋转时会用到)
		rotateNotes.push(ROTATE_ACTION_FLIP_X);
	}
	
	/**
	 * @Description 垂直翻转按钮响应函数
	 */
	private void onFlippedVClicked()
	{
		glView.getFilterParamOpration().setFlipY(true);
		// 记录当前的动作操作(后续取消旋转时会用到)
		rotateNotes.push(ROTATE_ACTION_FLIP_Y);
	}
	
	/**
	 * @param imgBitmap
	 * @return 图片截取的向量矩阵
	 */
	private Matrix getGLViewImageVaryInverseMatrix(Bitmap imgBitmap)
	{
		 // get glViewImageVaryMatrix
	    Matrix glViewImageMatrix = new Matrix();
	    // The scale maps bitmap pixels to glView pixels by width alone. Example: a 2160 px wide
	    // bitmap in a 1080 px wide view gives scale 0.5, and the inverse multiplies by 2.
	    float scale = ((float)glView.getWidth())/imgBitmap.getWidth();
	    glViewImageMatrix.postScale(scale, scale); // 先缩放
	    
	    float[] matrixValues = new float[9];
	    glViewImageMatrix.getValues(matrixValues);
	    Matrix3 cal = new Matrix3(matrixValues);
	    // The 3x3 values go through Matrix3 for the inverse, which is then loaded back into an
	    // android.graphics.Matrix.
	    Matrix3 glViewImageVaryInverseMatrix = cal.inverseMatrix(); // 求逆
	    
	    Matrix m = new Matrix();
	    m.setValues(glViewImageVaryInverseMatrix.getValues());
	    return m;
	}
	
	/**
	 * @Description 裁剪动作对话框上确定按钮响应函数
	 */
	private void onCropOkClicked()
	{	
		//set need save
		need_save = true;
		((PicEditFragmentCrop)idFragmentMap.get(ID_FRAGMENT_CROP)).save();
		
		onShowMainMenu();
		cropPanel.setVisibility(View.GONE);
		cropPanel.resetImageRect();
		
		// 根据裁剪框大小调整渲染后的图片大小
		glView.takePicture(new ImageEditSurfaceView.TakePictureCallback()
		{
			@Override
			public void takePictureOK(final Bitmap bmp) {
				takePictureHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// Runs via the handler, so view and bitmap work happen on the main thread
						// that created takePictureHandler.
						RectF crop_rect = cropPanel.getCropRect();
						
						// 因为裁剪时，裁剪的是根据glView大小进行裁剪的，实际的图像bitmap可能与裁剪是不相等的。
						// 只能整合下这个矩阵的比例关系，向量矩阵。
				        Matrix m = getGLViewImageVaryInverseMatrix(bmp);
				        // Example: with the 0.5 scale above, a crop rectangle of (100, 100, 500,
				        // 500) in view pixels becomes (200, 200, 1000, 1000) in bitmap pixels.
				        m.mapRect(crop_rect);
				        
						// 照片的真实矩形范围
						RectF bmp_rect = new RectF(0, 0, bmp.getWidth(), bmp.getHeight());
						// Edges that fall outside the bitmap are clamped, because createBitmap
						// throws IllegalArgumentException when the region leaves the source.
						if(crop_rect.left < 0)
							crop_rect.left = 0;
						if(crop_rect.top < 0)
							crop_rect.top = 0;
						// An edge within 1 px of the bitmap edge snaps to it, so truncating to int
						// does not lose the last column. Example: right 2159.6 on a 2160 px bitmap
						// becomes 2160, giving width 2160 instead of 2159.
						if(crop_rect.right > bmp_rect.right || Math.abs(crop_rect.right - bmp_rect.right) < 1.0f)
							crop_rect.right = bmp_rect.right;
						if(crop_rect.bottom > bmp_rect.bottom || Math.abs(crop_rect.bottom - bmp_rect.bottom) < 1.0f)
							crop_rect.bottom = bmp_rect.bottom;
						Bitmap new_bmp = null;
						try {
							// The int casts truncate, so fractional edges move left or up by less
							// than a pixel.
							new_bmp = Bitmap.createBitmap(bmp, (int)crop_rect.left, (int)crop_rect.top, (int)crop_rect.width(), (int)crop_rect.height());
							
							// The cropped image replaces glView's bitmap, and the filter state is
							// reset to its defaults before glView renders again.
							glView.changeBitmap(new_bmp, true);
							
							// 重置滤镜操作
							resetFiltersAndParams();
							// 滤镜重新处理图像
							glView.changeFilter(testFilters); 

						} catch (Exception e) {
							// On any failure glView keeps its old bitmap, and only the
							// msg_crop_error message and a stack trace report it.
							GG.main_app.showToast(R.string.msg_crop_error);
							e.printStackTrace();
						}
					}
				});
			}
			@Override
			public void takePictureError() {}
		});
	}
	
	/**
	 * @Description 裁剪动作对话框上取消按钮响应函数
	 */
	private void onCropCancelClicked()
	{
		((PicEditFragmentCrop)idFragmentMap.get(ID_FRAGMENT_CROP)).restore();
		// restore() undoes changes made in the crop panel since save() in onMenuCropClicked.
		onShowMainMenu();
		cropPanel.setVisibility(View.GONE);
		cropPanel.resetImageRect();
	}
	
	private void onCropChangeRatioClicked(float crop_ratio)
	{
		// Only the on-screen crop rectangle changes; the ratio is stored by the crop panel's
		// save() on OK.
		cropPanel.setRatioCropRect(crop_ratio);
	}
	
	/**
	 * @Description 亮度动作对话框上确定按钮响应函数
	 */
	private void onBrightnessOkClicked()
	{	
		//set need save
		need_save = true;
		((PicEditFragmentBrightness)idFragmentMap.get(ID_FRAGMENT_BRIGHTNESS)).save();
		// Only the brightness slot is committed; all other selected parameters stay as they were.
		onShowMainMenu();
		
		// 保存亮度参数
		selectedFiltersParams[INDEX_BRIGHTNESS_PARAM_BRIGHTNESS] = testFiltersParams[INDEX_BRIGHTNESS_PARAM_BRIGHTNESS];
	}
	
	/**
	 * @Description 亮度动作对话框上取消按钮响应函数
	 */
	private void onBrightnessCancelClicked()
	{
		((PicEditFragmentBrightness)idFragmentMap.get(ID_FRAGMENT_BRIGHTNESS)).restore();
		onShowMainMenu();		
		// The committed brightness is copied back into the test slot and pushed to glView, undoing
		// any slider moves.
		testFiltersParams[INDEX_BRIGHTNESS_PARAM_BRIGHTNESS] = selectedFiltersParams[INDEX_BRIGHTNESS_PARAM_BRIGHTNESS];
		glView.getFilterParamOpration().setBrightness(testFiltersParams[INDEX_BRIGHTNESS_PARAM_BRIGHTNESS]);		
	}
	
	/**
	 * @Description 亮度动作对话框上亮度进度条响应函数
	 * @param brightness_pct 亮度百分比，100为原始亮度
	 */
	private void onBrightnessSetClicked(int brightness_pct)
	{
		// Maps the percentage linearly around 0: 100 gives 0, 200 gives 0.5 and 0 gives -0.5.
		testFiltersParams[INDEX_BRIGHTNESS_PARAM_BRIGHTNESS] = (brightness_pct-100.0f)*0.5f/100.0f;
		glView.getFilterParamOpration().setBrightness(testFiltersParams[INDEX_BRIGHTNESS_PARAM_BRIGHTNESS]);
	}

	/**
	 * @Description 文字对话框上确定按钮响应函数
	 */
	private void onTextInputOkClicked(String text)
	{
		// Empty or null text keeps the input panel open and only shows msg_text_input_error.
		if (StringUtils.isEmpty(text)) {
			GG.main_app.showToast(R.string.msg_text_input_error);
		} else {
			need_save = true;
			
			// 打开文字设置对话框
			vpBottomControllerPad.setCurrentItem(ID_FRAGMENT_TEXT_SETTINGS);
			((PicEditFragmentTextSettings) idFragmentMap
					.get(ID_FRAGMENT_TEXT_SETTINGS)).reset();

			// 添加文字图片到文字面板上
			resetViewSizeByGlView(textStickerPanel);
			// The sticker panel is first resized to glView, so sticker coordinates are in glView
			// pixels, the space the inverse matrix later maps from.
			textStickerPanel.addStickerObject(text);
			textStickerPanel.setEnabled(true);
		}
	}
	
	/**
	 * @Description 文字对话框上取消按钮响应函数
	 */
	private void onTextInputCancelClicked()
	{
		// Nothing has been added yet at this point, so returning to the main menu is enough.
		onShowMainMenu();
	}
	
	/**
	 * @Description 文字设置对话框上确定按钮响应函数
	 */
	private void onTextSetOkClicked()
	{	
		//set need save
		need_save = true;

		((PicEditFragmentTextSettings)idFragmentMap.get(ID_FRAGMENT_TEXT_SETTINGS)).restore();
		onShowMainMenu();
		// The color pad opened by onTextSetColorClicked is hidden again before the capture.
		rlExPad.setVisibility(View.GONE);
		
		textStickerPanel.resetCurrentItem();

		// 截图，将图片和文字合成为一个整体
		glView.takePicture(new ImageEditSurfaceView.TakePictureCallback(){

			@Override
			public void takePictureOK(final Bitmap bmp) {

				takePictureHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// With no captured bitmap, the stickers stay on the panel and nothing is
						// merged.
						if(bmp == null) return;
						
						// The copy is mutable ARGB_8888, because Canvas cannot draw into an
						// immutable bitmap.
						Bitmap new_bmp = Bitmap.createBitmap(bmp).copy(Bitmap.Config.ARGB_8888, true);
						if(new_bmp == null) return;
						
						Canvas canvas = new Canvas(new_bmp);  
				        // m turns glView pixels into bitmap pixels; appending it to each sticker
				        // matrix draws the sticker at the captured bitmap's scale.
				        Matrix m = getGLViewImageVaryInverseMatrix(bmp);
				        
				        HashMap<Integer, BaseStickerItem> addItems = textStickerPanel.getBank();
				        // HashMap iteration order is not defined, so where stickers overlap, their
				        // stacking order is not fixed.
				        for(Integer index : addItems.keySet())
				        {
							BaseStickerItem item = addItems.get(index);
							Matrix matrix = item.buildStickerMatrix();
							matrix.postConcat(m);
							// After every sticker is drawn, the merged image replaces glView's
							// bitmap, the filters reset, and the panel's stickers are cleared so
							// they are not drawn twice.
							canvas.drawBitmap(item.buildStickerBitmap(), matrix, null); 
				        }
				        
						// 刷新合成
						glView.changeBitmap(new_bmp, true);						
				        // 重置滤镜
				        resetFiltersAndParams();
				        // 重新渲染
						glView.changeFilter(testFilters);
						
						// 清除文字图片
						textStickerPanel.clear();
				        
					}
				});
				
			}
			@Override
			public void takePictureError() {}
		});
		
	}
	
	/**
	 * Holds 25 colors, indexed by seek bar progress divided by 4.
	 */
	private static int[] text_colors = {
		0xffffffff, 0xffcccccc, 0xffffffff, 0xff808080, //0-3
		0xff404040, 0xff362f2d, 0xff000000, 0xffbe8145, //4-7
		0xff800000, 0xffcc0000, 0xffff0000, 0xffff5500, //8-11
		0xffff8000, 0xffffbf00, 0xffa8e000, 0xff6cbf00, //12-15
		0xff008c00, 0xff80d4ff, 0xff0095ff, 0xff0066cc, //16-19
		0xff001a66, 0xff3c0066, 0xff75008c, 0xffff338f, //20-23
		0xffffbfd4
	};
	private class ColorSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// 每4个进度值对应一种颜色
			int color_id = progress;
			// Progress 100 would index slot 25, past the end, so it is clamped to 99. Example:
			// progress 0 to 3 gives index 0, and progress 99 or 100 gives index 24, the last
			// entry.
			if(color_id == 100) color_id = 99;
			textStickerPanel.setCurrentStickerTextColor(text_colors[color_id/4]);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
		
	}
	
	/**
	 * @Description 文字设置对话框上取消按钮响应函数
	 */
	private void onTextSetCancelClicked()
	{
		((PicEditFragmentTextSettings)idFragmentMap.get(ID_FRAGMENT_TEXT_SETTINGS)).restore();

		onShowMainMenu();
		// Cancel discards every sticker added since text input, not just the current one.
		textStickerPanel.clear();
		
		rlExPad.setVisibility(View.GONE);
	}
	
	/**
	 * @Description 文字设置对话上颜色按钮响应函数
	 */
	private void onTextSetColorClicked()
	{
		// Shows the panel holding sbColor; onTextSetOkClicked and onTextSetCancelClicked hide it
		// again.
		rlExPad.setVisibility(View.VISIBLE);
	}

	/**
	 * @param fd
	 * @Description 文字设置处上字体选中响应函数
	 */
	private void onTextSetFontClicked(FontManager.FontData fd)
	{
		if(textStickerPanel != null && fd != null)
			textStickerPanel.setCurrentStickerTextFont(fd.getTypeface());
	}

	/**
	 * @Description 加载图像
	 * @param filepath
	 */
	private void loadImage(String filepath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false keeps the file's pixel size instead of scaling it for screen density.
		// decodeFile returns null if the file cannot be decoded, and that null is passed on to
		// glView.
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);

		// A bitmap from an earlier load is recycled before being replaced, to free its pixel
		// memory.
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
			sourceBitmap = null;

			System.gc(); // Hope bitmap can be released right now, because
						// bitmap is heavy !!!
		}
		sourceBitmap = bitmap;

		glView.initBitmap(sourceBitmap);
		// testFilters has already been reset by initData, so the first render uses the default
		// filters.
		glView.changeFilter(testFilters);
	}
	
	/**
	 * @Description 返回按钮响应函数
	 */
	private void onEditReturnClicked()
	{
		// Without edits the screen closes at once; otherwise it closes only when the positive
		// button's listener runs finish.
		if (need_save) {
			String msg = getString(R.string.msg_edited_pic_discard);
			
			GG.dialogMgr.showDialogCustomByMsg(this, 
					msg, 
					R.string.btn_shi, 
					R.string.btn_fou, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							finish();
						}
					});
		} else {
			finish();
		}
	}
	
	/**
	 * @return
	 * @Description 编辑的保存路径
	 */
	private String buildImageSavePath()
	{
		// Tries names until one is free. Example: for photo.png it checks photoE000.jpg, then
		// photoE001.jpg and so on; after 999 the number simply grows to four digits.
		int count = 0;
		String imagePath = null;
		
		String fileName = null;
		while(true)
		{
			// substringBeforeLast returns the whole name when it has no dot, so an extensionless
			// name still gets the suffix.
			fileName = StringUtils.substringBeforeLast(sourceImageName, ".");
			fileName += "E";
			fileName += String.format(Locale.getDefault(), "%03d", count++);
			fileName += ".jpg";
			
			// 判断生成的路径下建名字是否存在
			imagePath = FileUtil.getFullPath(sourceImageDir, fileName);
			File file = new File(imagePath);
			// 如果文件不存在，可以跳出循环，这个生成的路径就是要保存的路径。
			if(!file.exists())
				return imagePath;
		}
	}
	
	/**
	 * @Description 编辑保存按钮响应函数
	 */
	private void onEditSaveClicked()
	{
		// The captured image is saved and the album refresh is posted from the main thread; a
		// capture error does nothing, and the screen stays open.
		glView.takePicture(new ImageEditSurfaceView.TakePictureCallback() {
			@Override
			public void takePictureOK(final Bitmap bmp) {
				takePictureHandler.post(new Runnable() {

					@Override
					public void run() {

						// The save path is chosen at the moment of saving, so each save gets a new
						// unused name.
						if (Utils.saveImage(PicEditActivity.this, bmp,
								buildImageSavePath())) {
							
							//update the albumUI
							GG.eventBus.post(new AlbumListRefreshEvent());
							
							finish();
						} else {
							GG.main_app.showToast(R.string.msg_pic_save_error);
						}
					}
				});

			}

			@Override
			public void takePictureError() {
			}
		});
	}
	
	@OnClick({R.id.btn_edit_return, R.id.btn_edit_save})
	@Override
	public void onClick(View v) {
		// Ids other than these two are ignored.
		switch (v.getId()) {
			case R.id.btn_edit_return : 
				onEditReturnClicked();
				break;
			case R.id.btn_edit_save : 
				onEditSaveClicked();
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.pic_edit_activity;
	}

	@Override
	protected void saveInstanceState(Bundle outState) {

	}


	@InjectView(R.id.vp_bottom_controller_pad)
	BottomViewPager vpBottomControllerPad;
	
	@InjectView(R.id.gl_view)
	ImageEditSurfaceView glView;
	
	@InjectView(R.id.blur_panel)
	BlurView blurPanel;
	
	@InjectView(R.id.crop_panel)
	CropImageView cropPanel;
	
	@InjectView(R.id.text_sticker_panel)
	TextStickerView textStickerPanel;
	
	@InjectView(R.id.sb_color)
	SeekBar sbColor;
	
	@InjectView(R.id.rl_ex_pad)
	RelativeLayout rlExPad;
	
	@Override
	protected void onPause() {
		// glView is paused before the activity's own pause, and on resume it is resumed only after
		// super.onResume.
		glView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
	}

	@Override
	public void onDestroy() {
		// glView releases its resources before the activity finishes destroying itself.
		glView.onDestroy();
		super.onDestroy();
	}
	
}
