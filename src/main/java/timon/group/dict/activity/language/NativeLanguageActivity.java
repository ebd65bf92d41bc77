/*
 * Lets the user pick a native language from a list loaded from DictDatabase, then restarts the app
 * around that choice. The stored preference PREF_ITEM_NATIVE_LANGUAGE decides both whether the
 * back arrow shows and whether back is allowed, so on a first run the screen cannot be left
 * without choosing. Selecting an entry resets the database, saves the entry as JSON, refreshes the
 * shared app settings, clears the task and opens HomeActivity.
 */
package timon.group.dict.activity.language;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import timon.group.dict.HomeActivity;
import timon.group.dict.database.DictDatabase;
import timon.group.dict.model.ItemAppSetting;
import timon.group.dict.model.ItemNativeLanguage;
import timon.group.dict.model.OnItemClickListener;
import timon.group.dict.utils.PrefsHelper;
import timon.group.learnenglish.R;

public class NativeLanguageActivity extends AppCompatActivity {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    List<ItemNativeLanguage> languages = new ArrayList<>();
    @BindView(R.id.recyclerNativeLanguage)
    RecyclerView recyclerLanguage;
    NativeLanguageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_language);
        ButterKnife.bind(this);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // An empty preference means no language has been saved yet; INVISIBLE hides the arrow but
        // keeps its slot in the layout.
        if (PrefsHelper.getString("PREF_ITEM_NATIVE_LANGUAGE", "").isEmpty()) {
            imgBack.setVisibility(View.INVISIBLE);
        } else {
            imgBack.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(getString(R.string.native_language));

        languages.addAll(DictDatabase.getNativeLanguages());
        adapter = new NativeLanguageAdapter(this, languages);
        recyclerLanguage.setLayoutManager(new LinearLayoutManager(this));
        recyclerLanguage.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<ItemNativeLanguage>() {
            @Override
            public void onItemClick(int position, ItemNativeLanguage data) {
                onLanguageSelected(position, data);
            }
        });
    }

    /**
     * The JSON is saved before the ItemAppSetting calls that follow, and finishAffinity closes
     * every activity in the task before HomeActivity starts fresh.
     */
    public void onLanguageSelected(int position, ItemNativeLanguage item) {
        DictDatabase.reset(this);
        PrefsHelper.putString("PREF_ITEM_NATIVE_LANGUAGE", new Gson().toJson(item));
        ItemAppSetting.getInstance(this);
        ItemAppSetting.resetLanguage();
        ActivityCompat.finishAffinity(this);
        Intent mainIntent = new Intent(this, HomeActivity.class);
        startActivity(mainIntent);
        // The topic is the lowercased language code, so a code of "FR" subscribes to topic "fr".
        FirebaseMessaging.getInstance().subscribeToTopic(item.getCode().toLowerCase());
    }

    @Override
    public void onBackPressed() {
        // With no saved language, back presses are swallowed, keeping the screen open until a
        // choice is made.
        if (!PrefsHelper.getString("PREF_ITEM_NATIVE_LANGUAGE", "").isEmpty()) {
            super.onBackPressed();
        }
    }
}
