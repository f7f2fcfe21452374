/*
 * Asks the server for the latest app version and walks the user through updating. getVersion
 * builds the request with the current token, shows a blocking loading dialog when showToast is
 * true, and on a reply compares the server's version number with the installed version code. When
 * the server is newer it shows AppHintUpdateDialog, whose confirm button opens a progress dialog,
 * downloads the package through DownLoadApk and installs it once the download finishes. showToast
 * decides whether the user is told anything when no update is found, and the loading dialog lives
 * in the static mDialog, which initDialog replaces on every check.
 */
package com.ixsazo.yxchat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.gson.settings.VersionEntity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.view.AppHintUpdateDialog;
import com.ixsazo.yxchat.view.AppUpdateDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckUpdateUtils {
	
	private static Dialog mDialog;//等待对话框
	
	/**
	 * 检查更新
	 * @param context
	 * @param showToast true：显示提示，false：不显示
	 */
	public static void getVersion(final Activity context, final boolean showToast){
		// appType is fixed at 2 in the query, and the token is read from UCManager at call time.
		String url = "versions/latestVersion?appType=2&tokenId="+UCManager.getInstance().getTokenId();
		initDialog(context);
		// A new dialog is built on every call but shown only for checks that report to the user,
		// so silent checks show nothing.
		if(mDialog!=null&&!mDialog.isShowing()&&showToast){
			mDialog.show();
		}
		ThirdLibs.getInstanceGet().getVersionEntity(url, new Callback<BaseResponse<VersionEntity>>(){

			@Override
			public void onFailure(Call<BaseResponse<VersionEntity>> call, Throwable throwable) {
				if(mDialog!=null){
					mDialog.dismiss();
				}
				// The failure message is toasted whatever showToast is.
				Utils.showShortToast(context,throwable.getLocalizedMessage());
			}

			@Override
			public void onResponse(Call<BaseResponse<VersionEntity>>  call,final Response<BaseResponse<VersionEntity>>  response) {
				if(context!=null){
					if(mDialog!=null&&mDialog.isShowing()){
						mDialog.dismiss();
					}
				}
				BaseResponse<VersionEntity> body = response.body();
				if (body!=null&&body.getData()!=null){
					VersionEntity versionEntity = body.getData();
					if (versionEntity!=null){
						long versionNum = Long.valueOf(versionEntity.getVersionNum());
						final long updateType = versionEntity.getUpdateType();
						long currentVerionNum = Long.valueOf(getVersionCode(App.getContext()));
						// Example: server 12 against installed 10 goes on to the prompt; server 10
						// or lower ends in the up-to-date toast.
						if (versionNum>currentVerionNum){
							PackageManager packageManager = context.getPackageManager();
							try {
								PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
								//当前版本
								int serviceVersion = PackageUtils.getPackageVersion(context,packageInfo.packageName);
								ItalkLog.sysOut("当前版本："+serviceVersion+",服务端版本："+versionNum);
								// A second comparison, against the version PackageUtils reports
								// for this package; at or above the server number, the user is
								// told the app is current.
								if (versionNum <= serviceVersion){
									//已是最新版本
									showNewToast(context,context.getResources().getString(R.string.toast_version_new),showToast);
								}else {
									// With updateType 0 a silent check stops here with no prompt,
									// while a check started with showToast still offers the
									// update.
									if (updateType == 0 && !showToast) {
										return;
									}
									final AppHintUpdateDialog.AppHintUpdateCallback callback = new AppHintUpdateDialog.AppHintUpdateCallback() {
										@Override
										public void onSure() {
											final AppUpdateDialog appUpdateDialog = new AppUpdateDialog(context, 0);
											appUpdateDialog.show();
											final DownLoadApk downLoadApk = new DownLoadApk(versionEntity.getDownloadUrl());
											downLoadApk.downloadApk(new FileDownloaderUtils.DownloadCallBack() {
												@Override
												public void onStart() {
													
												}

												@Override
												public void onProgress(int max, int now) {
													// Passes total and current amounts straight to the
													// dialog's progress display.
													appUpdateDialog.setProgress(max,now);
												}

												@Override
												public void onFinish() {
													if (appUpdateDialog != null) {
														appUpdateDialog.dismiss();
													}
													// The progress dialog is closed before installation
													// of the downloaded file starts.
													downLoadApk.installApk(context);
												}

												@Override
												public void onFail(Throwable e) {
													if (appUpdateDialog != null) {
														appUpdateDialog.dismiss();
													}
													Utils.showShortToast(context,e.getLocalizedMessage());
												}
											},false);
										}

										@Override
										public void onCancel() {

										}

										@Override
										public void onRemindNot() {

										}
									};

									AppHintUpdateDialog dialog = new AppHintUpdateDialog(context, versionEntity, callback, false);
									dialog.getWindow().setWindowAnimations(R.style.WUI_Animation_Dialog);
									dialog.show();
								}
							} catch (PackageManager.NameNotFoundException e) {
								// A missing package entry is only logged; no toast or dialog
								// follows.
								e.printStackTrace();
							}
						}else {
							//已是最新版本
							showNewToast(context,context.getResources().getString(R.string.toast_version_new),showToast);
						}
					}else{
						//已是最新版本
						showNewToast(context,context.getResources().getString(R.string.toast_version_new),showToast);
					}
				}else{
					//已是最新版本
					showNewToast(context,context.getResources().getString(R.string.toast_version_new),showToast);
				}
			}

		});
	}
	/**
	 * 是否显示新版本提示
	 * @param context
	 * @param msg
	 * @param showToast
	 */
	private static void showNewToast(Context context,String msg,boolean showToast){
		if(showToast){
			Utils.showShortToast(context,msg);
		}
	}
	
	/**
	 * 获得手机当前版本号
	 * @param con
	 * @return 版本号
	 */
    public static int getVersionCode(Context con){
        // Stays 0 when the package manager cannot find this package.
        int versionCode = 0;
        try {
            versionCode = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /***
	 * 获得手机当前版本名称
	 * @param con
	 * @return str
	 */
	public static String getVerName(Context con) {
        // Stays at its initial value when the package is not found.
        String verName = "";
        try {
            verName = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
	}
	
	private static void initDialog(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);//得到加载view
        LinearLayout layout = view.findViewById(R.id.ll_loading_dialog);//加载布局
        ImageView iv_loading = view.findViewById(R.id.iv_loading);
		//加载动画
        Animation floadingAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.loading_dialog);
        // The loading animation starts on the image before the dialog itself is shown.
        iv_loading.startAnimation(floadingAnimation);//显示动画
        mDialog = new Dialog(context, R.style.loading_dialog);//创建自定义样式dialog
        // The back key cannot close it; only the response or failure callbacks dismiss it.
        mDialog.setCancelable(false);//是否可以按“返回键”消失
        mDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));//设置布局
	}
}
