/*
 * Reads ad display settings from the "buss"/"ad" store of ConfigManager. In both control masks,
 * bit n enables bucket n, checked against the bucket the network manager reports rather than the
 * manual one in AppConfig. isAfterInstallDays compares the stored install time with today,
 * counting days against getShowTime.
 */
package app.config2;

import app.config.api.ConfigManager;
import app.util.PreferencesUtils;

import java.util.Calendar;
import java.util.Date;

public final class ProcessConfig {
    public static final ProcessConfig INSTANCE = new ProcessConfig();
    
    /**
     * 获取展示时间配置
     */
    public final int getShowTime() {
        return ConfigManager.INSTANCE.getStore("buss", "ad").getInt("homepage_native_showtime", 1);
    }
    
    /**
     * 是否开启展示控制
     */
    public final boolean isShowControlEnabled() {
        int showControl = ConfigManager.INSTANCE.getStore("buss", "ad").getInt("show_control", 3);
        
        // With the default 3 (binary 0011) this is true only in buckets 0 and 1; a value of 5
        // would select buckets 0 and 2.
        return (((showControl & 1) == 1) && AppConfig.INSTANCE.isBucketZero()) ||
                (((showControl & 2) == 2) && AppConfig.INSTANCE.isBucketOne()) ||
                (((showControl & 4) == 4) && AppConfig.INSTANCE.isBucketTwo()) ||
                (((showControl & 8) == 8) && AppConfig.INSTANCE.isBucketThree());
    }
    
    /**
     * 是否开启原生广告展示控制
     */
    public final boolean isNativeControlEnabled() {
        // The default 15 sets all four bits, so any bucket from 0 to 3 qualifies.
        int native123Control = ConfigManager.INSTANCE.getStore("buss", "ad").getInt("show_native_control", 15);
        
        return (((native123Control & 1) == 1) && AppConfig.INSTANCE.isBucketZero()) ||
                (((native123Control & 2) == 2) && AppConfig.INSTANCE.isBucketOne()) ||
                (((native123Control & 4) == 4) && AppConfig.INSTANCE.isBucketTwo()) ||
                (((native123Control & 8) == 8) && AppConfig.INSTANCE.isBucketThree());
    }
    
    /**
     * 距安装时间是否已满足配置的天数
     */
    public final boolean isAfterInstallDays() {
        long installTime = PreferencesUtils.getLong("app_install_time");

        Calendar install = Calendar.getInstance();
        install.setTime(new Date(installTime));

        Calendar today = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));

        // 跨年直接视为已满足天数
        if (today.get(1) != install.get(1)) {
            // Field 1 is Calendar.YEAR, so any change of year counts as enough days.
            return true;
        }
        // Field 6 is Calendar.DAY_OF_YEAR. Example: installed on day 100 and today is day 102 with
        // a show time of 1, so 2 >= 1 is true; on the install day the difference is 0, which gives
        // false.
        return (today.get(6) - install.get(6)) >= getShowTime();
    }
}
