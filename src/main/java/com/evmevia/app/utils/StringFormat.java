package com.evmevia.app.utils;

/**
 * 字符串格式化：用参数依次替换 {0}、{1}…… 占位符
 */
public class StringFormat {

    /**
     * Each {i} is replaced by String.valueOf(args[i]), everywhere it appears. Placeholders without
     * a matching argument stay as they are.
     */
    public static String format(String pattern, Object... args) {
        String result = pattern;
        for (int i = 0; i < args.length; i++) {
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }
}
