package com.mivorio.dev518376.app530762;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network, which is not part of this app and is not rebuilt: it fills the
 * banner layout with one plain placeholder banner, "Ad" on a solid colour, and reports it to
 * analytics as the network's callbacks would.
 */
final class AdHelper {
    private AdHelper() {
    }

    static void loadBannerAd(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
        if (adLayout == null) {
            GoogleAnalyticsHelper.onAdFailed();
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText(R.string.ad_placeholder);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(activity.getResources().getColor(R.color.ad_banner));
        banner.setTextColor(activity.getResources().getColor(R.color.ad_banner_text));
        banner.setHeight(Math.round(50 * activity.getResources().getDisplayMetrics().density));
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsHelper.onAdClicked();
            }
        });
        adLayout.removeAllViews();
        adLayout.addView(banner, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        GoogleAnalyticsHelper.onAdReceived();
    }
}
