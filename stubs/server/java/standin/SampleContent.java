/*
 * Stand-in for the published learning content: the source.zip that HomeActivity downloads from
 * dl.dropboxusercontent.com (fallback static.vocabapp.example). Built here from the readable
 * sample data in stubs/data (see its README.md): source/learnenglish.db with the tables and columns
 * DictDatabase reads, one placeholder image (solid-colour PNG) and one short sound (WAV tone) per
 * card, phrase and sub-topic. The columns DictDatabase decrypts are encrypted with the app's own
 * AesCrypto and the passphrase DictDatabase's constructor assembles, taken from the app's classes
 * inside the Robolectric process and never written out.
 */
package standin;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import timon.group.dict.ApplicationController;
import timon.group.dict.database.DictDatabase;
import timon.group.dict.utils.AesCrypto;
import timon.group.dict.utils.PrefsHelper;

/**
 * Published by {@link StandInServer#start()} once per JVM, as soon as a Robolectric Application
 * is up, to www/dl.dropboxusercontent.com/s/162b3q1bj1qhbjk/source.zip and
 * www/static.vocabapp.example/englishvocabulary/source.zip (images also under
 * www/static.vocabapp.example/image/, where ImageLoader looks for a picture missing locally).
 */
public final class SampleContent {
    /** Where HomeActivity's two downloads point (host, path). */
    static final String[][] ZIP_ADDRESSES = {
            {"dl.dropboxusercontent.com", "/s/162b3q1bj1qhbjk/source.zip"},
            {"static.vocabapp.example", "/englishvocabulary/source.zip"},
    };

    private SampleContent() {
    }

    /** Builds and publishes the content, once per JVM; does nothing until the app's Application is up. */
    static void publishOnce() {
        Map<String, Object> state = StandInServer.state();
        synchronized (state) {
            if (state.containsKey("content")) {
                return;
            }
            // the app's onCreate must have run: it stores part of what the passphrase is made of
            Application application = RuntimeEnvironment.getApplication();
            if (application == null || ApplicationController.getInstance() != application) {
                return;
            }
            try {
                publish(build(application));
            } catch (Exception e) {
                throw new IllegalStateException("sample content not built: " + e, e);
            }
            state.put("content", Boolean.TRUE);
        }
    }

