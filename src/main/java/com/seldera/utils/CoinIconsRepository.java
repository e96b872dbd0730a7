package com.seldera.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * A {@link CoinIconsRepository} holds the stored coin icons and the corresponding file version
 */
public class CoinIconsRepository {

    /** Directory name of coin icon files */
    public static final String DIRECTORY_NAME = "CoinIcons";

    /** File name that holds the coin icon files version */
    private static final String FILE_VERSION_NAME = "VERSION";

    private final File directory;
    private final File versionFile;
    private final AssetManager assetManager;

    public CoinIconsRepository(Context context) {
        directory = new File(context.getFilesDir(), DIRECTORY_NAME);
        versionFile = new File(directory, FILE_VERSION_NAME);

        // Created up front so that listing and writing icons have a directory to work in.
        if (!directory.exists()) { // make sure a directory exists
            directory.mkdirs();
        }

        this.assetManager = context.getAssets();
    }

    public String[] getCoinTypes() {
        // The VERSION file is left out. The names come back lowercased, as they were saved.
        return directory.list((parent, child) -> !FILE_VERSION_NAME.equals(child));
    }

    public byte[] getCoinIcon(String coinType) {
        File file = getCoinIconFile(coinType);
        return FileUtils.readFile(file);
    }

    public void saveCoinIcon(String coinType, byte[] data) {
        FileUtils.writeFile(getCoinIconFile(coinType), data);
    }

    /**
     * Get the file of corresponding coinType
     *
     * @param coinType coin type
     * @return File of the coin icon file
     */
    public File getCoinIconFile(String coinType) {
        // Lowercasing makes lookups ignore case, so "BTC" and "btc" share one file.
        return new File(directory, coinType.toLowerCase());
    }

    /**
     * Read the version of current repository representing
     *
     * @return {@code null} or empty String if has no current version
     */
    private String readVersion() {
        try {
            byte[] bytes = FileUtils.readFile(versionFile);
            // Decoded with the platform default charset, the same one used when the version is
            // written.
            return new String(bytes);
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Import coin icon from asset directory if needed. The import operation will be canceled if current version
     * of coin icons is the same as incoming version
     *
     * @param incomingVersion incoming version name to check
     */
    public void importCoinIconsFromFileIfNeeded(String incomingVersion) {
        String currentVersion = readVersion();
        // An exact string match skips the import. With no readable version file, the import always
        // runs.
        if (currentVersion != null && currentVersion.equals(incomingVersion)) {
            // skip when the same version
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream is = assetManager.open("icons_base64.json")) {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            // Lines are joined without newlines. That is harmless for JSON, because line breaks
            // between tokens carry no meaning.
            String line = reader.readLine();
            while (line != null) {
                stringBuilder.append(line);
                line = reader.readLine();
            }
        } catch (IOException e) {
            // A missing or unreadable asset aborts the import before any icon or version is
            // written.
            throw new RuntimeException(e);
        }
        String json = stringBuilder.toString();
        // Keys are coin types and values are Base64 icon data. Icons already stored but absent
        // here are kept.
        Map<String, String> map = new Gson().fromJson(json, Map.class);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            byte[] data = Base64.decode(entry.getValue(), Base64.DEFAULT);
            // An icon with the same lowercased name is overwritten.
            saveCoinIcon(entry.getKey(), data);
        }

        // Written last, so a failure partway through leaves the old version and the next call
        // imports again.
        FileUtils.writeFile(versionFile, incomingVersion.getBytes());
    }

    /**
     * Check whether managed coin icons contains the icon of coin type. The coin icon will not
     * be counted if its file size is zero(0)
     *
     * @param coinType to check
     * @return contains icon or not
     */
    public boolean hasCoinIcon(String coinType) {
        File file = getCoinIconFile(coinType);
        return file.exists() && file.length() > 0;
    }

}
