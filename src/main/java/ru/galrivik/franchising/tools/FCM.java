/*
 * Registers the device for push messages and turns incoming push payloads (string maps) into
 * system notifications that open Splash with a GCMData extra describing where to go. INIT creates
 * the notification channel on Android O and later, checks Google Play services and stores the
 * instance ID token on the User. createInfoNotification builds each notification on its own thread
 * and asks the synchronized addNotification for an id, which is shared per message type through
 * the static notifications map and lastId counter. clearNotification uses that same map to cancel
 * a type's notifications, and createNotificationIcon crops the downloaded image into a round large
 * icon.
 */
package ru.galrivik.franchising.tools;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.galrivik.franchising.R;
import ru.galrivik.franchising.Splash;
import ru.galrivik.franchising.models.GCMData;
import ru.galrivik.franchising.models.InApp;
import ru.galrivik.franchising.models.Notifi;
import ru.galrivik.franchising.models.User;

public final class FCM {
	private static final String TAG = "GCM";
	/**
	 * Request code handed to getErrorDialog, so the activity receives the result of the resolution
	 * dialog under this code.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	public static final int ICON_MANY = R.drawable.ic_notify_many;
	public static final int ICON = R.drawable.ic_notify;

	/**
	 * Keyed by message type. The first entry's id is reused for later notifications of the same
	 * type, and clearNotification removes the key.
	 */
	private static HashMap <String, ArrayList <Notifi>> notifications = new HashMap <> ();
	/**
	 * Incremented before use, so the first id handed out is 1. It is never reset, even after
	 * clearNotification.
	 */
	private static int lastId = 0;
	public static boolean applicationRun = false;

