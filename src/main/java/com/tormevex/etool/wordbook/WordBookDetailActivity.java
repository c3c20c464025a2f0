/*
 * Shows one word book entry passed in the launching intent, with its word, meaning and phonetic
 * text, and lets the user play its pronunciation or mark it as a favorite. start serializes the
 * entry under the wordBook extra. onCreate reads it back into entry and wires the click listeners,
 * which call playSound and toggleFavorite on this activity. The favorite icon shows whether
 * WordBookManager holds the word; it is checked once on create and set directly after each toggle.
 */
package com.tormevex.etool.wordbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.util.ToastUtil;

public class WordBookDetailActivity extends EToolActivity {

    private TextView wordView;
    private TextView meaningView;
    private TextView phoneticView;
    private ImageView speakerButton;
    private ImageView favoriteButton;

    WordBookEntry entry;
    private boolean active = true;

    /**
     * A null entry starts nothing; the extra key must match the one onCreate reads.
     */
    public static void start(WordBookEntry wordBook, Activity activity) {
        if (wordBook != null) {
            Intent intent = new Intent(activity, WordBookDetailActivity.class);
            intent.putExtra("wordBook", wordBook);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(intent, 0);
            // The transition override comes right after starting the activity so that it applies
            // to this launch's animation.
            activity.overridePendingTransition(AppResources.AnimRes.activity_enter, AppResources.AnimRes.activity_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.wordbook_detail_activity);
        entry = (WordBookEntry) getIntent().getSerializableExtra("wordBook");
        wordView = (TextView) findViewById(AppResources.IdRes.word_text);
        meaningView = (TextView) findViewById(AppResources.IdRes.meaning_text);
        phoneticView = (TextView) findViewById(AppResources.IdRes.phonetic_text);
        speakerButton = (ImageView) findViewById(AppResources.IdRes.speaker_button);
        favoriteButton = (ImageView) findViewById(AppResources.IdRes.favorite_button);
        favoriteButton.setOnClickListener(new FavoriteClickListener(this));
        phoneticView.setOnClickListener(new SpeakClickListener(this));
        speakerButton.setOnClickListener(new SpeakButtonClickListener(this));
        // entry must be non-null by this point, because getWord is called before the null check in
        // refreshViews.
        updateFavoriteIcon(entry.getWord());
        refreshViews();
    }

    public void refreshViews() {
        if (entry != null) {
            if (!TextUtils.isEmpty(entry.getMeaning())) {
                // Only one trailing newline is dropped, e.g. n. apple followed by a newline shows
                // as n. apple; an empty meaning leaves the layout's text unchanged.
                if (entry.getMeaning().endsWith("\n"))
                    meaningView.setText(entry.getMeaning().substring(0, entry.getMeaning().length() - 1));
                else
                    meaningView.setText(entry.getMeaning());
            }
            if (!TextUtils.isEmpty(entry.getWord()))
                wordView.setText(entry.getWord());
            // Without phonetic text, both the phonetic view and the speaker icon are hidden, so
            // neither click listener can play a pronunciation even if the entry has one.
            if (!TextUtils.isEmpty(entry.getPhonetic())) {
                phoneticView.setText(entry.getPhonetic());
                phoneticView.setVisibility(View.VISIBLE);
                speakerButton.setVisibility(View.VISIBLE);
            } else {
                phoneticView.setVisibility(View.GONE);
                speakerButton.setVisibility(View.GONE);
            }
        }
    }

    public synchronized void playSound(String url) {
        // Anything not starting with http, including an empty or null URL, is ignored with no
        // message; https passes because it shares the prefix.
        if (TextUtils.isEmpty(url) || !url.startsWith("http"))
            return;
        ToastUtil.show("正在发音");
        // PronounceListener ignores both callbacks, so playback results do not reach this screen.
        VoicePlayer.play(url, new PronounceListener(this));
    }

    public void updateFavoriteIcon(String word) {
        // containsWord lowercases the word, so an entry shown as Apple matches a saved apple.
        if (!WordBookManager.getInstance().containsWord(word)) {
            favoriteButton.setBackgroundResource(AppResources.DrawableRes.favorite_off);
        } else
            favoriteButton.setBackgroundResource(AppResources.DrawableRes.favorite_on);
    }

    public void toggleFavorite(WordBookEntry wordBook) {
        if (!WordBookManager.getInstance().containsWord(wordBook.getWord())) {
            // Only word, note, saveTime, meaning, phonetic and pronunciation are copied; id,
            // remoteId, example, sentence and translation stay null in the saved copy, and addWord
            // lowercases the copy's word, not the displayed entry's.
            WordBookEntry copy = new WordBookEntry();
            copy.setWord(wordBook.getWord());
            copy.setNote(wordBook.getNote());
            copy.setSaveTime(wordBook.getSaveTime());
            copy.setMeaning(wordBook.getMeaning());
            copy.setPhonetic(wordBook.getPhonetic());
            copy.setPronunciation(wordBook.getPronunciation());
            WordBookManager.getInstance().addWord(copy);
            // The icon is set here without asking the manager again.
            favoriteButton.setBackgroundResource(AppResources.DrawableRes.favorite_on);
        } else {
            WordBookManager.getInstance().removeWord(wordBook.getWord());
            favoriteButton.setBackgroundResource(AppResources.DrawableRes.favorite_off);
        }
    }
}
