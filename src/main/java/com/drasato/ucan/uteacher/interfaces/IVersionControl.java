/*
 * Defines three outcomes of a version check: no update needed, a forced update, or an optional
 * update. DefaultImp handles them for a given activity and version reply. It shows an optional
 * toast, a one-button dialog, or a two-button dialog. Both update buttons go through download,
 * which opens the reply's download URL in a web view page. getTip turns the reply's '|'-separated
 * update notes into one line per part for the dialog body. The activity and reply come from the
 * constructor, and the tip flag from setShowTip.
 */
package com.drasato.ucan.uteacher.interfaces;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.ui.webview.WebViewFragment;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.common.utils.DialogUtils;
import com.drasato.ucan.uteacher.common.utils.HardwareUtils;
import com.drasato.ucan.uteacher.common.utils.KVPair;
import com.drasato.ucan.uteacher.common.utils.LaucherUtils;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.entity.RespVersion;
import com.drasato.ucan.uteacher.service.UpdateService;

public interface IVersionControl {

	public void onNotNeedUpdate();
	
	public void onForceUpdate();
	
	public void onNormalUpdate();
	
	/**
	 * Every dialog and download reads its text and URL from the rd given at construction.
	 */
	public static class DefaultImp implements IVersionControl {
		Activity ctx;
		ReturnData<RespVersion> rd;
		/**
		 * Defaults to false, so onNotNeedUpdate stays silent unless setShowTip(true) was called
		 * first.
		 */
		boolean isTip;
		
		public DefaultImp(Activity ctx, ReturnData<RespVersion> rd) {
			this.ctx = ctx;
			this.rd = rd;
		}
		
		public void setShowTip(boolean b) {
			isTip = b;
		}
		
		@Override
		public void onNotNeedUpdate() {
			if (isTip)
			Utils.toast("当前为最新版本！");
		}

		/**
		 * Shows a dialog whose only button starts the update. Any key event reaching the dialog
		 * finishes ctx, so leaving without updating closes the activity. Returning false leaves
		 * the key event unconsumed.
		 */
		@Override
		public void onForceUpdate() {			
			DialogUtils.oneBtnDialog(ctx, 
										"更新提示",
										getTip(rd.getData().getVersion().getUpdateContent()), "更新",
										new View.OnClickListener() {

											@Override
											@Instrumented
											public void onClick(View v) {
												VdsAgent.onClick(this, v);
												download(rd);
											}
										},
										new DialogInterface.OnKeyListener() {

											@Override
											public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
												ctx.finish();
												return false;
											}
										},
										false);
		}

		/**
		 * Offers update and cancel buttons; the cancel listener takes no action of its own beyond
		 * the click hook.
		 */
		@Override
		public void onNormalUpdate() {
			DialogUtils.twoBtnDialog(ctx, 
										"更新提示", 
										getTip(rd.getData().getVersion().getUpdateContent()), "更新", "取消",
										new View.OnClickListener() {
											@Override
											@Instrumented
											public void onClick(View v) {
												VdsAgent.onClick(this, v);
												download(rd);
											}
									    }, 
									    new View.OnClickListener() {
											@Override
											@Instrumented
											public void onClick(View v) {
												VdsAgent.onClick(this, v);
											}
										});
		}
		
		/**
		 * Both update buttons end here: the download URL from the reply is opened as a web page
		 * rather than fetched directly.
		 */
		private void download(ReturnData<RespVersion> rd) {
			String appUrl = rd.getData().getVersion().getDownloadUrl() ;
			gotoDownloadPage(appUrl);
		}
		
		/**
		 * Only when the SD card is available, starts UpdateService with an app name and the URL.
		 * The name is the new version text followed by the apk_name string. Otherwise it toasts
		 * that the card is missing.
		 */
		private void downLoadApk(String appUrl) {
			if (HardwareUtils.isSdcardValid()) {
				Activity act = ctx;
				LaucherUtils.startService(act, UpdateService.class,
						new KVPair("appName", getTip(rd.getData().getVersion().getNewVersion())
								+ act.getResources().getString(R.string.apk_name)),
								new KVPair("appUrl", appUrl));
			} else {
				Utils.toast("SD卡不存在");
			}
		}
		
		/**
		 * Opens a WebViewFragment in an activity, passing the localized update title and the given
		 * URL under the two bundle keys.
		 */
		public void  gotoDownloadPage(String url) {
			Bundle bundle = new Bundle();
			bundle.putString("ARGUMENT_EXTRA_KEY_TITLE", AppContext.getString(R.string.update_version));
			bundle.putString("ARGUMENT_EXTRA_KEY_URL", url);
			FragmentUtils.navigateToNormalActivity(ctx, new WebViewFragment(), bundle);
		}
		
		/**
		 * Joins the '|'-separated parts with newlines: "a|b|c" becomes "a\nb\nc" with no trailing
		 * newline, and null or empty input gives "". Java's split drops trailing empty parts, so
		 * "a|b|" gives "a\nb".
		 */
		public String getTip(String text) {
			StringBuffer sb = new StringBuffer();
			if(!TextUtils.isEmpty(text)) {
				String [] arra = text.split("\\|");
				for(int i=0 ; i<arra.length;i++) {
					if(i == arra.length-1) {
						sb.append(arra[i]);
					} else {
						sb.append(arra[i]).append("\n");
					}
				}
			}
			return sb.toString();
		}
		
	}
}
