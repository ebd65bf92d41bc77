/*
 * Reads and updates an existing SQLite dictionary through one static helper, which init or reset
 * must create before any query method runs. The constructor builds the AES passphrase from stored
 * preferences, and getCards and getTranslation use it to decrypt text columns. Each query walks
 * its cursor row by row, filling a fresh model object per row. getSubTopics runs loadCardCounts
 * once per sub-topic, and getPhrases runs getTranslation once per kept phrase. onCreate and
 * onUpgrade are empty, so no table is created or migrated here.
 */
package timon.group.dict.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import timon.group.dict.globle.ItemImage;
import timon.group.dict.globle.ItemPhrase;
import timon.group.dict.model.DictionaryType;
import timon.group.dict.model.ItemCard;
import timon.group.dict.model.ItemDict;
import timon.group.dict.model.ItemNativeLanguage;
import timon.group.dict.model.ItemSubTopic;
import timon.group.dict.model.ItemTopic;
import timon.group.dict.utils.AesCrypto;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.AppConstants;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.NetworkUtils;
import timon.group.dict.utils.PrefsHelper;

public class DictDatabase extends SQLiteOpenHelper {
    /**
     * Decryptor shared by every row that is decoded; the constructor fills it, and reset clears it
     * before closing the old helper.
     */
    public AesCrypto config;
    /**
     * Read directly by every query method; if init or reset has not run, getSubTopics,
     * loadCardCounts, updateCard and getCards throw NullPointerException, while the other methods
     * catch and log it.
     */
    public static DictDatabase instance;
    private static final String DB_NAME = AppConstants.dictionaryDbPath;
    private static final int DB_VERSION = 1;

    /**
     * Builds the helper only on the first call; later calls keep the existing one, even when given
     * a different context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DictDatabase(context);
        }
    }

    /**
     * Reloads preferences first because the constructor reads the passphrase pieces from them,
     * then closes any old helper and always builds a new one, so a changed stored value takes
     * effect.
     */
    public static void reset(Context context) {
        PrefsHelper.init(context);
        if (instance != null) {
            instance.config = null;
            instance.close();
        }
        instance = new DictDatabase(context);
    }

