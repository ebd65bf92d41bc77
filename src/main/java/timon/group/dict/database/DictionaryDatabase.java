/*
 * Same word lookup as the basic dictionary, but against the file named by the
 * PREF_DICTIONARY_ACTIVED preference (en_en by default), plus prefix suggestions. init must run
 * first: it prepares prefs and the cipher, creates the static instance and loads the encryption
 * flags that findItem relies on. Files whose name starts with "en_" are searched on word_unsigned,
 * and others on word. suggest runs its queries on an AsyncTask, cancels any unfinished earlier
 * task and hands the results to a SuggestionListener.
 */
package timon.group.dict.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import timon.group.dict.model.ItemDatabaseInfo;
import timon.group.dict.model.ItemDict;
import timon.group.dict.utils.AesCrypto;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.AppConstants;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.PrefsHelper;

public class DictionaryDatabase extends SQLiteOpenHelper {

	/**
	 * Receives the list on the main thread from onPostExecute; it may be empty, including after a
	 * failed query.
	 */
	public interface SuggestionListener {
		void onSuggestions(List<ItemDict>suggestions);

	}

    public static DictionaryDatabase instance;
    public static Context appContext;
    public static AesCrypto textCipher;
	public static ItemDatabaseInfo databaseInfo;

	/**
	 * Holds the name with its .db suffix, e.g. "en_vi.db"; only the "en_" prefix is tested.
	 */
	public String dictionaryFileName = "en_en";

    /**
     * The preference is read once for the opened path and again for dictionaryFileName. A later
     * change affects only objects built afterwards, for example by a new init.
     */
    public DictionaryDatabase(Context context) {
        super(context, AppConstants.filesDirPath + "/" + PrefsHelper.getString("PREF_DICTIONARY_ACTIVED", "en_en") + ".db", null, 1);
		dictionaryFileName = PrefsHelper.getString("PREF_DICTIONARY_ACTIVED", "en_en") + ".db";
    }

    /**
     * Order matters: prefs are initialised before the constructor reads them, and instance must
     * exist before loadDatabaseInfo queries through it.
     */
    public static void init(Context context) {
        PrefsHelper.init(context);
        appContext = context;
        textCipher = AesCrypto.getInstance();
        instance = new DictionaryDatabase(context);
		databaseInfo = loadDatabaseInfo();
    }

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
	 * Return codes match the basic dictionary: the first id, -1 for no row, and -2 for a failed
	 * query while appContext is set.
	 */
	public static int findWordId(String name){
		Cursor cursor = null;
		try {
			SQLiteDatabase db = instance.getReadableDatabase();
			if (instance.dictionaryFileName.startsWith("en_"))
				cursor = db.rawQuery("select word_id from ms_dict_all_words where word_unsigned = ?", new String[]{String.valueOf(name)});
			else
				cursor = db.rawQuery("select word_id from ms_dict_all_words where word = ?", new String[]{String.valueOf(name)});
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
	 * A wordId of 0 means unknown and triggers findWordId, so a caller holding an id from suggest
	 * skips that lookup. The name is copied into the result as given. Passing -1 or -2 directly
	 * yields null or the error placeholder.
	 */
	public static ItemDict findItem(String name, int wordId) {
		SQLiteDatabase db;
		if (databaseInfo == null) {
			databaseInfo = loadDatabaseInfo();
		}
		if (wordId == 0) wordId = findWordId(name);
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
				if (databaseInfo != null && databaseInfo.getEncryptDefinition() == 1) {
					dict.setText(textCipher.decrypt(dict.getText()));
				}
				dict.setWordType(cursor.getString(cursor.getColumnIndex("type")));
				if (databaseInfo != null && databaseInfo.getEncryptWordType() == 1) {
					dict.setWordType(textCipher.decrypt(dict.getWordType()));
				}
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

				return dict;
			}
		} catch (Exception e) {
			AnalyticsLogger.logException(e);
		} finally {
			if (cursor != null) cursor.close();
		}



		return null;

	}

	AsyncTask<Void, Void, List<ItemDict>> suggestTask;

	/**
	 * cancel(true) on an unfinished task stops its onPostExecute from running, so only the newest
	 * request reaches a listener, though the old query may still finish in the background.
	 */
	public void suggest(final String word, final SuggestionListener listener) {
		if (suggestTask != null && suggestTask.getStatus() != AsyncTask.Status.FINISHED) {
			suggestTask.cancel(true);
			suggestTask = null;
			Logger.d("TAG", "cancel asyncTaskGetListSuggest = ");
		}
		suggestTask = new AsyncTask<Void, Void, List<ItemDict>>() {
			@Override
			protected List<ItemDict> doInBackground(Void... voids) {

				long timeStart = System.currentTimeMillis();

				List<ItemDict>suggestions = new ArrayList<>();

				try {
					SQLiteDatabase db = instance.getReadableDatabase();
					String query ;
					String[] args;
					if (instance.dictionaryFileName.startsWith("en_")) {
						// Returns up to 15 rows whose word_unsigned sorts at or after the input,
						// so "lim" can also match words past that prefix. With no ORDER BY, the
						// row order is SQLite's.
						query = "select word_id, word  from ms_dict_all_words where word_unsigned >=  ? limit 0, 15";
						args = new String[]{String.valueOf(word)};
					} else {
						// Prefix match: "ba" becomes "ba%". SQLite's LIKE ignores ASCII case by
						// default.
						query = "select word_id, word  from ms_dict_all_words where word like ?  limit 0, 15";
						args = new String[]{word + "%"};
					}

					// A fresh ItemDict is made after each add, so every list entry is a separate
					// object.
					ItemDict suggest = new ItemDict();
					Cursor cursor = db.rawQuery(query, args);

					suggestions.clear();

					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						suggest.setId(cursor.getInt(cursor.getColumnIndex("word_id")));
						suggest.setName(cursor.getString(cursor.getColumnIndex("word")));
						suggestions.add(suggest);
						suggest = new ItemDict();
						cursor.moveToNext();
					}
					cursor.close();

					// non-English dictionaries fall back to the unaccented column
					if (suggestions.isEmpty() && !instance.dictionaryFileName.startsWith("en_")) {
						query = "select word_id, word  from ms_dict_all_words where word_unsigned like ?  limit 0, 15";
						cursor = db.rawQuery(query, new String[]{word + "%"});

						suggestions.clear();

						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							suggest.setId(cursor.getInt(cursor.getColumnIndex("word_id")));
							suggest.setName(cursor.getString(cursor.getColumnIndex("word")));
							suggestions.add(suggest);
							suggest = new ItemDict();
							cursor.moveToNext();
						}
						cursor.close();

					}

					Logger.d("QUERRY ", query);

				} catch (Exception e) {
					AnalyticsLogger.logException(e);
					Logger.d("TAG", e.toString());

				}finally {
					Logger.d("TAG", "time spend = " + (System.currentTimeMillis() - timeStart));
				}
				return suggestions;
			}
			@Override
			protected void onPostExecute(List<ItemDict> itemDicts) {
				super.onPostExecute(itemDicts);
				if (listener != null) listener.onSuggestions(itemDicts);
			}
		}.execute();

	}

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
