/*
 * Shows every saved word in a list, sorted and split into sections under a header row for each
 * first letter. On each resume, reload pulls the words from WordBookManager, groupByInitial sorts
 * them with WordComparator and inserts the headers, and the adapter, which shares the words list
 * with this activity, redraws. Tapping a word row opens the detail screen through
 * ItemClickListener.
 */
package com.tormevex.etool.wordbook;

import android.os.Bundle;
import android.widget.ListView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.ui.listview.EListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordBookActivity extends EToolActivity implements EListView.RefreshListener {

    private ArrayList<WordBookEntry> words = new ArrayList<WordBookEntry>();
    private ListView listView;
    WordBookAdapter adapter;
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.wordbook_activity);
        listView = (ListView) findViewById(AppResources.IdRes.word_list);
        listView.setOnItemClickListener(new ItemClickListener(this));
        // The adapter keeps the words list itself, so clearing or adding through the adapter also
        // changes words.
        adapter = new WordBookAdapter(this, words);
        listView.setAdapter(adapter);
    }

    public void reload() {
        adapter.clear();
        // A limit of 100000 makes this fetch the whole table in one call.
        List<WordBookEntry> list = WordBookManager.getInstance().listWords(0, 100000);
        adapter.clear();
        adapter.addItems(groupByInitial(list));
    }

    // Sorts the words and puts a header entry before each new first letter.
    public List<WordBookEntry> groupByInitial(List<WordBookEntry> list) {
        Collections.sort(list, new WordComparator(this));
        List<WordBookEntry> grouped = new ArrayList<WordBookEntry>();
        // The newline starting value differs from any real initial, so the first word gets a
        // header; e.g. bee, apple, ant sorts and groups to header a, ant, apple, header b, bee.
        char c = '\n';
        for (int i = 0; i < list.size(); i++) {
            WordBookEntry wordBook = list.get(i);
            // Each word must be non-empty here, since charAt(0) throws on an empty string; the
            // comparison is case-sensitive, so a and A get separate headers.
            char cc = wordBook.getWord().charAt(0);
            if (c != cc) {
                WordBookEntry header = new WordBookEntry();
                header.setHeader(true);
                header.setWord(String.valueOf(cc));
                grouped.add(header);
                c = cc;
            }
            grouped.add(wordBook);
        }
        return grouped;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up favorites that were added or removed on the detail
        // screen before returning here.
        reload();
    }
}