    public DictDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // A newly built object always starts with config null, so the passphrase is assembled once
        // per construction.
        if (config == null) {
            // assemble the passphrase used to decrypt the stored texts
            config = AesCrypto.getInstance();
            String keyParts = PrefsHelper.getString("r86734asdf", "Cb00z3");
            // The dot is escaped because split takes a regex; only the first piece is used below,
            // so a value with no dot is passed whole.
            String[] parts = keyParts.split("\\.");
            String storedPassphrase = PrefsHelper.getString("gf4234==", "C2187a.java");
            config.passphrase = storedPassphrase;
            // Order matters here: the stored value gets the fixed suffix, then wrapPassphrase runs
            // with the first key piece, and only then is every occurrence of the network mask
            // removed from the result.
            config.passphrase = config.passphrase + "ropc42zdqi4MdTkJIHPxQgvKBGgi7vMniOHw=zrxqmk";
            config.wrapPassphrase(parts[0], "");
            config.passphrase = config.passphrase.replace(NetworkUtils.getMask(context), "");
        }
    }

    /**
     * Empty on purpose or not, nothing is created here, so every query below relies on its table
     * already being in the database file.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {

    }

    /**
     * DB_VERSION is fixed at 1 and this does nothing, so no schema migration ever runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }


    /**
     * Returns favorite rows newest first by id, reading columns by position (0 favorite id, 1
     * name, 2 text, 3 type, 4 dictionary id), so a change in column order breaks the mapping; on
     * any exception it returns whatever rows were already collected.
     */
    public static List<ItemDict> getFavorites() {
        List<ItemDict> wordList = new ArrayList<>();
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            long start = System.currentTimeMillis();
            Cursor c = db.rawQuery("select * from favorite where type = " + DictionaryType.FAVORITE.getValues() + " order by id desc", null);
            ItemDict item = new ItemDict();
            wordList.clear();

            c.moveToFirst();
            while (!c.isAfterLast()) {
                item.setFavorite_id(Integer.parseInt(c.getString(0)));
                item.setId(Integer.parseInt(c.getString(4)));
                item.setName(c.getString(1));
                item.setText(c.getString(2));
                item.setType(Integer.parseInt(c.getString(3)));
                wordList.add(item);
                // The list holds references, so each row needs its own object, or every entry
                // would show the last row.
                item = new ItemDict();
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
        }
        return wordList;
    }

    /**
     * Stores the item's id as dict_id, which getFavorites reads back as column 4, and forces the
     * FAVORITE type so getFavorites finds the row; the returned row id is only logged, and
     * exceptions are only reported.
     */
    public static void insertFavorite(ItemDict item) {
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("dict_id", item.getId());
            values.put("name", item.getName());
            values.put("text", item.getText());
            values.put("type", DictionaryType.FAVORITE.getValues());
            long insertedId = db.insert("favorite", null, values);
            Logger.debug("TAG", "result insertFavorite=" + insertedId);
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
        }
    }

    /**
     * Lists supported sub-topics in priority order and keeps only those with at least one card.
     * The local name column comes from to_lang: "en" reads "name", and "vi" reads "name_vi". A
     * code with no matching column gives index -1 and makes getString throw, and this method has
     * no catch.
     */
    public static List<ItemSubTopic> getSubTopics(String to_lang, ItemTopic itemTopic) {
        List<ItemSubTopic> subTopicList = new ArrayList<>();
        SQLiteDatabase db = instance.getReadableDatabase();
        long start = System.currentTimeMillis();
        Cursor c = db.rawQuery("select * from sub_topic  where support = 1 order by priority ", null);
        ItemSubTopic subTopic = new ItemSubTopic();
        subTopicList.clear();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            String langcode = "name";
            if (!to_lang.equalsIgnoreCase("en")) {
                langcode = langcode + "_" + to_lang;
            }
            subTopic.setNameLocal(c.getString(c.getColumnIndex(langcode)));
            subTopic.setName(c.getString(c.getColumnIndex("name")));
            ItemTopic topic = new ItemTopic();
            // Only the topic id is filled in the nested topic.
            topic.setTopicId(c.getInt(c.getColumnIndex("topic_id")));
            subTopic.setItemTopic(topic);
            subTopic.setName(subTopic.getName());
            subTopic.setSubTopicId(Integer.parseInt(c.getString(0)));
            subTopic.setImage(c.getString(c.getColumnIndex("image")).trim());
            // Fills total and correct counts with one extra query per row.
            loadCardCounts(to_lang, subTopic);
            List<ItemCard> cards = new ArrayList<>();
            // A sub-topic whose count comes back 0 is dropped, and kept ones get an empty card
            // list; getCards loads the actual cards.
            if (subTopic.getTotalCard() > 0) {
                subTopic.setItemCardList(cards);
                subTopicList.add(subTopic);
            }
            subTopic = new ItemSubTopic();
            c.moveToNext();
        }
        c.close();
        return subTopicList;
    }

    /**
     * The sum and count aggregates give a single row, so the loop sets the totals once;
     * count(correct) counts only non-null correct values.
     */
    public static void loadCardCounts(String to_lang, ItemSubTopic subTopic) {
        SQLiteDatabase db = instance.getReadableDatabase();
        Cursor c = db.rawQuery(
                "select sum(correct) as correct_count" +
                        ", count(correct) as total_card " +
                        "from vocabulary where sub_topic_id =  " + subTopic.getSubTopicId(),
                null
        );

        c.moveToFirst();
        while (!c.isAfterLast()) {
            subTopic.setTotalCard(c.getInt(c.getColumnIndex("total_card")));
            subTopic.setTotalCorrect(c.getInt(c.getColumnIndex("correct_count")));
            c.moveToNext();
        }
        c.close();
    }

    /**
     * Writes only the correct count, the higher of this run's and the stored one, matched by card
     * id, with no error handling.
     */
    public static void updateCard(ItemCard itemCard) {
        SQLiteDatabase db = instance.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Keeps the score from dropping: 3 this run with 5 stored writes 5, and 6 this run with 5
        // stored writes 6.
        values.put("correct", Math.max(itemCard.getCorrectCount(), itemCard.getCorrectCountInDB()));
        db.update("vocabulary", values, "id= " + itemCard.getCardId(), null);

    }

    /**
     * Favorite mode takes favorite = 1 rows of the sub-topic, with no support filter and no
     * ordering; otherwise it takes supported rows by priority. The local name column follows the
     * same rule as getSubTopics.
     */
    public static List<ItemCard> getCards(String to_lang, int sub_topic_id, boolean isFromFavorite) {
        List<ItemCard> cards = new ArrayList<>();

        SQLiteDatabase db = instance.getReadableDatabase();
        long start = System.currentTimeMillis();
        Cursor c;
        if (isFromFavorite) {
            c = db.rawQuery("select * from vocabulary where favorite = 1" + " and sub_topic_id = " + sub_topic_id, null);
        } else {
            c = db.rawQuery("select * from vocabulary where sub_topic_id = " + sub_topic_id + " and support = 1 order by priority ", null);
        }
        String langcode = "name";
        if (!to_lang.equalsIgnoreCase("en")) {
            langcode = langcode + "_" + to_lang;
        }
        ItemCard card = new ItemCard();
        cards.clear();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            // A row that fails to decrypt or parse is logged and skipped; card is replaced only
            // after a successful add, so the next row overwrites that row's partial values.
            try {
                //name
                card.setCardName(instance.config.decrypt(c.getString(c.getColumnIndex("name"))).trim());
                //name_local
                card.setCardNameLocal(instance.config.decrypt(c.getString(c.getColumnIndex(langcode))));
                //pronunciation
                card.setCardPronounce(instance.config.decrypt(c.getString(c.getColumnIndex("pronunciation")).trim()));
                //id
                card.setCardId(Integer.parseInt(c.getString(0)));
                //correct
                card.setCorrectCountInDB(Integer.parseInt(c.getString(c.getColumnIndex("correct"))));
                //image web
                List<ItemImage> images = new ArrayList<>();
                // Each card gets exactly one image, with id 0, titled with the name column as
                // stored (not decrypted).
                ItemImage image = new ItemImage();
                image.setId(0L);
                image.setTitle(c.getString(c.getColumnIndex("name")));
                // A null image or sound value throws here, and the whole card is skipped.
                image.setOriginUrl(c.getString(c.getColumnIndex("image")).toLowerCase().trim());
                images.add(image);
                card.setItemImageList(images);
                //sound
                card.setSound(c.getString(c.getColumnIndex("sound")).toLowerCase().trim());
                //desc
                card.setDesc(instance.config.decrypt(c.getString(c.getColumnIndex("desc"))).trim());
                //usage
                card.setUsage(instance.config.decrypt(c.getString(c.getColumnIndex("usage"))).trim());
                //is favorite
                int is_favorite = Integer.parseInt(c.getString(c.getColumnIndex("favorite")));
                // Only the value 1 counts as favorite; any other number is false.
                boolean isFavorite = (is_favorite == 1) ? true : false;
                card.setFavorite(isFavorite);
                //fields not stored in the DB
                card.setGif("");
                card.setSoundMore("");
                cards.add(card);
                card = new ItemCard();
            }catch(Exception e){
                Logger.log(e.toString());
            }
            c.moveToNext();
        }
        c.close();
        return cards;
    }


    /**
     * LIKE with the bound pattern "%input %" finds texts containing the input followed by a space.
     * A row is kept only if it has more than two space-separated words and one of them equals the
     * trimmed input, ignoring case. For input "cat", "the cat sat" is kept and "a cat sat" too,
     * but "a cat" has only two words and is dropped. Percent and underscore in the input act as
     * LIKE wildcards.
     */
    public static List<ItemPhrase> getPhrases(String language, String textInput) {

        List<ItemPhrase> resultList = new ArrayList<>();
        try {

            SQLiteDatabase db = instance.getReadableDatabase();
            long start = System.currentTimeMillis();
            Cursor c = db.rawQuery(
                    "select * from phrase"
                            + " where "
                            + "text like ?"
                            + " and type = 1",
                    new String[]{"%" + textInput + " %"}
            );
            ItemPhrase result = new ItemPhrase();
            resultList.clear();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                try {
                    // text
                    result.setInputPhrase(c.getString(c.getColumnIndex("text")));
                    // id
                    result.setId(Integer.parseInt(c.getString(c.getColumnIndex("_id"))));
                    //term_id
                    result.setThirdPartyId(c.getString(c.getColumnIndex("term_id")));
                    //sound_id
                    result.setSound(c.getString(c.getColumnIndex("sound_id")));

                    // Splitting on single spaces means double spaces produce empty words, which
                    // count toward the length.
                    String words[] = result.getInputPhrase().split(" ");
                    if (words.length > 2) {
                        for (String s : words) {
                            String normalizedWord = s.toLowerCase().trim();
                            String normalizedInput = textInput.trim().toLowerCase();
                            if (normalizedWord.equalsIgnoreCase(normalizedInput)) {
                                result.setOutputPhrase(getTranslation(result.getThirdPartyId(), language));
                                resultList.add(result);
                                // The break and fresh object ensure each phrase is added at most
                                // once.
                                result = new ItemPhrase();
                                break;
                            }
                        }
                    }
                }catch(Exception e){
                    // Per-row errors are logged, and the loop goes on to the next row.
                    Logger.error("TAG",e.toString());
                }
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
            Logger.log(e.toString());
        }
        return resultList;
    }

    /**
     * The table name is built from language, so "vi" queries vi_translation, and term_id is
     * inserted unquoted. With several matching rows the last one wins; with no row or any error
     * the result is an empty string.
     */
    public static String getTranslation(String third_party_id, String language) {
        String result = "";
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            String sql = "select * from " + language
                    + "_translation where term_id = " + third_party_id;
            Cursor c = db.rawQuery(sql, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                result = instance.config.decrypt(c.getString(c.getColumnIndex("text")));
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
            Logger.log(e.toString());
        }

        return result;
    }


    /**
     * Returns the code and name of every supported language row in the order the table yields
     * them, since there is no order by; a failure returns the rows read so far.
     */
    public static List<ItemNativeLanguage> getNativeLanguages() {
        List<ItemNativeLanguage> resultList = new ArrayList<>();
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            Cursor c = db.rawQuery("select * from language where support = 1", null);
            ItemNativeLanguage result = new ItemNativeLanguage();

            resultList.clear();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String _code = c.getString(c.getColumnIndex("code"));
                String _name = c.getString(c.getColumnIndex("name"));
                result.setCode(_code);
                result.setName(_name);
                resultList.add(result);
                result = new ItemNativeLanguage();
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
            Logger.log(e.toString());
        }
        return resultList;
    }

}
