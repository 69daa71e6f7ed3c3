package com.dordaria.app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Human-readable file sizes.
 */
public class FileCacheUtils {

    /**
     * Formats a size in bytes with the largest fitting unit and two decimals, e.g. 512 gives
     * "512B", 1536 gives "1.50KB" and 3145728 gives "3.00MB".
     */
    public static String getFormatSize(double size) {
        if (size < 1024) {
            return BigDecimal.valueOf(size).setScale(0, RoundingMode.HALF_UP).toPlainString() + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
