/*
 * Singleton that keeps saved words in the wordbook table of the helper-managed database, one row
 * per lowercased word with a timestamp and the entry's JSON. getInstance creates the table on
 * first use. Each method opens a fresh DAO through openDao, because the DAO closes the database
 * after most calls. addWord also starts an upload of the current word list through
 * WordBookSettings.
 */
package com.tormevex.etool.wordbook;

import com.google.gson.Gson;
import com.tormevex.etool.GsonProvider;

import java.util.ArrayList;
import java.util.List;

public class WordBookManager extends WordBookDatabase {
    private static WordBookManager instance;

    private WordBookManager() {
    }

    public static WordBookManager getInstance() {
        if (instance == null) {
            instance = new WordBookManager();
            // ensureTable runs once, when the instance is first built, before any caller can query
            // it.
            instance.ensureTable();
        }
        return instance;
    }

    public void ensureTable() {
        try {
            // A missing table makes rawQuery throw, and that exception is what triggers creating
            // the table; the probe's result is not used.
            openDao().queryRows("select id from wordbook limit 1", new String[0]);
        } catch (Exception exception) {
            openDao().execute("create table wordbook(id bigint auto_increment,word varchar(200),time bigint(20),content text, primary key(id));");
        }
    }

    public void addWord(WordBookEntry entry) {
        // The passed entry itself is changed, so Apple and apple map to one row and the caller
        // sees the lowercased word.
        entry.setWord(entry.getWord().toLowerCase());
        if (!containsWord(entry.getWord())) {
            String[] params = {
                    entry.getWord(),
                    String.valueOf(System.currentTimeMillis()),
                    GsonProvider.getInstance().getGson().toJson(entry)
            };
            openDao().executeWithArgs("insert into wordbook(word,time ,content) values(?,?,?)", params);
            // The upload follows the insert, so the list sent includes the new word.
            WordBookSettings.getInstance().uploadListenWords();
        }
    }

    public List<WordBookEntry> listWords(int offset, int limit) {
        // SQLite reads limit a,b as skip a rows, then return up to b, so listWords(0, 100) gives
        // the first 100 rows by descending id; the columns come back as id, time, word, content.
        List<String[]> strs = openDao().queryRows("select id,time,word,content from wordbook order by id desc limit " + offset + "," + limit, new String[0]);
        List<WordBookEntry> entries = new ArrayList<WordBookEntry>();
        for (String[] a : strs) {
            // Rows whose JSON fails to parse are skipped, so the result can be shorter than the
            // number of rows.
            try {
                WordBookEntry entry = toEntry(a);
                entries.add(entry);
            } catch (Exception e) {
            }
        }

        return entries;
    }

    public WordBookEntry toEntry(String[] row) {
        // Index 3 is content in listWords' column order; only the JSON is used, not the id or time
        // columns.
        String content = row[3];
        Gson gson = GsonProvider.getInstance().getGson();
        return gson.fromJson(content, WordBookEntry.class);
    }

    public boolean containsWord(String word) {
        word = word.toLowerCase();
        List<String[]> strs = openDao().queryRows("select id,content from wordbook where word = ?", new String[]{word});
        if (strs != null && strs.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void removeWord(String word) {
        word = word.toLowerCase();
        // Deletes every row that holds the lowercased word.
        openDao().executeWithArgs("delete from wordbook  where word = ?", new String[]{word});
    }

    public int countWords() {
        List<String[]> strs = openDao().queryRows("select count(*) from wordbook ", new String[0]);
        int count = 0;
        // If there is no row, or the first column is not a number, the count stays 0.
        if (strs != null && strs.size() > 0) {
            String[] strings = strs.get(0);
            count = 0;
            try {
                String str = strings[0];
                count = Integer.parseInt(str);
            } catch (NumberFormatException e) {

            }
        }
        return count;
    }
}
