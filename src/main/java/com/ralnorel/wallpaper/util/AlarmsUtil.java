/*
 * Schedules, cancels and toggles the repeating broadcast that drives wallpaper changes.
 * setWallpaperAlarm and removeWallpaperAlarm each build a PendingIntent for AlarmReciever under
 * WALLPAPER_ALARM_ID, so both refer to the same alarm. The interval comes from the
 * TIMER_WALLPAPER_CHANGE preference, in minutes. enableBroadcastReceiver and
 * disableBroadcastReceiver switch the receiver component on or off, and stringToMilliseconds turns
 * an hours:minutes string into milliseconds.
 */
package com.ralnorel.wallpaper.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.widget.Toast;

import com.ralnorel.wallpaper.Application;
import com.ralnorel.wallpaper.receiver.AlarmReciever;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlarmsUtil {

  /**
   * Request code shared by the existence check, the scheduling and the cancel; they must all use
   * the same value to refer to one alarm.
   */
  public static final int WALLPAPER_ALARM_ID = 11102121;

  /**
   * With bForceRestart false, an existing alarm is left alone; true reschedules it with
   * FLAG_UPDATE_CURRENT and the interval currently stored.
   */
  public static void setWallpaperAlarm(boolean bForceRestart) {
    AlarmManager alarmMgr = (AlarmManager) Application.getInstance().getSystemService(Context.ALARM_SERVICE);
    Intent intentAlarm = new Intent(Application.getInstance(), AlarmReciever.class);

    //Check If Exist
    boolean alarmUp = (PendingIntent.getBroadcast(Application.getInstance(), WALLPAPER_ALARM_ID, intentAlarm, PendingIntent.FLAG_NO_CREATE) != null);

    if (alarmUp && !bForceRestart) {
      DebugUtils.logDebug("Alarm", "Wallpaper alarm has already been started");
    } else {
      PendingIntent alarmIntent = PendingIntent.getBroadcast(Application.getInstance(), WALLPAPER_ALARM_ID, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
      // Minutes are turned into milliseconds below, so 30 becomes 1,800,000; the start time is
      // now, so the first broadcast is due at once.
      int minutos = SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.TIMER_WALLPAPER_CHANGE);
      // setInexactRepeating, allows Android to optimize the power consumption
      alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), TimeUnit.MINUTES.toMillis(minutos), alarmIntent);
      DebugUtils.logDebug("Alarm", "Wallpaper alarm Started");
    }
  }

  public static void removeWallpaperAlarm() {
    DebugUtils.logDebug("Alarm", "Wallpaper alarm disable");
    AlarmManager alarmMgr = (AlarmManager) Application.getInstance().getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(Application.getInstance(), AlarmReciever.class);
    // Must match the intent and request code used when scheduling, or cancel finds nothing to
    // remove. The PendingIntent is cancelled too, so setWallpaperAlarm no longer finds it.
    PendingIntent pi = PendingIntent.getBroadcast(Application.getInstance(),WALLPAPER_ALARM_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    alarmMgr.cancel(pi);
    pi.cancel();
  }

  /**
   * Only a whole string of digits, a colon and digits matches; anything else returns 0. "1:30"
   * gives 3,600,000 + 1,800,000 = 5,400,000. Digit groups too large for int make parseInt throw
   * NumberFormatException.
   */
  public static long stringToMilliseconds(String time) {
    Pattern pattern = Pattern.compile("(\\d+):(\\d+)");
    Matcher matcher = pattern.matcher(time);
    long milliseconds = 0;
    if (matcher.matches()) {
      int hrs = Integer.parseInt(matcher.group(1));
      int min = Integer.parseInt(matcher.group(2));
      // The cast makes the hours product long, so large hour counts don't overflow int.
      milliseconds = (long) hrs * 60 * 60 * 1000 + min * 60 * 1000;
      System.out.println("hrs=" + hrs + " min=" + min + " ms=" + milliseconds);

    } else {
      System.out.println("String to millis fail!!");
    }
    return milliseconds;
  }

  /**
   * Sets the AlarmReciever component to enabled without killing the app process, then shows a
   * short toast; the setting persists across app restarts.
   */
  public static void enableBroadcastReceiver(Context context) {
    ComponentName receiver = new ComponentName(context, AlarmReciever.class);
    PackageManager pm = context.getPackageManager();
    pm.setComponentEnabledSetting(receiver,
      PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
      PackageManager.DONT_KILL_APP);
    Toast.makeText(context, "Enabled broadcast receiver", Toast.LENGTH_SHORT).show();
  }

  /**
   * Counterpart of enableBroadcastReceiver: a disabled receiver gets no broadcasts, alarms
   * included, until it is enabled again.
   */
  public static void disableBroadcastReceiver(Context context) {
    ComponentName receiver = new ComponentName(context, AlarmReciever.class);
    PackageManager pm = context.getPackageManager();
    pm.setComponentEnabledSetting(receiver,
      PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
      PackageManager.DONT_KILL_APP);
    Toast.makeText(context, "Disabled broadcst receiver", Toast.LENGTH_SHORT).show();
  }

}
