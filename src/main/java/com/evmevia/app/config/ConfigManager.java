/*
 * Lazily created singleton holding two Properties tables, one for general settings and one for URL
 * paths. loadConfig fills both from classpath asset files and must run before any lookup. The URL
 * getters join a configured host with a path without adding a separator. getStoragePath chooses
 * the app's storage directory.
 */
package com.evmevia.app.config;

import com.evmevia.app.GG;
import com.evmevia.app.utils.TLog;
import com.evmevia.app.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public class ConfigManager {
    static private ConfigManager instance = null;

    private Properties prop = new Properties();
    private Properties urlProp = new Properties();

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private ConfigManager() {

    }

    /**
     * Both streams are closed by try-with-resources; a failure is printed and leaves the tables
     * partly or wholly empty.
     */
    public void loadConfig() {
        try (InputStream in = ConfigManager.class.getResourceAsStream("/assets/config.properties");
             InputStream url_in = ConfigManager.class.getResourceAsStream("/assets/http_url.properties")) {
            prop.load(in);
            urlProp.load(url_in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getConfigValue(String key) {
        return prop.getProperty(key).trim();
    }

    public String getUriByName(String uri_name) {
        String uri = urlProp.getProperty(uri_name);
        // A missing or empty entry logs a warning and returns an empty string, so getServerUrl
        // then returns the host alone.
        if (StringUtils.isEmpty(uri))
            TLog.warn(uri_name + " 没有在http_url.properties 配置里找到");

        return StringUtils.trimToEmpty(uri);
    }

    public String getStoragePath() {
        String path = "";
        // Returns an empty string when external storage is unavailable, and the internal files dir
        // when getExternalFilesDir returns null.
        if (Utils.isExternalStorageAvailable()) {
            File externalStorage = GG.main_app.getExternalFilesDir(null);
            if (externalStorage != null) {
                path = externalStorage.getAbsolutePath();
            } else {
                path = GG.main_app.getFilesDir().getPath();
            }
        }
        return path;
    }

    public String getServerUrl(String uri_name) {
        String server_host = getConfigValue("http_server");
        String uri = getUriByName(uri_name);
        // Plain concatenation: host h plus path p gives hp, so any slash must come from the
        // configured values.
        return server_host + uri;
    }

    public String getImgServerUrl(String img_uri_name) {
        String server_host = getConfigValue("img_server");
        // The image path comes from config.properties, not from the URL table that getServerUrl
        // reads.
        String uri = getConfigValue(img_uri_name);
        return server_host + uri;
    }

    public String getImgServer() {
        return getConfigValue("img_server");
    }

}
