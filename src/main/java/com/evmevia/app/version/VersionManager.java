/*
 * Checks the installed app's version against a server reply and, depending on the reply's Flag,
 * prompts for and carries out an update. updateToNewVersion sends the request through
 * checkNewVersion, and its success callback stores the reply in server_version_info.
 * compareOfCurAndSerVersion, needPromptUpdate, the dialogs and downloadAndInstallAPK all read that
 * field afterwards, so they act on the most recent reply. A forced update shows a dialog that
 * cannot be dismissed, and its cancel button exits the app. Optional updates prompt at most once
 * per 24 hours, using a timestamp kept in shared preferences. The local version name, version code
 * and package name are read from PackageManager on first use and cached in fields.
 */
package com.evmevia.app.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevia.app.GG;
import com.evmevia.app.adconfig.ADConfig;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.MainApplication;
import com.evmevia.app.cameravideo.services.InstallInternetAPKService;
import com.evmevia.app.config.AppConfig;
import com.evmevia.app.interfaces.IServerRemoteObjCallback;
import com.evmevia.app.manager.BaseManager;
import com.evmevia.app.netmsg.ADS2C;
import com.evmevia.app.utils.DownloadDialog;
import com.evmevia.app.utils.TDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 版本管理类
 *
 */
public class VersionManager extends BaseManager {
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static VersionManager instance=null;

	private VersionManager(){
	}

	public static VersionManager getInstance(){
		if(instance==null){
			instance=new VersionManager();
		}
		
		return instance;
	}
	
	/**
	 * 24*60*60*1000 = 86,400,000 ms; needPromptUpdate compares the time since the last saved
	 * prompt against this.
	 */
	private static final int UPDATE_RATE_TIME=24*60*60*1000;//二十四个小时
	/**
	 * Shared-preference key under which savePromptUpdateTime stores the last prompt time in
	 * milliseconds.
	 */
	private static final String CHECK_UPDATE_TIME="checkUpdateTime";
	
	/**
	 * 记录服务器版本信息的变量
	 */
	private CheckVersionS2C server_version_info=null;
	
	/**
	 * 记录需要保存的版本的路径
	 */
	private String apk_save_dir=AppConfig.DEFAULT_SAVE_FILE_PATH;
	
	/**
	 * 生成文件名的参数
	 * @param url
	 * @return
	 */
	protected String getFileNameByUrl(String url){
		String file_name=url.replace(StringUtils.substringBefore(StringUtils.substringAfter(url, "http://"), "/"), "");
		file_name=file_name.replace("http://", "");
		file_name=StringUtils.replaceChars(file_name, "/?&=.", "");
		
		return file_name;
	}
	
	/**
	 * 获取apk的本地保存路径
	 * @param url
	 */
	protected String getAPKLocalPath(String url){
		String file_name=getFileNameByUrl(url);
		String save_path="";
		// A separator is added only when the directory does not already end in one, so "dir" and
		// "dir/" both produce "dir/<name>".
		if(apk_save_dir.substring(apk_save_dir.length()-1).equals(File.separator)){
			save_path=apk_save_dir+file_name;
		}else{
			save_path=apk_save_dir+File.separator+file_name;
		}
		
		return save_path;
	}
	
	/**
	 * 判断是否已经存在apk文件
	 * @param url 
	 * @param version
	 * @return
	 */
	protected boolean hasApk(Context context,String url,String version){
		// The result is true only when the file exists, parses as an APK, and its versionName
		// equals the server version as a string. For example, "1.2" does not match "1.2.0".
		boolean has=false;
		String file_path=getAPKLocalPath(url);
		File file=new File(file_path);
		if(file.exists()){
			PackageManager pm=context.getPackageManager();
			PackageInfo packageInfo=pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
			if(packageInfo!=null){
				String versionName=packageInfo.versionName;
				has=versionName.equals(version);
			}
		}
		
		return has;
	}
	