	public static void INIT (final Activity act) {
		// Notification channels exist only from API 26. On older versions the channel id given to
		// the builder is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			String channelId  = act.getString(R.string.default_notification_channel_id);
			String channelName = act.getString(R.string.default_notification_channel_name);
			NotificationManager notificationManager =
					act.getSystemService(NotificationManager.class);
			int importance = NotificationManager.IMPORTANCE_DEFAULT;

			// Creating a channel whose id already exists keeps the user's settings for it, so
			// running INIT on every launch does not reset them.
			NotificationChannel mChannel = new NotificationChannel(
					channelId, channelName, importance);

			mChannel.enableLights(true);
			mChannel.enableVibration(true);
			mChannel.setLightColor(Color.GREEN);
			notificationManager.createNotificationChannel(mChannel);
		}
		if (checkPlayServices(act)) {
			// The token arrives later through this callback, after INIT has returned.
			FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>(){
				@Override
				public void onComplete (@NonNull Task <InstanceIdResult> task) {
					// On failure the error is logged and reported, and the previously saved token
					// stays as it was.
					if (!task.isSuccessful()) {
						Log.w(TAG, "getInstanceId failed", task.getException());
						Crashlytics.logException(task.getException());
						return;
					}

					// Get new Instance ID token
					String token = task.getResult().getToken();
					// setPushToken returns the user, so save can be chained. A null token leaves
					// the stored one untouched.
					if (token != null)
						User.getInstance(act.getApplicationContext()).setPushToken(token).save();
				}
			});
		} else {
			Crashlytics.logException(new Exception("No valid Google Play Services APK found."));
			Log.i(TAG, "No valid Google Play Services APK found.");
		}
	}

	/**
	 * Returns true only for SUCCESS. A resolvable status shows Google's dialog, and any other
	 * status reports the problem and calls Tools.playServiceNotSupport. Both cases return false,
	 * so INIT skips fetching the token.
	 */
	public static boolean checkPlayServices (Activity act) {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(act);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(act, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
							   .show();
			} else {
				Log.i(TAG, "This device is not supported. Play services not found.");
				Crashlytics.logException(new Exception("No valid Google Play Services APK found."));
				Tools.playServiceNotSupport(act);
			}
			return false;
		}
		return true;
	}

	/**
	 * The method returns at once and all work runs on a new thread. Any exception, such as a
	 * missing message-type key making equals throw, is caught and printed, and nothing is shown.
	 */
	public static void createInfoNotification(final Map <String, String> message, final Context ctx) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					User user = User.getInstance(ctx);

					// Only new-message and new-comment need an authorised user.
					Boolean auth = user.getToken() != null;
					// Skip message types the user has switched off
					if (!user.isPushFr() && message
						.get("message-type").equals("new-franchise"))
						return;
					if (!user.isPushAr() && message
						.get("message-type").equals("new-articles"))
						return;
					if (!user.isPushMs() && message
						.get("message-type").equals("new-message"))
						return;
					NotificationManagerCompat notificationManager = NotificationManagerCompat.from(
						ctx);
					Intent notificationIntent = new Intent(ctx, Splash.class);
					notificationIntent.setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// Set only when a known type matches and its condition holds. Unknown types,
					// or a rating prompt with too few launches, produce no notification.
					Boolean isset = false;
					Integer priority = 0;
					String category = NotificationCompat.CATEGORY_PROMO;
					// A null bitmap passes through createNotificationIcon as null.
					Bitmap img = Tools.getBitmapFromURL(message.get("message-image"));
					img = createNotificationIcon(img);

					String type = message.get("message-type");
					String subject = message.get("message-subject");
					String text = message.get("message-text");

					String subText = message.get("message-text-1");
					String contentInfo = message.get("message-text-2");
					String id = message.get("id-push");
					// Called for every message that passes the opt-out checks, before its type is
					// checked.
					API.pushGet(id,ctx);

					GCMData gcmData = new GCMData();
					gcmData.setSubject(subject);
					gcmData.setText(text);
					gcmData.setType(type);
					gcmData.setId(id);

					InApp inApp = InApp.getInstance(ctx);
					SharedPreferences prefs = ctx.getSharedPreferences("apprater", 0);
					long launch_count = prefs.getLong("launch_count", 0);

					// Rating requests need more than two recorded launches, so a count of 3 passes
					// and 2 does not. Each branch below tests a different exact type string, so at
					// most one can match.
					if (type.equals("goRatingApp") && launch_count > 2) {
						isset = true;
						gcmData.setAction("goRatingApp");
						gcmData.setImage(message.get("message-image"));
					}
					if (type.equals("new-franchise")) {
						isset = true;
						String tmp = message.get("franchise-id");
						tmp = Tools.JSONCleanResponse(tmp);
						// The Franchise action is set only when the cleaned id is non-empty.
						// Otherwise the notification still opens the Sections fragment with that
						// data.
						if (StringTool.isNoneEmpty(tmp)) {
							gcmData.setAction("Franchise");
						}
						gcmData.setFragmentName("Sections");
						gcmData.setImage(message.get("message-image"));
						gcmData.setData(tmp);
					}
					if (type.equals("new-news")) {
						isset = true;
						gcmData.setClassName("NewsActivity");
						gcmData.setFragmentName("MassMedia");
						gcmData.setImage(message.get("message-image"));
						gcmData.setData(Tools.JSONCleanResponse(message.get("news-id")));
					}
					if (type.equals("change-fr-data")) {
						isset = true;
						gcmData.setClassName("Franchises");
						gcmData.setTag(100);
						gcmData.setFragmentName("Categories");
						gcmData.setImage(message.get("message-image"));
						gcmData.setData(Tools.JSONCleanResponse(message.get("franchises-id")));
					}
					if (type.equals("new-articles")) {
						isset = true;
						gcmData.setClassName("ArticleActivity");
						gcmData.setFragmentName("MassMedia");
						gcmData.setImage(message.get("message-image"));
						gcmData.setData(Tools.JSONCleanResponse(message.get("articles-id")));
					}
					if (type.equals("top100-anons")) {
						isset = true;
						gcmData.setFragmentName("Top100ListFragment");
						gcmData.setData("0");
						gcmData.setImage(message.get("message-image"));
					}

					// Premium users never see the premium promo.
					if (type.equals("premium-promo") && !inApp.isPremium()) {
						isset = true;
						gcmData.setClassName("PremiumPromo");
						gcmData.setFragmentName("Preferences");
						gcmData.setImage(message.get("message-image"));
						gcmData.setData("0");
					}

					// Only these two types raise the priority to high and use the message
					// category. Every other type keeps priority 0 and the promo category.
					if (type.equals("new-message") && auth) {
						gcmData.setClassName("Messages");
						gcmData.setFragmentName("DialogListFragment");
						gcmData.setData(Tools.JSONCleanResponse(message.get("dialog-id")));
						isset = true;
						priority = Notification.PRIORITY_HIGH;
						category = NotificationCompat.CATEGORY_MESSAGE;
					}

					if (type.equals("new-comment") && auth) {
						gcmData.setClassName("Franchises");
						gcmData.setTag(200);
						gcmData.setFragmentName("Categories");
						gcmData.setData(Tools.JSONCleanResponse(message.get("comment-id")));
						isset = true;
						priority = Notification.PRIORITY_HIGH;
						category = NotificationCompat.CATEGORY_MESSAGE;
					}

					if (isset) {
						String channelId = ctx.getString(R.string.default_notification_channel_id);
						gcmData.setType(type);
						notificationIntent.putExtra("GCMData", gcmData);

						// The request code is the type's, as the notification id is: FLAG_CANCEL_CURRENT
						// drops only the earlier pending intent of this type, whose notification
						// this one replaces.
						Notification notify = new NotificationCompat.Builder(ctx, channelId).setSmallIcon(
							R.drawable.ic_notify).setLargeIcon(img).setColor(
							ctx.getResources().getColor(R.color.colorPrimary)).setCategory(
							category).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setPriority(
							priority).setAutoCancel(true).setTicker(subject).setContentText(subject)
																												   .setContentText(
																													   text)
																												   .setSubText(
																													   subText)
																												   .setContentInfo(
																													   contentInfo)
																												   .setStyle(
																													   new NotificationCompat.BigTextStyle().bigText(
																														   text))
																												   .setContentIntent(
																													   PendingIntent.getActivity(
																														   ctx,
																														   type.hashCode(),
																														   notificationIntent,
																														   PendingIntent.FLAG_CANCEL_CURRENT))
																												   .setWhen(
																													   System.currentTimeMillis())
																												   .setContentTitle(
																													   subject)
																												   .setDefaults(
																													   Notification.DEFAULT_ALL)
																												   .build();

						// Notifications of the same type get the same id, so notify replaces the
						// earlier one instead of adding another.
						int notificationId = addNotification(type, notify);

						notificationManager.notify(notificationId, notify);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Synchronized because each createInfoNotification thread calls it. For example, the first
	 * new-news gets id 1 and lastId becomes 1, the first new-message gets 2, and a second new-news
	 * reuses 1. The id passed to the Notifi constructor is always replaced by setId.
	 */
	public static synchronized int addNotification (String type, Notification notification) {

		ArrayList <Notifi> lists = notifications.get(type);
		Notifi notify = new Notifi(lastId, notification);

		if (lists == null) {
			notify.setId(++lastId);
			lists = new ArrayList <> ();
			lists.add(0, notify);

			notifications.put(type, lists);
		} else {
			notify.setId(lists.get(0).getId());
			ArrayList <Notifi> tmp = new ArrayList <> ();
			tmp.add(0, notify);

		}

		return notify.getId();
	}

	/**
	 * Cancels every stored id for the type and forgets it, so the next notification of that type
	 * gets a new id. An unknown type does nothing.
	 */
	public static void clearNotification (String type, Context ctx) {
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(ctx);

		ArrayList <Notifi> lists = notifications.get(type);
		if (lists != null && lists.size() > 0) {
			for (Notifi notifi : lists) {
				notificationManager.cancel(notifi.getId());
			}
			notifications.remove(type);
		}
	}

	/**
	 * Returns a 120×120 round bitmap, or null for null input or on any exception.
	 */
	public static Bitmap createNotificationIcon (Bitmap img) {
		if (img == null) return null;
		try {
			int h = 120;
			// The image is scaled to a height of 120 keeping its aspect. For example, 300×200
			// gives k = 0.6 and a width of 180.
			float k = (float) h / (float) img.getHeight();
			int w = Math.round((float) img.getWidth() * k);
			Bitmap scaled = Bitmap.createScaledBitmap(img, w, h, true);

			w = h;
			Bitmap circleBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(circleBitmap);
			Paint paint = new Paint();

			Rect rect = new Rect(0, 0, w, h);

			paint.setAntiAlias(true);
			// Clears the canvas to transparent so the corners outside the circle stay see-through.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff424242);
			// The circle's grey is only a mask. SRC_IN next keeps the bitmap's colours where the
			// circle is opaque.
			canvas.drawCircle((float) w / 2, (float) w / 2, (float) w / 2, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// Using the same rect for source and destination copies the top-left 120×120 of the
			// scaled image, so a 180-wide image loses its right 60 columns.
			canvas.drawBitmap(scaled, rect, rect, paint);

			scaled = Bitmap.createScaledBitmap(circleBitmap, w, w, false);

			return scaled;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
