/*
 * Static setters that each assign one of AppService's five injected fields directly, with no null
 * check. A null for appNotification or internetData surfaces only later, when the service reads
 * that field and throws UninitializedPropertyAccessException.
 */
package ir.meldedex.datausage;

import android.content.Context;

import ir.meldedex.datausage.core.Core;
import ir.meldedex.datausage.core.DataUsageNotifier;
import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.repository.room.ActivePackageDao;

public final class AppServiceMembersInjector {
    public static void setAppNotification(AppService appService, DataUsageNotifier dataUsageNotifier) {
        appService.appNotification = dataUsageNotifier;
    }

    public static void setContext(AppService appService, Context context) {
        appService.context = context;
    }

    public static void setCore(AppService appService, Core core) {
        appService.core = core;
    }

    public static void setActivePackageDao(AppService appService, ActivePackageDao activePackageDao) {
        appService.activePackageDao = activePackageDao;
    }

    public static void setInternetData(AppService appService, DataUsageCalculator dataUsageCalculator) {
        appService.internetData = dataUsageCalculator;
    }
}
