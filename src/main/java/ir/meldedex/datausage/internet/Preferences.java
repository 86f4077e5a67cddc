/*
 * Reads and writes user alarm and update settings in Hawk, one key per setting. Reads fall back to
 * defaults: alarms enabled, automatic top-usage updates on, show-alarm off, and an end alarm level
 * of 15.
 */
package ir.meldedex.datausage.internet;

import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class Preferences {

    @Inject
    public Preferences() {
    }

    public final int getEndAlarmLevel() {
        return Hawk.get("endAlarmLevel", 15);
    }

    public final void setEndAlarmLevel(int value) {
        Hawk.put("endAlarmLevel", value);
    }

    public final void setAutoTopUsageUpdate(boolean value) {
        Hawk.put("isAutoTopUsageUpdate", value);
    }

    public final void setEnableAlarm(boolean value) {
        Hawk.put("isEnableAlarm", value);
    }

    public final boolean isAutoTopUsageUpdate() {
        return Hawk.get("isAutoTopUsageUpdate", true);
    }

    public final void setShowAlarm(boolean value) {
        Hawk.put("isShowAlarm", value);
    }

    public final boolean isEnableAlarm() {
        return Hawk.get("isEnableAlarm", true);
    }

    public final boolean isShowAlarm() {
        return Hawk.get("isShowAlarm", false);
    }
}
