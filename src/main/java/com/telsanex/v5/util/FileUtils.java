package com.telsanex.v5.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.user.TbAccount;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the account list and the current house as JSON files in the app's private folder, so they
 * outlive a database reset.
 */
public class FileUtils {

    private static File getFile(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName);
    }

    /**
     * Writes the object as JSON, replacing the file.
     */
    public static void saveToSdCard(Context context, Object data, String fileName) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(getFile(context, fileName)), StandardCharsets.UTF_8)) {
            new Gson().toJson(data, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static <T> T load(Context context, String fileName, Type type) {
        File file = getFile(context, fileName);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The saved accounts; an empty list when none were saved or the file cannot be read.
     */
    public static List<TbAccount> loadAccountsFromFile(Context context, String fileName) {
        List<TbAccount> accounts = load(context, fileName, new TypeToken<List<TbAccount>>() {
        }.getType());
        return accounts != null ? accounts : new ArrayList<TbAccount>();
    }

    /**
     * The saved house, or null when none was saved or the file cannot be read.
     */
    public static TbHouseListInfo loadTbHouseListInfoFromFile(Context context, String fileName) {
        return load(context, fileName, TbHouseListInfo.class);
    }
}