	/**
	 * 直接安装或下载后安装apk文件
	 * @param context
	 */
	protected void downloadAndInstallAPK(final Context context){
		// Does nothing until updateToNewVersion has stored a reply. A matching APK that was
		// already downloaded is installed directly. Otherwise a forced update downloads in a
		// blocking dialog, and an optional update downloads through the background service.
		if(server_version_info!=null){
			if(hasApk(context, server_version_info.AppUrl, server_version_info.Version)){
				TDevice.installAPK(context, getAPKLocalPath(server_version_info.AppUrl));
			}else{
				if(server_version_info.Flag.equals(CheckVersionS2C.FORCE_UPDATE)){
					showDownloadDialog(context);
				}else{
					//执行下载服务
					InstallInternetAPKService.openService(context, server_version_info.AppUrl,apk_save_dir, getFileNameByUrl(server_version_info.AppUrl),server_version_info.Version);
				}
			}	
		}
	}
	
	/**
	 * Cached local app info. The values "" and -1 mean "not loaded yet", and the getters test for
	 * them to trigger initAppVersionInfo.
	 */
	private String cur_version_name="";
	private int cur_version_code=-1;
	private String package_name="";
	
	/**
	 * 初始化应用程序的信息
	 * @param context
	 */
	private void initAppVersionInfo(Context context){
		try {
			PackageManager pm=context.getPackageManager();
			// If the lookup fails, the fields keep their defaults, so the next getter call tries
			// again.
			PackageInfo pi=pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			cur_version_code=pi.versionCode;
			cur_version_name=pi.versionName;
			package_name=pi.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * 递归对版本号进行分隔
	 * @param version_fields
	 * @param version_name
	 */
	protected void getVersionField(List<Integer> version_fields,String version_name){
		// Splits the version on "." recursively and appends each piece in order as an Integer, so
		// "2.10.3" becomes [2, 10, 3]. A non-numeric or empty piece, as in "1.0-beta" or "1..2",
		// makes Integer.valueOf throw NumberFormatException.
		int index_separator=version_name.indexOf(".");
		if(index_separator!=-1){
			version_fields.add(Integer.valueOf(version_name.substring(0, index_separator)));
			getVersionField(version_fields,version_name.substring(index_separator+1));
		}else{
			version_fields.add(Integer.valueOf(version_name));
		}
		
	}
	
	/**
	 * 比较当前版本号和服务器的版本号
	 * false:需要升级
	 * true:已经是最新版本
	 */
	public boolean compareOfCurAndSerVersion(Context context,String server_version){
		ArrayList<Integer> c_version_field=new ArrayList<Integer>();
		ArrayList<Integer> s_version_field=new ArrayList<Integer>();
		
		getVersionField(c_version_field, getVersionName(context));
		getVersionField(s_version_field, server_version);
		
		if(c_version_field.size()==0||s_version_field.size()==0){
			return false;
		}
		
		// The leading fields both versions share are compared numerically, and the first one that
		// differs decides the result. For example, current 1.9 against server 1.10 gives 9 < 10,
		// so the result is false (an update is needed), which a plain string comparison would get
		// wrong.
		int field_num=c_version_field.size()<s_version_field.size()?c_version_field.size():s_version_field.size();
		
		for(int i=0;i<field_num;i++){
			if(c_version_field.get(i)<s_version_field.get(i)){
				return false;
			}else if(c_version_field.get(i)>s_version_field.get(i)){
				return true;
			}
		}
		
		// When all shared fields are equal, extra server fields mean a newer version only if one
		// of them is nonzero. Current 1.2 against server 1.2.0 gives true, and against 1.2.1 gives
		// false. Extra fields on the current side are ignored, so 1.2.5 against 1.2 gives true.
		for(int i=field_num;i<s_version_field.size();i++){
			if(s_version_field.get(i)>0){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 获取版本号码
	 * @return
	 */
	public String getVersionName(Context context){
		if(StringUtils.isEmpty(cur_version_name)){
			initAppVersionInfo(context);
		}
		
		return cur_version_name;
	}
	
	/**
	 * 获取包名
	 * @return
	 */
	public String getPackageName(Context context){
		if(StringUtils.isEmpty(package_name)){
			initAppVersionInfo(context);
		}
		
		return package_name;
	}
	
	/**
	 * 获取版本代码
	 * @return
	 */
	public int getVersionCode(Context context){
		if(cur_version_code==-1){
			initAppVersionInfo(context);
		}
		
		return cur_version_code;
	}
	
	/**
	 * 保存提示下载的时间
	 */
	public void savePromptUpdateTime(long currentTime){
		// Commits right away so that later calls to needPromptUpdate see the new time.
		GG.sharedPreferenceMgr.putLong(CHECK_UPDATE_TIME, currentTime);
		GG.sharedPreferenceMgr.commit();
	}
	
	/**
	 * 是否需要提示下载
	 */
	public boolean needPromptUpdate(){
		boolean need=true;
		// A forced update always prompts. Otherwise the method prompts when no time has been saved
		// yet or when at least 24 hours have passed. For example, a time saved at T and checked at
		// T+23h gives false.
		if(server_version_info==null||!server_version_info.Flag.equals(CheckVersionS2C.FORCE_UPDATE)){
			long  currentTime = (new Date()).getTime(); 
			
			if(GG.sharedPreferenceMgr.contains(CHECK_UPDATE_TIME)){
				long lastUpdateTime=GG.sharedPreferenceMgr.getLong(CHECK_UPDATE_TIME, 0L);
				need=(currentTime-lastUpdateTime)>=UPDATE_RATE_TIME;
			}
		}
		
		return need;
	}
	
	/**
	 * 检测新的版本
	 * @param context
	 */
	public void checkNewVersion(Context context,IServerRemoteObjCallback callback){
		// The request carries the local version name and package name. The reply is parsed as
		// CheckVersionS2C and passed to the callback.
		String url=GG.configMgr.getServerUrl("getNewestVersion");
		CheckVersionC2S msg =new CheckVersionC2S();
		msg.version=this.getVersionName(context);
		msg.appname=this.getPackageName(context);
		
		GG.loaderMgr.loaderServerObj(url, msg, callback, CheckVersionS2C.class,null);
	}
	
	/**
	 * 更新到新版本操作
	 * @param context
	 * @param isNotice 是否提示 true提示 false 不提示
	 */
	public void updateToNewVersion(final Context context,final boolean isNotice){
		checkNewVersion(context, new IServerRemoteObjCallback() {
			
			@Override
			public void onSucess(Object result, Object otherParam) {
				if(result!=null&&result instanceof CheckVersionS2C){
					// Stored so that the dialogs and downloadAndInstallAPK can read it later.
					server_version_info=(CheckVersionS2C)result;
					if(compareOfCurAndSerVersion(context, server_version_info.Version)){	//已经是最新版本
						// The "already newest" toast also depends on needPromptUpdate, so with a
						// non-forced reply it is shown only outside the 24-hour window.
						if(needPromptUpdate()&&isNotice){
							Toast.makeText(context, R.string.already_is_newest, Toast.LENGTH_SHORT).show();
						}
					}else{	//提醒用户有新版本的提醒
						// A forced prompt ignores the 24-hour limit, but saving the time still
						// restarts that window for optional prompts.
						if(server_version_info.Flag.equals(CheckVersionS2C.FORCE_UPDATE)){
							//设置最近更新的时间
							savePromptUpdateTime(new Date().getTime());
							
							String update_content=context.getString(R.string.version_down_notice_1, server_version_info.Version);
							showForceUpdateTips(context,update_content);
						}else if(server_version_info.Flag.equals(CheckVersionS2C.NO_FORCE_UPDATE)&&needPromptUpdate()){
							//设置最近更新的时间
							savePromptUpdateTime(new Date().getTime());
							
							String update_content="";
							
							// The optional-update text comes from the uri of the first ad entry
							// with code "300". Any "%s" in it is filled with the server version,
							// and each literal "\n" becomes a real line break. If there is no such
							// entry, the dialog's content is empty.
							List<ADS2C> ad_list=ADConfig.getInstance().getAdListByAdCode("300");
							if(ad_list.size()!=0){
								update_content=ad_list.get(0).uri;
								if(update_content.contains("%s")){
									update_content=String.format(update_content, server_version_info.Version);
								}
								update_content=update_content.replace("\\n", System.getProperty("line.separator"));
							}
							
							showUpdateTipsDialog(context, "", update_content);
						}
					}					
				}
			}
			
			@Override
			public void onFailure(Object otherParam) {
				if(isNotice){
					// The failure toast appears only when the caller asked for notices.
					MainApplication.showToast(context.getString(R.string.version_check_failed));
				}
			}
		});
	}
	
	/**
	 * 显示强制更新的提示对话框
	 * @param context
	 * @param tips
	 */
	protected void showForceUpdateTips(final Context context,String tips){
		// Cancel exits the whole app. Update calls downloadAndInstallAPK and then dismisses the
		// dialog.
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		
		//使用自定义的对话框
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_force_update_tips, null);
		TextView tv_tips=(TextView) view.findViewById(R.id.tv_tips);
		TextView tv_cancel_btn=(TextView) view.findViewById(R.id.tv_cancel_btn);
		TextView tv_update_btn=(TextView) view.findViewById(R.id.tv_update_btn);
		
		tv_tips.setText(tips);
		tv_cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				//退出应用程序
				GG.appManager.AppExit(context);
			}
		});
		tv_update_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				downloadAndInstallAPK(context);
				alertDialog.dismiss();
			}
		});

		alertDialog.show();
		// The custom layout replaces the window content after show(). Back presses and outside
		// touches are disabled, so only the two buttons close the dialog.
		alertDialog.getWindow().setContentView(view);
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 显示更新提示的对话框
	 * @param context
	 * @param update_content
	 */
	protected void showUpdateTipsDialog(final Context context,String title,String update_content){
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		
		//使用自定义的对话框
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_update_tips, null);
		TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
		TextView tv_update_content=(TextView) view.findViewById(R.id.tv_update_content);
		TextView tv_cancel_btn=(TextView) view.findViewById(R.id.tv_cancel_btn);
		TextView tv_update_btn=(TextView) view.findViewById(R.id.tv_update_btn);
		
		// An empty title keeps the layout's own title text; updateToNewVersion always passes "".
		if(!StringUtils.isEmpty(title)){
			tv_title.setText(title);
		}
		tv_update_content.setText(update_content);
		tv_cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		tv_update_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				downloadAndInstallAPK(context);
				alertDialog.dismiss();
			}
		});

		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 弹出并下载软件更新
	 * @param context
	 */
	protected void showDownloadDialog(final Context context){
		// When the download finishes, the file at getAPKLocalPath is installed if the download
		// succeeded. The app exits whether or not the download succeeded.
		final DownloadDialog download_dialog=new DownloadDialog(context,server_version_info.AppUrl,apk_save_dir,getFileNameByUrl(server_version_info.AppUrl),server_version_info.Version,new DownloadDialog.IDownFinishCallback() {
			@Override
			public void onFinish(boolean download_success) {
				if(download_success){
					TDevice.installAPK(context,getAPKLocalPath(server_version_info.AppUrl));
				}
				
				//退出应用程序
				GG.appManager.AppExit(context);
			}
		});
		
		download_dialog.show();
		
	}

	/**
	 * Nothing is reset here, so the cached reply and the version fields persist.
	 */
	@Override
	public void clearData() {
		
	}
}
