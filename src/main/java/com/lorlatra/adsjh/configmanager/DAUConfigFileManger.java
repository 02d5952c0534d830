/*
 * Lazily created singleton that writes zone configs to disk as JSON and installs them as the
 * configs in use. Both the singleton getter and the write method are synchronized, so concurrent
 * writers take turns.
 */
package com.lorlatra.adsjh.configmanager;

import android.content.Context;

import com.google.gson.Gson;
import com.lorlatra.adsjh.config.DAUAdzBaseConfig;
import com.lorlatra.adsjh.sdk.DAUAdzManager;
import com.lorlatra.adsjh.utils.DAULogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class DAUConfigFileManger {
	public static final String NET_CONFIG_FILE = "DAUNetConfig.json";

	public enum ActionType {
		WRITE
	}

	private static DAUConfigFileManger instance;

	public static synchronized DAUConfigFileManger getInstance() {
		if (instance == null) {
			instance = new DAUConfigFileManger();
		}
		return instance;
	}

	/** WRITE saves the net config to the app's files folder and makes it the configs in use. */
	public synchronized void modifyNetConfig(Context ctx, ActionType type, Map<String, DAUAdzBaseConfig> configs) {
		if (type == ActionType.WRITE) {
			File file = new File(ctx.getFilesDir(), NET_CONFIG_FILE);
			// Each write replaces the whole file, and try-with-resources closes the writer even if
			// Gson throws.
			try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
				new Gson().toJson(configs, writer);
			} catch (IOException e) {
				// A failed write is only logged; the map is still installed below.
				DAULogger.LogE("modifyNetConfig write failed : " + e.getMessage());
			}
			// The registry takes the caller's map itself, so later changes to that map show up in
			// the configs in use.
			DAUAdzManager.getInstance().adzConfigs = configs;
		}
	}
}
