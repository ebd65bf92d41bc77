/*
 * Stand-in for the dictionary download host: the list of downloadable dictionaries
 * (https://static.vocabapp.example/englishvocabulary/database.json, which the dictionaries tab
 * reads) and each dictionary as <id>.zip holding <id>.db, built from the readable sample data in
 * stubs/data (dictionaries.tsv, dictionary_words.tsv; see its README).
 */
package standin;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds &lt;dir&gt;/dictionaries/&lt;id&gt;.db once per JVM inside the Robolectric process (the
 * tables DictionaryDatabase and BasicDictionaryDatabase read, stored unencrypted: info's encrypt_*
 * flags are 0) and publishes &lt;id&gt;.zip for StaticFiles; the zip of a dictionary marked
 * zip_password is encrypted with the password DownloadDatabaseService gives. The list is made on
 * each request from dictionaries.tsv and the dictionaries built, with their sizes and addresses.
 */
public final class SampleDictionaries implements HttpHandler {
    static final String HOST = "static.vocabapp.example";
    static final String FOLDER = "/englishvocabulary/";
    /** The password DownloadDatabaseService sets on an encrypted zip (its doInBackground). */
    private static final String ZIP_PASSWORD = "gdsgsdgf";
    /**
     * DictionaryView and QuickTranslateView count a database of 1,000,000 bytes or less as absent,
     * so each sample database carries a zero-filled blob of this size beside its few dozen words.
     */
    private static final int PADDING = 1 << 20;

    private SampleDictionaries() {
    }

    /** Builds and publishes the dictionaries and routes the list, once per JVM, once the app is up. */
    static void publishOnce() {
        Map<String, Object> state = StandInServer.state();
        synchronized (state) {
            Application application = RuntimeEnvironment.getApplication();
            if (state.containsKey("dictionaries") || application == null) {
                return;
            }
            try {
                for (Map<String, String> dictionary : SampleContent.readTsv(new File(data(), "dictionaries.tsv"))) {
                    publish(dictionary, build(dictionary));
                }
            } catch (Exception e) {
                throw new IllegalStateException("sample dictionaries not built: " + e, e);
            }
            StandInServer.route(HOST, FOLDER + "database.json", new SampleDictionaries());
            state.put("dictionaries", Boolean.TRUE);
        }
    }

    /** The built database of the dictionary with this id (e.g. "en_en"), as the app unzips it. */
    public static File database(String id) {
        return new File(new File(StandInServer.dir(), "dictionaries"), id + ".db");
    }

    /** Answers the list: {"database":[{id, name, localName, des, version, size, url, input, output}]}. */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StandInServer.readBody(exchange);
        String base = (exchange instanceof HttpsExchange ? "https://" : "http://")
                + StandInServer.host(exchange) + FOLDER;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> dictionary : SampleContent.readTsv(new File(data(), "dictionaries.tsv"))) {
            String id = dictionary.get("id");
            if (!database(id).isFile()) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("name", dictionary.get("name"));
            item.put("localName", dictionary.get("localName"));
            item.put("des", dictionary.get("des"));
            item.put("version", Integer.parseInt(dictionary.get("version")));
            item.put("size", database(id).length());
            item.put("url", base + id + ".zip");
            item.put("input", dictionary.get("input"));
            item.put("output", dictionary.get("output"));
            list.add(item);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("database", list);
        StandInServer.respond(exchange, 200, "application/json; charset=utf-8",
                new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds the dictionary's database from dictionary_words.tsv: every word, sorted by its
     * unaccented lowercase form (the English dictionaries' suggestions read rows in that order),
     * with the definition in the dictionary's output language column.
     */
    private static File build(Map<String, String> dictionary) throws IOException {
        String output = dictionary.get("output");
        List<Map<String, String>> words = SampleContent.readTsv(new File(data(), "dictionary_words.tsv"));
        words.sort(Comparator.comparing(word -> unsigned(word.get("word"))));
        File file = database(dictionary.get("id"));
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            db.beginTransaction();
            db.execSQL("CREATE TABLE info (encrypt_definition INTEGER, encrypt_pronounce INTEGER, encrypt_type INTEGER)");
            db.execSQL("INSERT INTO info VALUES (0, 0, 0)");
            db.execSQL("CREATE TABLE ms_dict_all_words (word_id INTEGER PRIMARY KEY, word TEXT, word_unsigned TEXT)");
            db.execSQL("CREATE TABLE ms_dict_detail (word_detail_id INTEGER PRIMARY KEY, word_id INTEGER, definition TEXT"
                    + ", type TEXT, pronounce_uk TEXT, pronounce_us TEXT)");
            db.execSQL("CREATE TABLE padding (data BLOB)");
            db.execSQL("INSERT INTO padding VALUES (zeroblob(?))", new Object[]{PADDING});
            int id = 0;
            for (Map<String, String> word : words) {
                String definition = word.get(output);
                if (definition == null || definition.isEmpty()) {
                    throw new IllegalArgumentException("dictionary_words.tsv: no " + output + " for " + word.get("word"));
                }
                id++;
                ContentValues entry = new ContentValues();
                entry.put("word_id", id);
                entry.put("word", word.get("word"));
                entry.put("word_unsigned", unsigned(word.get("word")));
                db.insertOrThrow("ms_dict_all_words", null, entry);
                ContentValues detail = new ContentValues();
                detail.put("word_detail_id", id);
                detail.put("word_id", id);
                detail.put("definition", "<p>" + definition + "</p>");
                detail.put("type", word.get("type"));
                detail.put("pronounce_uk", word.get("pronounce_uk"));
                detail.put("pronounce_us", word.get("pronounce_us"));
                db.insertOrThrow("ms_dict_detail", null, detail);
            }
            db.setTransactionSuccessful();
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.setVersion(1);
            db.close();
        }
        return file;
    }

    /** Zips the database into the host's folder, encrypted when the dictionary says so. */
    private static void publish(Map<String, String> dictionary, File database) throws Exception {
        File folder = new File(StandInServer.www(HOST), FOLDER);
        folder.mkdirs();
        File zip = new File(folder, dictionary.get("id") + ".zip");
        zip.delete();
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        if ("1".equals(dictionary.get("zip_password"))) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            parameters.setPassword(ZIP_PASSWORD);
        }
        new ZipFile(zip).addFile(database, parameters);
    }

    /** "Café" gives "cafe": lowercase without accents, as word_unsigned holds the words. */
    private static String unsigned(String word) {
        return Normalizer.normalize(word, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static File data() {
        return new File(System.getProperty("standin.data", "stubs/data")).getAbsoluteFile();
    }
}
