/*
 * Holds app-wide constants: file paths under the app's private files directory, a list of test
 * device ids, and a map from part-of-speech labels to the drawable that frames them. All fields
 * are built when the class is first loaded, so ApplicationController.getInstance() must already
 * return a usable instance at that point.
 */
package timon.group.dict.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import timon.group.dict.ApplicationController;
import timon.group.learnenglish.R;

public class AppConstants {
    public static final String filesDirPath = ApplicationController.getInstance().getFilesDir().getPath();
    public static final String internalDirPath = ApplicationController.getInstance().getFilesDir().getPath();
    public static final String learnEnglishZipPath = filesDirPath + "/learnenglish.zip";
    public static final String dictionaryDbPath = filesDirPath + "/source/learnenglish.db";
    public static final String sourceZipPath = filesDirPath + "/source.zip";
    /**
     * The field is final, but the ArrayList built from the fixed array can still be changed at
     * runtime.
     */
    public static final ArrayList<String> testDeviceIds = new ArrayList<>(Arrays.asList("TEST_DEVICE_ID", "device2", "device3"));
    /**
     * Keys must match exactly, including multi-word labels, and word order counts: 'adverb
     * adjective' is a separate key from 'adjective adverb'. Every label from 'indefinite article'
     * onward shares boder_word_type8 with 'exclamation'. Any label not listed makes get return
     * null, so callers need a default.
     */
    public final static HashMap<String, Integer> wordTypeIcons = new HashMap<String, Integer>() {
        {
            put("noun", R.drawable.boder_word_type);
            put("adjective", R.drawable.boder_word_type1);
            put("adverb", R.drawable.boder_word_type2);
            put("adjective adverb", R.drawable.boder_word_type3);
            put("verb", R.drawable.boder_word_type4);
            put("preposition", R.drawable.boder_word_type5);
            put("abbreviation", R.drawable.boder_word_type6);
            put("adverb preposition", R.drawable.boder_word_type7);
            put("exclamation", R.drawable.boder_word_type8);
            put("symbol", R.drawable.boder_word_type9);
            put("noun adjective", R.drawable.boder_word_type10);
            put("combining form", R.drawable.boder_word_type11);
            put("determiner", R.drawable.boder_word_type12);
            put("noun exclamation", R.drawable.boder_word_type13);
            put("conjunction", R.drawable.boder_word_type14);
            put("exclamation noun", R.drawable.boder_word_type15);
            put("indefinite article", R.drawable.boder_word_type8);
            put("determiner pronoun", R.drawable.boder_word_type8);
            put("adverb adjective", R.drawable.boder_word_type8);
            put("pronoun", R.drawable.boder_word_type8);
            put("number", R.drawable.boder_word_type8);
            put("verb noun", R.drawable.boder_word_type8);
            put("preposition conjunction adverb", R.drawable.boder_word_type8);
            put("modal verb", R.drawable.boder_word_type8);
        }
    };
}
