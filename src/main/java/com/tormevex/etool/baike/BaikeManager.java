/*
 * Singleton data access for the article database opened through the helper. List articles are
 * cached as JSON rows in baike_acticle and tagged with a channel. Pages are read back by
 * descending id, and single articles are looked up by id. A favorites table with the same layout
 * is kept as well. Every method opens a fresh SqlExecutor, because SqlExecutor closes the database
 * after each query or insert.
 */
package com.tormevex.etool.baike;

import com.google.gson.Gson;
import com.tormevex.etool.GsonProvider;

import java.util.ArrayList;
import java.util.List;

public class BaikeManager extends BaikeDbManager {

	private static BaikeManager instance;

	private BaikeManager() {
	}

	public static BaikeManager getInstance() {
		if (instance == null) {
			instance = new BaikeManager();
		}
		return instance;
	}

	public void insertArticles(List<Baike> articles, String channel) {

		if (articles == null || articles.size() == 0) {
			return;
		}
		// A null or empty list writes nothing; otherwise each article is inserted on its own
		// handle, from the last element to the first.
		for (int i = articles.size() - 1; i >= 0; i--) {
			insertArticle(articles.get(i), channel);
		}
	}

	public void insertArticle(Baike baike, String channel) {
		Gson gson = GsonProvider.getInstance().getGson();
		String json = gson.toJson(baike);
		// The table and column names use the acticle spelling that WenluDbHelper creates; the full
		// object goes into content as JSON, and id, time and title are copied into their own
		// columns.
		String sql = "insert into baike_acticle(acticleId,time ,title,content,channel) values(?,?,?,?,?)";
		SqlExecutor executor = openWritable();
		String[] values = new String[5];
		// String.valueOf on a null Long stores the text "null", which parseRow's Long.parseLong
		// later rejects.
		values[0] = String.valueOf(baike.getArticleId());
		values[1] = String.valueOf(baike.getTime());
		values[2] = baike.getTitle();
		values[3] = json;
		values[4] = channel;
		executor.executeWithArgs(sql, values);
	}

	/**
	 * offset and count are joined into SQLite's "limit offset,count" form; offset 20 and count 20
	 * return the 21st to 40th rows of the channel in descending id order.
	 */
	public List<Baike> queryArticles(String channel, int offset, int count) {
		SqlExecutor executor = openWritable();
		List<String[]> rows = executor
				.queryList(
						"select id,acticleId,content from baike_acticle where channel = ? order by id desc limit "
								+ offset + "," + count,
						new String[] { channel });
		List<Baike> list = new ArrayList<Baike>();

		// Rows whose JSON or id fails to parse are skipped, so a page can hold fewer than count
		// items.
		for (String[] row : rows) {
			try {
				Baike baike = parseRow(row);
				list.add(baike);
			} catch (Exception ex) {

			}
		}
		return list;
	}

	public Baike parseRow(String[] row) {
		// row must be [id, acticleId, content] in the order every query here selects.
		String json = row[2];
		Gson gson = GsonProvider.getInstance().getGson();
		Baike baike = gson.fromJson(json, Baike.class);
		if (baike != null) {
			// The id column wins over any id inside the JSON; a non-numeric value makes parseLong
			// throw, and callers catch that.
			baike.setArticleId(Long.parseLong(row[1]));
		}
		return baike;
	}

	/**
	 * Compares the given value against the stored article id column.
	 */
	public boolean existsArticle(Long articleId) {
		SqlExecutor executor = openWritable();
		List<String[]> rows = executor.queryList(
				"select id,time from baike_acticle where acticleId = ?",
				new String[] { String.valueOf(articleId) });
		return rows != null && rows.size() > 0;
	}

	public List<Baike> queryFavorites(String channel, int offset, int count) {
		SqlExecutor executor = openWritable();
		List<String[]> rows = executor
				.queryList(
						"select id,acticleId,content from favorite_baike_acticle where channel = ? order by id desc limit "
								+ offset + "," + count,
						new String[] { channel });
		List<Baike> list = new ArrayList<Baike>();
		for (String[] row : rows) {
			try {
				Baike baike = parseRow(row);
				list.add(baike);
			} catch (Exception ex) {

			}
		}
		return list;
	}

	/**
	 * Returns the first row, by descending id, that parses; null when no row matches or every row
	 * fails to parse.
	 */
	public Baike findByArticleId(Long articleId) {
		for (String[] row : openWritable()
				.queryList(
						"select id,acticleId,content from  baike_acticle where acticleId = ? order by id desc",
						new String[] { String.valueOf(articleId) })) {
			try {
				Baike baike = parseRow(row);
				return baike;
			} catch (Exception ex) {

			}
		}

		return null;
	}

	public void addFavorite(Baike baike, String channel) {
		// Checks only the article id, not the channel, so each article is saved as a favorite at
		// most once.
		if (isFavorite(baike.getArticleId()))
			return;

		Gson gson = GsonProvider.getInstance().getGson();
		String json = gson.toJson(baike);
		String sql = "insert into favorite_baike_acticle(acticleId,time ,title,content,channel) values(?,?,?,?,?)";
		SqlExecutor executor = openWritable();
		String[] values = new String[5];
		values[0] = String.valueOf(baike.getArticleId());
		values[1] = String.valueOf(baike.getTime());
		values[2] = baike.getTitle();
		values[3] = json;
		values[4] = channel;
		executor.executeWithArgs(sql, values);
	}

	public boolean removeFavorite(Long articleId) {

		String sql = "delete from favorite_baike_acticle where acticleId = ?";
		SqlExecutor executor = openWritable();
		executor.executeWithArgs(sql, new String[] { String.valueOf(articleId) });

		return false;
	}

	public boolean isFavorite(Long articleId) {
		SqlExecutor executor = openWritable();
		List<String[]> rows = executor.queryList(
				"select id,time from favorite_baike_acticle where acticleId = ?",
				new String[] { String.valueOf(articleId) });
		return rows != null && rows.size() > 0;
	}

}
