/*
 * Holds process-wide state for the app: a static context, a cached catalog of billing products, a
 * lazily built billing client and an app open ad manager. onCreate stores the context and locale
 * and starts the billing connection. It initialises the ads SDK only when BuyUtil reports ads as
 * visible, then registers itself for activity callbacks and process lifecycle events. A successful
 * billing setup makes BuyUtil query products and purchases. onActivityStarted tracks the current
 * activity, and each process ON_START hands that activity to the ad manager. The manager either
 * shows a fresh ad or starts loading one for the next foreground.
 */
package com.mitario.converter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks,
		LifecycleEventObserver {
	private static boolean hasAds = false;
	/**
	 * Filled from the package info in onCreate; stays null if that lookup throws.
	 */
	private static String VERSION_NAME;
	private static String appName;

	private static Handler handler;
	/**
	 * Product catalog shared by the static lookups; getAllBuyItems creates it on first use, so
	 * callers never see null.
	 */
	private static ArrayList<ProductDetails> allBuyItems;

	private static boolean isDebugMockup;
	private static ConnectivityManager connectivityMgr;
	/**
	 * Starts as the application context, but onStateChanged and onActivityStarted replace it with
	 * activities, so getAppContext may return an Activity.
	 */
	private static Context context;

	private BillingClient billingClient;
	/**
	 * Set true only when billing setup answers OK; startBilling then skips reconnecting.
	 */
	private boolean isBillingInit;

	public boolean isBillingInit() {
		return isBillingInit;
	}

	private Locale locale;
	private AppOpenAdManager appOpenAdManager;
	@SuppressLint("StaticFieldLeak")
	private SuperActivity currentActivity;

	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		MultiDex.install(context);
	}

	public SuperActivity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(SuperActivity currentActivity) {
		this.currentActivity = currentActivity;
	}

	/**
	 * Linear search by product id over the catalog; a null id or no match yields null.
	 */
	public static ProductDetails getProduct(String productStr) {
		if (productStr == null) return null;
		for (ProductDetails prod : getAllBuyItems()) {
			if (productStr.equals(prod.getProductId())) {
				return prod;
			}
		}
		return null;
	}

	/**
	 * Returns an empty string when connected, otherwise a localized error message. The
	 * ConnectivityManager is fetched once and cached; if fetching throws, it stays null and the
	 * no-network message is returned.
	 */
	public static String isNetworkAvailable() {
		try {
			if (null == connectivityMgr) {
				connectivityMgr = (ConnectivityManager) getAppContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetworkInfo networkInfo = connectivityMgr == null ? null : connectivityMgr.getActiveNetworkInfo();
		if (null == networkInfo) return getAppContext().getResources().getString(R.string.error_connection);
		if (!networkInfo.isConnected()) {
			return getAppContext().getResources().getString(R.string.error_not_connected);
		}
		return "";
	}

	/**
	 * Deduplicates by product id, so the first entry wins. With catalog [A], adding A again only
	 * logs, while adding B gives [A, B]. getBuyItem creates the list if needed before add is
	 * reached.
	 */
	public static void addSkuDetails(ProductDetails skuDetail) {
		if (getBuyItem(skuDetail.getProductId()) == null) {
			allBuyItems.add(skuDetail);
			return;
		}
		Logs.logMsg("BUY Item is in the list." + skuDetail.getProductId() + " descr:" + skuDetail.getDescription());
	}

	public static void addAllSkuDetails(List<ProductDetails> detailsList) {
		if (allBuyItems == null) {
			resetAllBuyItems();
		}
		for (ProductDetails productDetails : detailsList) {
			addSkuDetails(productDetails);
		}
	}

	/**
	 * Discards the whole catalog; later adds start from an empty list.
	 */
	public static void resetAllBuyItems() {
		allBuyItems = new ArrayList<ProductDetails>();
	}

	public static ArrayList<ProductDetails> getAllBuyItems() {
		if (allBuyItems == null) {
			resetAllBuyItems();
		}
		return allBuyItems;
	}

	public static ProductDetails getBuyItem(String skuStr) {
		if (skuStr == null) return null;
		for (ProductDetails skuDetails : getAllBuyItems()) {
			if (skuStr.equals(skuDetails.getProductId())) {
				return skuDetails;
			}
		}
		return null;
	}

	public static boolean isDebug() {
		return isDebugMockup;
	}

	public static Context getAppContext() {
		return context;
	}

	public static void setAppContext(Context context) {
		MainApplication.context = context;
	}

	/**
	 * Looked up once from resources, then served from the cache.
	 */
	public static String getAppName() {
		if (appName == null) {
			appName = getAppContext().getResources().getString(R.string.app_name);
		}
		return appName;
	}

	public static String getDeviceStrId() {
		return Secure.getString(getAppContext()
				.getContentResolver(), Secure.ANDROID_ID);
	}


	/**
	 * Built once with pending one-time purchases enabled; purchase updates go to the listener from
	 * BuyUtil. Later calls return the same client.
	 */
	public BillingClient getBillingClient() {
		if (billingClient == null) {
			billingClient = BillingClient.newBuilder(this)
					.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
					.setListener(BuyUtil.getListenerInventory(this)).build();
		}
		return billingClient;
	}

	/**
	 * ON_START from the process lifecycle fires when the app returns to the foreground. The stored
	 * context becomes the current activity, and the time goes to the AdsClick preference before an
	 * ad is offered.
	 */
	@Override
	public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		// Show the ad (if available) when the app moves to foreground.
		if (Lifecycle.Event.ON_START.equals(event)) {
			setAppContext(currentActivity);
			PrefUtils.saveToPrefsLong("AdsClick", System.currentTimeMillis());
			if (null != appOpenAdManager)
				appOpenAdManager.showAdIfAvailable(currentActivity);
		}
	}

	@Override
	public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

	}

	/**
	 * Skipped entirely while an ad is showing. Otherwise a SuperActivity becomes currentActivity,
	 * and any other activity replaces the static context.
	 */
	@Override
	public void onActivityStarted(@NonNull Activity activity) {
		// The ad manager is absent when ads are not shown.
		if (null == appOpenAdManager || !appOpenAdManager.isShowingAd)
			if (activity instanceof SuperActivity) {
				currentActivity = (SuperActivity) activity;
			} else {
				context = activity;
			}

	}

	@Override
	public void onActivityResumed(@NonNull Activity activity) {

	}

	@Override
	public void onActivityPaused(@NonNull Activity activity) {

	}

	@Override
	public void onActivityStopped(@NonNull Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(@NonNull Activity activity) {

	}

	/**
	 * Returns early once a client exists and setup succeeded. Otherwise it connects the cached
	 * client, or a new one.
	 */
	public void startBilling() {
		Logs.logE("STARTING BILLING!!");
		if (billingClient != null && isBillingInit) {
			return;
		}
		getBillingClient().startConnection(new BillingClientStateListener() {

			@Override
			public void onBillingSetupFinished(@NonNull BillingResult billingSetupResponse) {
				// The BillingClient is ready. You can query purchases here.
				Logs.pushClickedEvents("INIT_INV", "INIT", "BILLING" + billingSetupResponse.getResponseCode(),
						"bilRes:" + billingSetupResponse.getDebugMessage());

				// On OK it marks billing ready, then asks BuyUtil for the in-app product details
				// and for existing purchases. Other codes only log, leaving isBillingInit false so
				// a later call retries.
				if (billingSetupResponse.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					isBillingInit = true;
					BuyUtil.queryItemsInApp(MainApplication.this, BuyUtil.getProductListInapp(), null);

					BuyUtil.queryPurchases(MainApplication.this, null);
				} else {
					Logs.logE("Billing not setup!");
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				// Only logs; isBillingInit keeps its value, so startBilling will not reconnect.
				Logs.logMsg("onBillingServiceDisconnected");
			}
		});
	}

	/**
	 * Runs one ad at a time through loading, loaded, showing and back. isLoadingAd, appOpenAd and
	 * isShowingAd keep these phases apart, and loadTime bounds how long a loaded ad stays usable.
	 */
	private class AppOpenAdManager {

		private final String AD_UNIT_ID;

		/**
		 * Keep track of the app open ad instance. This is always non-null if the ad is loaded.
		 */
		private AppOpenAd appOpenAd = null;

		/**
		 * Keep track of if an ad is loading.
		 */
		private boolean isLoadingAd = false;

		/**
		 * Keep track of if an ad is showing.
		 */
		private boolean isShowingAd = false;

		/**
		 * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
		 */
		private long loadTime = 0;
		private static final String LOG_TAG = "AppOpenAdManager";

		public AppOpenAdManager() {
			// The same ad unit id is used for every load request.
			this.AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
		}

		/**
		 * Request an ad.
		 */
		private void loadAd(Context mtx) {
			// Do not load ad if there is an unused ad or one is already loading.
			if (isLoadingAd || isAdAvailable() || mtx == null || !BuyUtil.hasAdsVisible()) {
				return;
			}

			// Uses the locale field read in onCreate, which is set before this manager is created.
			Logs.pushClickedEvents("AdsGgl_AO", "load_AO", locale.toString() + "_", Logs.getTimeFromInstall());
			isLoadingAd = true;
			AdRequest request = new AdRequest.Builder().build();
			AppOpenAd.load(mtx, AD_UNIT_ID, request, new AppOpenAd.AppOpenAdLoadCallback() {

				@Override
				public void onAdLoaded(AppOpenAd ad) {

					appOpenAd = ad;
					isLoadingAd = false;
					// Stamps the load so isAdAvailable can reject the ad after four hours' worth
					// of Logs.HOUR_MS.
					loadTime = (new Date()).getTime();
					Logs.logMsg(LOG_TAG, "onAdLoaded.");
					Logs.pushClickedEvents("AdsGgl_AO", "loaded_AO", locale.toString() + "_",
							Logs.getTimeFromInstall());

				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					// Clearing the flag lets the next showAdIfAvailable or dismissal call start a
					// new load.
					isLoadingAd = false;
					Logs.logMsg(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
					Logs.pushClickedEvents("AdsGgl_AO", "fail_AO", locale.toString()
							+ "_err" + loadAdError.getMessage(), loadAdError + "_" + Logs.getTimeFromInstall());

				}
			});
		}

		/**
		 * Check if ad was loaded less than n hours ago.
		 */
		private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
			// With numHours 4, an ad loaded 3 × HOUR_MS ago gives 3 < 4, which is true; one loaded
			// 5 × HOUR_MS ago is false. With loadTime 0, the difference is the current epoch time.
			long dateDifference = (new Date()).getTime() - this.loadTime;
			return (dateDifference < (Logs.HOUR_MS * numHours));
		}

		/**
		 * Check if ad exists and can be shown.
		 */
		private boolean isAdAvailable() {
			// An ad counts as available only if ads are still visible, one is loaded and it is
			// fresh, so a later purchase can stop a loaded ad.
			return BuyUtil.hasAdsVisible() && null != appOpenAd && wasLoadTimeLessThanNHoursAgo(4);

		}

		/**
		 * Show the ad if one isn't already showing.
		 */
		private void showAdIfAvailable(Activity actMainActivity) {
			// Supplies a listener that only reports completion to Logs.
			showAdIfAvailable(actMainActivity, new OnShowAdCompleteListener() {
				@Override
				public void onShowAdComplete() {
					Logs.pushClickedEvents("AdsGgl_AO_cmplt", "show_AO",
							locale.toString() + "_show", "AOshow_" + Logs.getTimeFromInstall());

				}
			});
		}

		/**
		 * Show the ad if one isn't already showing.
		 */
		private void showAdIfAvailable(Activity actMainActivity,
									   final OnShowAdCompleteListener onShowAdCompleteListener) {

			// If the app open ad is already showing, do not show the ad again.
			if (isShowingAd) {
				Logs.logMsg(LOG_TAG, "The app open ad is already showing.");
				return;
			}

			// If the app open ad is not available yet, invoke the callback then load the ad.
			if (!isAdAvailable()) {
				Logs.logMsg(LOG_TAG, "The app open ad is not ready yet.");

				// The listener runs at once so the caller is not left waiting, then a load is
				// started for the next foreground.
				onShowAdCompleteListener.onShowAdComplete();
				loadAd(actMainActivity);
				return;
			}
			// AdsClick is rewritten at show, on display and on dismissal, each time with the
			// current time.
			PrefUtils.saveToPrefsLong("AdsClick", System.currentTimeMillis());
			Logs.logMsg(LOG_TAG, "Will show ad.");
			appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {

				@Override
				public void onAdDismissedFullScreenContent() {
					// Set the reference to null so isAdAvailable() returns false.
					appOpenAd = null;
					isShowingAd = false;
					Logs.logMsg(LOG_TAG, "onAdDismissedFullScreenContent.");
					Logs.pushClickedEvents("AdsGgl_AO", "dism_AO", locale.toString()
							+ "_dism", "AOdism_" + Logs.getTimeFromInstall());

					onShowAdCompleteListener.onShowAdComplete();
					loadAd(actMainActivity);
					PrefUtils.saveToPrefsLong("AdsClick", System.currentTimeMillis());

				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError) {
					appOpenAd = null;
					isShowingAd = false;
					// Unlike the other writes, this stores a time SEC_30_MS earlier than now.
					PrefUtils.saveToPrefsLong("AdsClick", System.currentTimeMillis()-Logs.SEC_30_MS);
					Logs.logMsg(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
					Logs.pushClickedEvents("AdsGgl_AO", "fail_AO", locale.toString()
							+ "_fail", "AOfail_" + Logs.getTimeFromInstall());

					onShowAdCompleteListener.onShowAdComplete();

					loadAd(actMainActivity);
				}

				@Override
				public void onAdShowedFullScreenContent() {
					Logs.logMsg(LOG_TAG, "onAdShowedFullScreenContent.");
					Logs.pushClickedEvents("AdsGgl_AO", "swFul_AO", locale.toString()
							+ "_swFul", "swFul_" + Logs.getTimeFromInstall());
					PrefUtils.saveToPrefsLong("AdsClick", System.currentTimeMillis());
				}
			});
			// Set before show() so a repeated ON_START returns early and onActivityStarted ignores
			// activities started meanwhile.
			isShowingAd = true;
			appOpenAd.show(actMainActivity);
		}

	}

	/**
	 * Interface definition for a callback to be invoked when an app open ad is complete.
	 */
	public interface OnShowAdCompleteListener {

		void onShowAdComplete();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set first, because the later steps and static helpers read it through
		// getAppContext.
		context = getApplicationContext();
		// Read before the ad manager exists, because every ad event label uses locale.toString().
		locale = getResources().getConfiguration().locale;
		try {
			VERSION_NAME = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		startBilling();

		try {
			// The ads SDK is initialised only while ads are visible; otherwise only the purchase
			// message is logged.
			if (BuyUtil.hasAdsVisible())
				MobileAds.initialize(this, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
						Logs.logMsg("MobileAds initializationStatus:" + initializationStatus);
						// Logs latency, state and description for each adapter; one failing entry
						// is caught without stopping the rest.
						for (String object : initializationStatus.getAdapterStatusMap().keySet()) {
							try {
								if (initializationStatus.getAdapterStatusMap().get(object) != null) {

									Logs.logMsg("MobileAds initializationLatency:" + object + "   " +
											initializationStatus.getAdapterStatusMap()
													.get(object)
													.getLatency());
									Logs.logMsg("MobileAds initializationState:" +
											initializationStatus.getAdapterStatusMap()
													.get(object)
													.getInitializationState());
									Logs.logMsg("MobileAds initialization Description:" +
											initializationStatus.getAdapterStatusMap()
													.get(object)
													.getDescription());
								} else {
									Logs.logMsg("MobileAds initializationStatus: is null");

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

			else {
				Logs.logMsg("Ads not visible. Bought NO ADS!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// onActivityStarted keeps currentActivity and context for the app open ad.
		registerActivityLifecycleCallbacks(this);
		// Delivers process ON_START events to onStateChanged.
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
		// Created only if ads are visible at startup; otherwise it stays null, and onStateChanged
		// and onActivityStarted check for that.
		if (BuyUtil.hasAdsVisible())
			appOpenAdManager = new AppOpenAdManager();


	}

	public void showAdIfAvailable(
			@NonNull final Activity activity,
			@NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
		// Requires the ad manager, which exists only when ads were visible in onCreate.
		appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
	}

	public static String getNamePackage() {
		// Reads the package name through whatever the static context currently holds.
		return context.getPackageName();
	}
}
