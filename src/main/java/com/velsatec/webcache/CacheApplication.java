/*
 * Runs process-wide setup once at startup. It sets up the app context, ad configuration, crash
 * handler and log options, then asks WebViewManager for its main web view.
 */
package com.velsatec.webcache;

import android.app.Application;

import com.velsatec.webcache.ui.WebViewManager;
import com.transsion.core.AppContext;
import com.transsion.core.log.LogUtils;
import com.transsion.crash.CrashHandler;
import com.transsion.crash.CrashInitializer;
import com.zero.iad.core.config.TAdManager;

public class CacheApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before the other setup; ImageSelectAdapter later reads AppContext.getContext().
		AppContext.init(this);
		TAdManager.init(new TAdManager.AdConfigBuilder()
				.setAppId("YOUR_APP_ID")
				.setDebug(false).build()
		);
		CrashInitializer.init(this, new CrashHandler.CrashListener() {
			@Override
			public void onCrash() {
			}
		});

		new LogUtils.Builder()
				.setLogSwitch(false)
				.setFileSwitch(false)
				.setTag("WebCache");
		WebViewManager.getInstance().getMainWebView();
	}


}
