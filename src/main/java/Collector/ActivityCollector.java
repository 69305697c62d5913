/*
 * A shared static list of open activities: pages add themselves on create and remove themselves on
 * destroy, and finishAll closes every one still listed.
 */
package Collector;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录登录、注册流程中打开的页面，流程结束时一起关闭
 */
public class ActivityCollector {

    public static List<Activity> activities = new ArrayList<Activity>();

    public static void AddActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭所有记录的页面 */
    public static void finishAll() {
        // Loops over a copy, so removeActivity calls made during the loop cannot disturb the
        // iteration; the list is emptied afterwards.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