    /** Builds &lt;dir&gt;/content/source.zip from the sample data and returns it. */
    public static File build(Context app) throws Exception {
        Context context = app.getApplicationContext();
        File data = new File(System.getProperty("standin.data", "stubs/data")).getAbsoluteFile();
        List<Map<String, String>> languages = readTsv(new File(data, "languages.tsv"));
        List<Map<String, String>> subTopics = readTsv(new File(data, "sub_topics.tsv"));
        List<Map<String, String>> cards = readTsv(new File(data, "cards.tsv"));
        List<Map<String, String>> phrases = readTsv(new File(data, "phrases.tsv"));

        // every supported language but English (whose local name is the name column itself)
        List<String> codes = new ArrayList<>();
        for (Map<String, String> language : languages) {
            String code = identifier(language.get("code"));
            if ("1".equals(language.get("support")) && !code.equals("en")) {
                codes.add(code);
            }
        }
        for (String code : codes) {
            require(subTopics, "name_" + code, "sub_topics.tsv");
            require(cards, "name_" + code, "cards.tsv");
            require(phrases, code, "phrases.tsv");
        }

        File work = new File(StandInServer.dir(), "content");
        deleteTree(work);
        File source = new File(work, "source");
        source.mkdirs();
        Map<String, byte[]> media = new LinkedHashMap<>();
        AesCrypto crypto = appCrypto(context);

        File dbFile = new File(source, "learnenglish.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        try {
            db.beginTransaction();
            createTables(db, codes);
            for (Map<String, String> language : languages) {
                ContentValues values = new ContentValues();
                values.put("code", language.get("code"));
                values.put("name", language.get("name"));
                values.put("support", Integer.parseInt(language.get("support")));
                db.insertOrThrow("language", null, values);
            }
            for (Map<String, String> subTopic : subTopics) {
                String image = "topic_" + fileBase(subTopic.get("name")) + ".png";
                ContentValues values = new ContentValues();
                values.put("id", Integer.parseInt(subTopic.get("id")));
                values.put("name", subTopic.get("name"));
                for (String code : codes) {
                    values.put("name_" + code, subTopic.get("name_" + code));
                }
                values.put("topic_id", Integer.parseInt(subTopic.get("topic_id")));
                values.put("image", image);
                values.put("support", Integer.parseInt(subTopic.get("support")));
                values.put("priority", Integer.parseInt(subTopic.get("priority")));
                db.insertOrThrow("sub_topic", null, values);
                media.put(image, png(colourOfFirstCard(cards, subTopic.get("id"))));
            }
            Map<String, Integer> priorities = new LinkedHashMap<>();
            for (Map<String, String> card : cards) {
                String base = fileBase(card.get("name"));
                String subTopicId = card.get("sub_topic_id");
                int priority = priorities.merge(subTopicId, 1, Integer::sum);
                ContentValues values = new ContentValues();
                values.put("id", Integer.parseInt(card.get("id")));
                values.put("sub_topic_id", Integer.parseInt(subTopicId));
                values.put("name", crypto.encrypt(card.get("name")));
                for (String code : codes) {
                    values.put("name_" + code, crypto.encrypt(card.get("name_" + code)));
                }
                values.put("pronunciation", crypto.encrypt(card.get("pronunciation")));
                values.put("desc", crypto.encrypt(card.get("desc")));
                values.put("usage", crypto.encrypt(card.get("usage")));
                values.put("image", base + ".png");
                values.put("sound", base + ".wav");
                values.put("correct", 0);
                values.put("favorite", 0);
                values.put("support", 1);
                values.put("priority", priority);
                db.insertOrThrow("vocabulary", null, values);
                int rgb = Integer.parseInt(card.get("colour").substring(1), 16);
                media.put(base + ".png", png(rgb));
                media.put(base + ".wav", wav(toneFor(base)));
            }
            for (Map<String, String> phrase : phrases) {
                int id = Integer.parseInt(phrase.get("id"));
                String sound = "phrase_" + id + ".wav";
                ContentValues values = new ContentValues();
                values.put("_id", id);
                values.put("text", phrase.get("text"));
                values.put("term_id", id);
                values.put("sound_id", sound);
                values.put("type", 1);
                db.insertOrThrow("phrase", null, values);
                for (String code : codes) {
                    ContentValues translation = new ContentValues();
                    translation.put("term_id", id);
                    translation.put("text", crypto.encrypt(phrase.get(code)));
                    db.insertOrThrow(code + "_translation", null, translation);
                }
                media.put(sound, wav(toneFor(phrase.get("text"))));
            }
            db.setTransactionSuccessful();
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.setVersion(1);
            db.close();
        }

        File zip = new File(work, "source.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("source/"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("source/learnenglish.db"));
            Files.copy(dbFile.toPath(), out);
            out.closeEntry();
            for (Map.Entry<String, byte[]> file : media.entrySet()) {
                out.putNextEntry(new ZipEntry("source/" + file.getKey()));
                out.write(file.getValue());
                out.closeEntry();
                Files.write(new File(source, file.getKey()).toPath(), file.getValue());
            }
        }
        return zip;
    }

