/*
 * Singleton store for footprints in the system database, built on DbManager's connection handling.
 * The whole record is saved as Gson JSON in the content column, and queries rebuild records from
 * that JSON newest first. Each operation asks for a new SqlExecutor, because query and
 * parameterized exec calls close the database handle they use.
 */
package com.tormevex.etool.user;

import android.util.Log;

import com.tormevex.etool.GsonProvider;

import java.util.ArrayList;
import java.util.List;

public class FootprintManager extends DbManager {

	private static FootprintManager instance;

	private FootprintManager() {
		super();
	}

	/**
	 * The table check runs once, when the first instance is created.
	 */
	public static FootprintManager getInstance() {
		if (instance == null) {
			instance = new FootprintManager();
			instance.ensureFootprintTable();
		}

		return instance;
	}

	public void ensureFootprintTable() {
		try {
			String sql = "select * from footprint limit 1";
			// A query against a missing table throws, which sends control to the create branch.
			getSystemDbContext().queryList(sql, new String[0]);
		} catch (Exception e) {
			// the query fails when the table is missing
			StringBuffer execSql = new StringBuffer();
			execSql.append(
					"create table footprint(fid integer,type int,content text, time bigint,title varchar(500),primary key(fid));")
					.append("");
			getSystemDbContext().execSql(execSql.toString());
		}
	}

	public void recordFootprint(Footprint record) {

		// Check duplicate records.
		List<Footprint> lastRecords = queryFootprints(0, 1);
		if (lastRecords.size() > 0) {
			Footprint last = lastRecords.get(0);
			int lastType = last.getType();

			if (last.getWord() != null && last.getWord().equalsIgnoreCase(record.getWord())
					&& last.getContent().equalsIgnoreCase(record.getContent())
					&& lastType == record.getType()) {
				return;
			}
		}

		String json = GsonProvider.getInstance().getGson().toJson(record);
		// The time column gets the insert time, not the record's own time, and title gets the
		// word.
		String[] params = new String[] { String.valueOf(System.currentTimeMillis()),
				record.getWord(), json, String.valueOf(record.getType()) };

		String insertSql = "insert into footprint(time,title ,content,type) values(?,?,?,?)";

		getSystemDbContext().execSqlWithArgs(insertSql, params);
	}

	public List<Footprint> queryFootprints(int offset, int limit) {
		// SQLite reads "limit offset,count", so (0, 1) gives the single newest row and (20, 10)
		// skips 20 and returns 10.
		String sql = "select fid,time,title,content from footprint order by fid desc limit "
				+ offset + "," + limit;

		List<String[]> results = getSystemDbContext().queryList(sql, new String[] {});
		List<Footprint> footprints = new ArrayList<Footprint>();
		for (String[] result : results) {
			try {
				footprints.add(parseRecord(result));
			} catch (Exception err) {
				Log.w("usersql", err);
			}
		}

		return footprints;
	}

	public Footprint parseRecord(String[] result) {
		// Index 3 is the content column in the select above, which holds the record's JSON.
		String content = result[3];

		return GsonProvider.getInstance().getGson()
				.fromJson(content, Footprint.class);
	}

	public void deleteFootprint(Long recordId) {
		StringBuffer execSql = new StringBuffer();
		execSql.append("delete from footprint ").append(" where fid = ?");
		String[] params = new String[] { String.valueOf(recordId) };
		getSystemDbContext().execSqlWithArgs(execSql.toString(), params);
	}

	public int countFootprints() {
		String sql = "select count(*) from footprint ";
		List<String[]> rets = getSystemDbContext().queryList(sql, new String[] {});
		// Returns 0 when there are no rows or the count is not a number.
		int ret = 0;
		if (rets != null && rets.size() > 0) {
			String[] items = rets.get(0);
			try {
				ret = Integer.parseInt(items[0]);
			} catch (NumberFormatException err) {

			}
		}

		return ret;
	}

}
