package com.mivorio.dev733677.app831342;

import android.content.Context;
import android.widget.Toast;

public class Market267608 {
	/**
	 * Opens a new activity to open the android Market application
	 * @param context
	 * Context used to launch new activity
	 */
	public void runIntent(Context context) {
		final android.content.res.Resources resources = context.getApplicationContext().getResources();
		final String sublink = resources.getString(R.string.Market267608_sublink);

		if (DeviceCapabilities.isAmazonDevice()) {
			String appid = DeviceCapabilities.extractAppId(sublink);
			// Without an app id no Amazon link can be built, so the user sees a toast.
			if (appid.length() > 0) {
				DeviceCapabilities.launchMarketLink(context, "amzn://apps/".concat(appid), "http://www.amazon.com/gp/mas/dl/".concat(appid));
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		} else if (DeviceCapabilities.isOtherMarket()) {
			String link = DeviceCapabilities.getMarketLink(context, sublink);
			// The launch is skipped quietly when the resolved link is null or empty.
			if (link != null && !link.equals("")) {
				DeviceCapabilities.launchMarketLink(context, link, link);
			}
		} else {
			// The web path depends on the prefix: "details?" or "developer?" go to http
			// …/store/apps/, "dev?" goes to https …/store/apps/, and anything else goes to http
			// …/store/.
			DeviceCapabilities.launchMarketLink(context, "market://".concat(sublink), 
					(sublink.startsWith("details?") || sublink.startsWith("developer?")) ? 
							"http://play.google.com/store/apps/".concat(sublink) :
							sublink.startsWith("dev?") ?
							"https://play.google.com/store/apps/".concat(sublink) :
							"http://play.google.com/store/".concat(sublink));
		}
	}
}
