/*
 * Builds and posts the app's two high-priority notifications, one for a promotion and one for a
 * wallpaper, and cancels notifications by id. Both display methods take the same path. They put
 * the model into an intent extra for its activity and load the thumbnail as the large icon. They
 * then set title, sound and vibration, attach a PendingIntent, replace the previous notification
 * of the same kind and log an analytics event. Any exception is caught and logged, so the caller
 * never sees a failure.
 */
package com.ralnorel.wallpaper.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ralnorel.wallpaper.Application;
import com.ralnorel.wallpaper.R;
import com.ralnorel.wallpaper.activity.PicturePreviewActivity;
import com.ralnorel.wallpaper.activity.PromotionActivity;
import com.ralnorel.wallpaper.model.PicturePreviewModel;
import com.ralnorel.wallpaper.model.PromotionModel;

public class NotificationUtil {

	/**
	 * Each kind has one fixed id, so a new promotion replaces the previous one instead of stacking
	 * beside it.
	 */
	private static final int idParsePromotion = 111291201;
	private static final int idParseWallpaper = 111291202;

	/**
	 * Computed once when the class loads: the SIM country code in lower case plus a suffix. A
	 * later SIM change is not seen until the process restarts.
	 */
	public static final String TAG_PROMOTION_LOCATION = AndroidUtil.getSimCountryIso().toLowerCase() + "_channel";
	public static final String TAG_WALLPAPER = "wallpaper_channel";
	public static final String TAG_PROMOTION = "promotion_channel";
	public static final String TAG_EVENT = "event_channel";
	public final static String TAG_DEV = "dev_channel";
	public final static String TAG_ANDROID = "android_channel";

	public static void displayNotification() {

	}

	public static void displayNotificationPromotion(PromotionModel mPromotion) {
		try {
			NotificationManager mNotificationManager = (NotificationManager) Application.getInstance().getSystemService(
					Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(Application.getInstance());
			Intent cIntent = new Intent(Application.getInstance(), PromotionActivity.class);
			cIntent.putExtra(PromotionModel.TAG, mPromotion);
			cIntent.putExtra(PromotionActivity.TAG_OPEN_PARSE, true);

			// CLEAR_TOP with SINGLE_TOP reuses an instance already at the top of the stack instead
			// of stacking a copy. NEW_TASK is needed because the intent starts from the
			// application context, not an activity.
			cIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			mNotifyBuilder.setSmallIcon(R.drawable.ic_stat_notification);
			// The thumbnail loads synchronously on the calling thread, so this call blocks until
			// the image loader returns.
			mNotifyBuilder.setLargeIcon(ImageUtil.getImageLoader().loadImageSync(mPromotion.getUrlThumb(),
				ImageUtil.getOptionsThumbnail()));
			mNotifyBuilder.setPriority(Notification.PRIORITY_HIGH);
			mNotifyBuilder.setContentTitle(Application.getInstance().getString(R.string.notification_parse_promo_title));
			mNotifyBuilder.setContentText(mPromotion.getName());
			mNotifyBuilder.setDefaults(Notification.DEFAULT_SOUND);
			// The vibration pattern waits 500 ms, then vibrates for 500 ms; auto-cancel removes
			// the notification once it is tapped.
			mNotifyBuilder.setAutoCancel(true).setVibrate(new long[] { 500, 500 });
			// With request code 0 and FLAG_UPDATE_CURRENT there is one PendingIntent per target
			// activity and its extras are overwritten, so a tap opens the latest promotion.
			PendingIntent contentIntent = PendingIntent.getActivity(Application.getInstance(), 0, cIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mNotifyBuilder.setContentIntent(contentIntent);
			mNotificationManager.cancel(idParsePromotion);
			mNotificationManager.notify(idParsePromotion, mNotifyBuilder.build());

			// Reached only if posting succeeded, because any exception above jumps straight to the
			// catch.
			GoogleAnalyticsUtil.trackEvent("Android", "Parse", "Promotion", mPromotion.getName());
		}
		catch (Exception e) {
			DebugUtils.logError("Notification", e.toString());
		}
	}

	/**
	 * Same steps as the promotion path, but under the wallpaper id and using the wallpaper's own
	 * title and description instead of a string resource.
	 */
	public static void displayNotificationWallpaper(PicturePreviewModel mWallpaper) {
		try {
			NotificationManager mNotificationManager = (NotificationManager) Application.getInstance().getSystemService(
					Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(Application.getInstance());
			Intent cPicture = new Intent(Application.getInstance(), PicturePreviewActivity.class);
			cPicture.putExtra(PicturePreviewModel.TAG, mWallpaper);
			cPicture.putExtra(PicturePreviewActivity.TAG_OPEN_PARSE, true);
			cPicture.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			mNotifyBuilder.setSmallIcon(R.drawable.ic_stat_notification);
			mNotifyBuilder.setLargeIcon(ImageUtil.getImageLoader().loadImageSync(mWallpaper.getUlrThumb(),
				ImageUtil.getOptionsThumbnail()));
			mNotifyBuilder.setPriority(Notification.PRIORITY_HIGH);
			mNotifyBuilder.setContentTitle(mWallpaper.getTitle());
			mNotifyBuilder.setContentText(mWallpaper.getDescription());
			mNotifyBuilder.setDefaults(Notification.DEFAULT_SOUND);
			mNotifyBuilder.setAutoCancel(true).setVibrate(new long[] { 500, 500 });
			PendingIntent contentIntent = PendingIntent.getActivity(Application.getInstance(), 0, cPicture,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mNotifyBuilder.setContentIntent(contentIntent);
			mNotificationManager.cancel(idParseWallpaper);
			mNotificationManager.notify(idParseWallpaper, mNotifyBuilder.build());

			GoogleAnalyticsUtil.trackEvent("Android", "Parse", "Wallpaper", mWallpaper.getTitle());
		}
		catch (Exception e) {
			DebugUtils.logError("Notification", e.toString());
		}
	}

	public static void cancelNotification(Context ctx, int notifyId) {
		NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancel(notifyId);
	}

	public static void cancelAllNotification(Context ctx) {
		NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancelAll();
	}
}
