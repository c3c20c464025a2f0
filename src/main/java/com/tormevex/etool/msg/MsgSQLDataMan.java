/*
 * Stores messages in a local msg table through the inherited system database context, one row per
 * message. Each row keeps the whole Msg as JSON in content. Time, status, type and openId sit in
 * separate columns used for lookups. Update time is the duplicate key, and openId scopes listing
 * and unread counts. Read state lives in the status column, which overrides the JSON copy when
 * rows are read back.
 */
package com.tormevex.etool.msg;

import android.text.TextUtils;
import android.util.Log;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.user.DbManager;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MsgSQLDataMan extends DbManager {
    private static MsgSQLDataMan dbDataManager;

    private MsgSQLDataMan() {
    }

    /**
     * Not synchronized; the first call creates the instance and makes sure the table exists before
     * returning it.
     */
    public static MsgSQLDataMan getDbDataManager() {

        if (dbDataManager == null) {
            dbDataManager = new MsgSQLDataMan();
            dbDataManager.checkMsgs();
        }
        return dbDataManager;
    }

    // creates the msg table when probing it fails
    public void checkMsgs() {
        try{
            // Any exception from this probe is taken to mean the table is missing.
            String sql = "select * from msg limit 1";
            getSystemDbContext().queryList(sql, new String[0]);
        }catch (Exception e){
            String sql = "create table msg(id bigint auto_increment,type int,content text, time bigint,status int,openId varchar(100),primary key(id));";
            getSystemDbContext().execSql(sql);
        }
    }

    public boolean isExistMsg(Msg msg){
        // Matches on time alone, across all openIds.
        List<String[]> articles = getSystemDbContext().queryList("select id,time from msg where time = ?", new String[]{"" + msg.getUpdateTime()});
        if (articles != null && articles.size() > 0) {
            return true;
        }
        return false;
    }


    public boolean saveMsg(Msg msg) {
        // Without a user that has an openId, nothing is stored and false is returned.
        User user = UserManager.getInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getOpenId())) {
            if(isExistMsg(msg)){
                return false;
            }
            String content = GsonProvider.getInstance().getGson().toJson(msg);
            // Status and type are stored both inside the JSON and in their own columns.
            getSystemDbContext().execSqlWithArgs("insert into msg(time,status ,content,type,openId) values(?,?,?,?,?)", new String[]{String.valueOf(msg.getUpdateTime()), String.valueOf(msg.getStatus()), content, String.valueOf(msg.getType()), String.valueOf(user.getOpenId())});
            return true;
        }
        return false;
    }

    public List<Msg> listMsg(int page, int pageSize) {
        // page is used directly as the row offset, not multiplied by pageSize. listMsg(0, 400)
        // reads rows 0 to 399, while listMsg(1, 400) starts at row 1. Ordering by id desc puts the
        // latest inserted row first.
        String sql = "select id,content ,status from msg where openId = ? order by id desc limit " + page + "," + pageSize;
        List<Msg> msgs = new ArrayList<Msg>();
        User user = UserManager.getInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getOpenId())) {
            List<String[]> datas = getSystemDbContext().queryList(sql, new String[]{user.getOpenId()});
            for (String[] data : datas) {
                try {
                    // A row whose content cannot be parsed is logged and skipped.
                    Msg msg = getMsg(data);
                    msgs.add(msg);
                } catch (Exception e) {
                    Log.w("msg-sql", e);
                }
            }
            return msgs;
        } else {
            return msgs;
        }
    }

    public Msg getMsg(String[] data) {
        // Indexes follow the select order id, content, status. The column's status replaces the
        // serialized one so that setMsgRead updates show up; a non-numeric value keeps the JSON
        // status.
        String contentJson = data[1];
        Msg msg = GsonProvider.getInstance().getGson().fromJson(contentJson, Msg.class);
        if (msg != null) {
            try {
                int status = Integer.parseInt(data[2]);
                msg.setStatus(status);
            } catch (NumberFormatException te) {
            }
        }
        return msg;
    }

    public void deleteMsg(Long savedMsgId) {
        getSystemDbContext().execSqlWithArgs("delete from msg  where id = ?", new String[]{String.valueOf(savedMsgId)});
    }

    public void deleteMsgByUpdateTime(Long time) {
        // Not filtered by openId.
        getSystemDbContext().execSqlWithArgs("delete from msg  where time = ?", new String[]{String.valueOf(time)});
    }

    public int getUnreadMsgNum(String openId) {
        int count = 0;
        // Status 0 means unread; setMsgReadByTime and setMsgRead set it to 1.
        List list = getSystemDbContext().queryList("select id,status from msg where openId = ? and status = 0", new String[]{openId});
        if(list!=null){
            try{
                count=list.size();
            }catch (Exception e){}
        }
        return count;
    }

    public void setMsgReadByTime(Long time) {
        // Only the column changes; the JSON in content keeps its old status, which getMsg
        // overrides on read.
        getSystemDbContext().execSqlWithArgs("update msg set status = 1  where time = ?", new String[]{String.valueOf(time)});
    }

    public void setMsgRead(Long msgId) {
        getSystemDbContext().execSqlWithArgs("update msg set status = 1  where id = ?", new String[]{String.valueOf(msgId)});
    }
}