    /** Copies the zip to both download addresses, and its images to the image host. */
    static void publish(File zip) throws IOException {
        for (String[] address : ZIP_ADDRESSES) {
            File target = new File(StandInServer.www(address[0]), address[1]);
            target.getParentFile().mkdirs();
            Files.copy(zip.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File images = new File(StandInServer.www("static.vocabapp.example"), "image");
        images.mkdirs();
        File[] files = new File(zip.getParentFile(), "source").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".png")) {
                    Files.copy(file.toPath(), new File(images, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * An AesCrypto holding the passphrase the app decrypts with on its usual path. HomeActivity
     * stores the package name before DictDatabase is reset (NativeLanguageActivity) and before the
     * first decrypt (the lesson cards), so the passphrase is taken the same way: that preference
     * set, then a DictDatabase built. The preference and the shared AesCrypto's passphrase are put
     * back afterwards, and the shared instance is never used to encrypt (it keys itself once).
     */
    private static AesCrypto appCrypto(Context context) {
        if (PrefsHelper.isNotInitialized()) {
            PrefsHelper.init(context);
        }
        // the preference HomeActivity.onCreate writes the package name to
        String packageKey = "r86734asdf";
        SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        boolean hadValue = prefs.contains(packageKey);
        String oldValue = prefs.getString(packageKey, null);
        AesCrypto shared = AesCrypto.getInstance();
        String sharedPassphrase = shared.passphrase;
        try {
            PrefsHelper.putString(packageKey, context.getApplicationContext().getPackageName());
            AesCrypto crypto = new AesCrypto();
            crypto.passphrase = new DictDatabase(context).config.passphrase;
            return crypto;
        } finally {
            shared.passphrase = sharedPassphrase;
            if (hadValue) {
                PrefsHelper.putString(packageKey, oldValue);
            } else {
                prefs.edit().remove(packageKey).apply();
            }
        }
    }

    private static void createTables(SQLiteDatabase db, List<String> codes) {
        StringBuilder localNames = new StringBuilder();
        for (String code : codes) {
            localNames.append(", name_").append(code).append(" TEXT");
        }
        db.execSQL("CREATE TABLE language (code TEXT, name TEXT, support INTEGER)");
        db.execSQL("CREATE TABLE sub_topic (id INTEGER PRIMARY KEY, name TEXT" + localNames
                + ", topic_id INTEGER, image TEXT NOT NULL, support INTEGER, priority INTEGER)");
        db.execSQL("CREATE TABLE vocabulary (id INTEGER PRIMARY KEY, sub_topic_id INTEGER, name TEXT" + localNames
                + ", pronunciation TEXT, \"desc\" TEXT, usage TEXT, image TEXT, sound TEXT"
                + ", correct INTEGER NOT NULL DEFAULT 0, favorite INTEGER NOT NULL DEFAULT 0"
                + ", support INTEGER, priority INTEGER)");
        db.execSQL("CREATE TABLE phrase (_id INTEGER PRIMARY KEY, text TEXT, term_id INTEGER, sound_id TEXT, type INTEGER)");
        for (String code : codes) {
            db.execSQL("CREATE TABLE " + code + "_translation (term_id INTEGER, text TEXT)");
        }
        db.execSQL("CREATE TABLE favorite (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, text TEXT"
                + ", type INTEGER, dict_id INTEGER)");
    }

    /** A 96x96 PNG of one colour with a lighter disc, so the pictures tell apart on screen. */
    static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color colour = new Color(rgb);
        g.setColor(colour);
        g.fillRect(0, 0, 96, 96);
        g.setColor(colour.brighter());
        g.fillOval(24, 24, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A 0.4 s mono 16-bit 8 kHz WAV sine tone of the given pitch, with 20 ms fades. */
    static byte[] wav(double hertz) {
        int rate = 8000;
        int samples = rate * 4 / 10;
        int fade = rate / 50;
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2);
        buffer.put("WAVE".getBytes(StandardCharsets.US_ASCII));
        buffer.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        buffer.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            double envelope = Math.min(1.0, Math.min(i, samples - 1 - i) / (double) fade);
            buffer.putShort((short) Math.round(Math.sin(2 * Math.PI * hertz * i / rate) * envelope * 12000));
        }
        return buffer.array();
    }

    /** A pitch between 262 and 523 Hz that differs from word to word. */
    private static double toneFor(String text) {
        return 262 + Math.floorMod(text.hashCode(), 262);
    }

    private static int colourOfFirstCard(List<Map<String, String>> cards, String subTopicId) {
        for (Map<String, String> card : cards) {
            if (card.get("sub_topic_id").equals(subTopicId)) {
                return Integer.parseInt(card.get("colour").substring(1), 16);
            }
        }
        return 0x607d8b;
    }

    /** "Ice cream" gives "ice_cream": lowercase, as the app lowercases the image and sound columns. */
    private static String fileBase(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
    }

    /** A language code or column name from the data, checked to be a plain identifier. */
    private static String identifier(String name) {
        if (name == null || !name.matches("[a-z][a-z0-9_]*")) {
            throw new IllegalArgumentException("not a plain identifier: " + name);
        }
        return name;
    }

    private static void require(List<Map<String, String>> rows, String column, String file) {
        for (Map<String, String> row : rows) {
            String value = row.get(column);
            if (value == null || value.isEmpty()) {
                throw new IllegalArgumentException(file + ": no " + column + " in row " + row);
            }
        }
    }

    /** Rows of a UTF-8 TSV file by its header; blank lines and lines starting with # are skipped. */
    static List<Map<String, String>> readTsv(File file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] header = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\t", -1);
            if (header == null) {
                header = fields;
                continue;
            }
            if (fields.length != header.length) {
                throw new IOException(file + ": " + fields.length + " fields, header has " + header.length + ": " + line);
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], fields[i].trim());
            }
            rows.add(row);
        }
        return rows;
    }

    private static void deleteTree(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }
}
