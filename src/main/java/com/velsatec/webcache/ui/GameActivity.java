/*
 * createShortcut builds a deep-link view intent for this app and pins it as a launcher shortcut.
 * It uses the platform shortcut API on Android 8.0 and later, and the legacy install broadcast
 * before that. The activity shows the title and optional icon from its intent, and borrows the
 * shared side web view: it moves the view out of any parent into its own container, then takes it
 * out again on destroy.
 */
package com.velsatec.webcache.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nutsbuzz.picture.R;
import com.velsatec.webcache.webview.CommonWebView;

/**
 * An H5 page (a game) in the side web view, under its title and icon.
 */
public class GameActivity extends Activity {

    private CommonWebView webView;

    /**
     * Asks the launcher to pin a shortcut that opens the url here, through the app's deep link.
     */
    public static void createShortcut(Context context, Bitmap icon, String title, String url) {
        // The query carries the url, the title, and h5 and show flags set to true, under the
        // picture scheme and the webcache host.
        Intent open = new Intent(Intent.ACTION_VIEW, new Uri.Builder().scheme("picture").authority("webcache")
                .appendQueryParameter("url", url).appendQueryParameter("h5", "true")
                .appendQueryParameter("show", "true").appendQueryParameter("title", title).build());
        // Setting the package keeps the shortcut's intent within this app.
        open.setPackage(context.getPackageName());
        if (Build.VERSION.SDK_INT >= 26) {
            // The url is the shortcut id, so pinning the same url again refers to the same
            // shortcut.
            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, url).setShortLabel(title)
                    .setIcon(Icon.createWithBitmap(icon)).setIntent(open).build();
            context.getSystemService(ShortcutManager.class).requestPinShortcut(shortcut, null);
        } else {
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            context.sendBroadcast(install);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ((TextView) findViewById(R.id.game_title)).setText(getIntent().getStringExtra("title"));
        String icon = getIntent().getStringExtra("icon");
        if (!TextUtils.isEmpty(icon)) {
            Glide.with(this).load(icon).into((ImageView) findViewById(R.id.game_icon));
        }
        webView = WebViewManager.getInstance().getSideWebView();
        // A view can have only one parent, and addView throws if it already has one, so the shared
        // web view is first detached from wherever it was shown before.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        ((LinearLayout) findViewById(R.id.game_container)).addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LinearLayout) findViewById(R.id.game_container)).removeView(webView);
    }
}
