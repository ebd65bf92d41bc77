/*
 * Looks up one English entry by word. findItem loads the info row's encryption flags once into
 * databaseInfo and resolves the word to an id through findWordId. It then reads the matching
 * ms_dict_detail row and decrypts, with textCipher, each field whose flag is 1. A failed id query
 * yields -2, which findItem turns into a placeholder entry instead of null.
 */
package timon.group.dict.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import timon.group.dict.model.ItemDatabaseInfo;
import timon.group.dict.model.ItemDict;
import timon.group.dict.utils.AesCrypto;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.AppConstants;
import timon.group.dict.utils.Logger;

/**
 * Static lookups over the existing basic dictionary en_en.db. instance, textCipher and appContext
 * are set where it is opened (DictionaryView.checkLocalDatabase). Schema creation and upgrade do
 * nothing, so the file must already contain the info, ms_dict_all_words and ms_dict_detail tables.
 */
public class BasicDictionaryDatabase extends SQLiteOpenHelper {

    public static BasicDictionaryDatabase instance;
    public static Context appContext;
    public static AesCrypto textCipher;
    public static ItemDatabaseInfo databaseInfo;


    /**
     * The helper opens the file lazily, at the first getReadableDatabase call, so a file without
     * the expected tables shows up only as a query exception caught inside a lookup.
     */
    public BasicDictionaryDatabase(Context context) {
        super(context, AppConstants.filesDirPath + "/en_en.db", null, 1);
    }


    /**
     * Slugs the name by trimming, lowercasing and replacing spaces with hyphens (" Ice Cream "
     * becomes "ice-cream"). It encrypts the slug, appends it after a uk/ or us/ segment and strips
     * newlines from the result. Any exception, such as an unset textCipher, yields an empty
     * string.
     */
    public static String getWebUrl(ItemDict word, boolean isUK) {
        try {
            return "http://static.wordfiles.example/"
                    .concat(isUK ? "uk/" : "us/")
                    .concat(textCipher.encrypt(word.getName().trim().toLowerCase().replace(" ", "-")))
                    .replace("\n", "");

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads only the first info row and returns null when the table is empty or the query fails.
     * It does not store a successful result itself; callers assign databaseInfo.
     */
    public static ItemDatabaseInfo loadDatabaseInfo() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            cursor = db.rawQuery("select * from info", null);
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {

                ItemDatabaseInfo info = new ItemDatabaseInfo();
                info.setEncryptDefinition(cursor.getInt(cursor.getColumnIndex("encrypt_definition")));
                info.setEncryptPronounce(cursor.getInt(cursor.getColumnIndex("encrypt_pronounce")));
                info.setEncryptWordType(cursor.getInt(cursor.getColumnIndex("encrypt_type")));
                return info;
            }
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
            databaseInfo = null;
        } finally {
            if (cursor != null) cursor.close();
        }

        return null;
    }


    /**
     * Exact match on word_unsigned; String.valueOf turns a null name into the text "null". Returns
     * the first id, or -1 for no row; on an exception it returns -2 while appContext is set,
     * otherwise -1.
     */
    public static int findWordId(String name) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            cursor = db.rawQuery("select word_id from ms_dict_all_words where word_unsigned = ?", new String[]{String.valueOf(name)});
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                return cursor.getInt(cursor.getColumnIndex("word_id"));
            }
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
            if (appContext != null) return -2;
        } finally {
            if (cursor != null) cursor.close();
        }
        return -1;
    }


    /**
     * Returns null when the word or its detail row is missing, or when reading fails. A -2 id
     * returns an entry with id -2 and fixed error text.
     */
    public static ItemDict findItem(String name) {
        SQLiteDatabase db;
        if (databaseInfo == null) {
            databaseInfo = loadDatabaseInfo();
        }
        long timeStart = System.currentTimeMillis();

        int wordId = findWordId(name);
        Logger.d("TAG", "time spend getWordIdBy= " + (System.currentTimeMillis() - timeStart));
        if (wordId == -1) return null;
        if (wordId == -2) {
            ItemDict dict = new ItemDict();
            // there is an error
            dict.setId(-2);
            dict.setText("There are an error");
            dict.setName("Error");
            return dict;


        }
        final ItemDict dict = new ItemDict();
        Cursor cursor = null;
        try {
            db = instance.getReadableDatabase();
            cursor = db.rawQuery("select * " +
                    "  from ms_dict_detail where word_id = " + wordId, null);
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                dict.setId(cursor.getInt(cursor.getColumnIndex("word_detail_id")));
                dict.setName(name);
                dict.setText(cursor.getString(cursor.getColumnIndex("definition")));
                // When databaseInfo is null, fields are returned as stored, without decryption.
                if (databaseInfo != null && databaseInfo.getEncryptDefinition() == 1) {
                    dict.setText(textCipher.decrypt(dict.getText()));
                }
                dict.setWordType(cursor.getString(cursor.getColumnIndex("type")));
                if (databaseInfo != null && databaseInfo.getEncryptWordType() == 1) {
                    dict.setWordType(textCipher.decrypt(dict.getWordType()));
                }
                // getColumnIndex gives -1 for an absent column, so files without pronunciation
                // columns still load and leave those fields unset.
                int id = cursor.getColumnIndex("pronounce_uk");
                if (id != -1) {
                    dict.setPronounceUK(cursor.getString(id));
                    if (databaseInfo != null && databaseInfo.getEncryptPronounce() == 1) {
                        dict.setPronounceUK(textCipher.decrypt(dict.getPronounceUK()));
                    }
                }

                id = cursor.getColumnIndex("pronounce_us");
                if (id != -1) {
                    dict.setPronounceUS(cursor.getString(id));
                    if (databaseInfo != null && databaseInfo.getEncryptPronounce() == 1) {
                        dict.setPronounceUS(textCipher.decrypt(dict.getPronounceUS()));
                    }
                }

                Logger.d("TAG", "time spend = " + (System.currentTimeMillis() - timeStart));

                return dict;
            }
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
        } finally {
            if (cursor != null) cursor.close();
        }


        return null;

    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
