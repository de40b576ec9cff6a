/*
 * Holds one comment record of twelve fields read from a JSON object, with ids, codes and scores as
 * ints and text and time as strings.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

/************
 * 评论详情
 */
public class DetailedDrivingTrainingEntity {

    private int
            id,
            type,//	关联模块（0培训；1车友会舞团，2：车友会个人表；3：车品频道文章
            for_id,//	关联对象ID
            is_ok,//	审核
            score,//	积分
            user_id,//	外键：关联用户
            score_service,//	服务分数
            score_tally;//	核算分数

    private String
            content,//	内容
            addtime,//	评论时间
            ip_address,//	IP地址
            username;//	用户名

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getFor_id() {
        return for_id;
    }

    public int getIs_ok() {
        return is_ok;
    }

    public int getScore() {
        return score;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getIp_address() {
        return ip_address;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getScore_service() {
        return score_service;
    }

    public int getScore_tally() {
        return score_tally;
    }

    public String getUsername() {
        return username;
    }

    public DetailedDrivingTrainingEntity(JSONObject object) {
        // Keys are read in field order, and the first missing or mistyped key ends parsing. For
        // example, without score the entity keeps id, type, content, for_id and is_ok, while
        // score, addtime, ip_address, user_id, score_service, score_tally and username stay 0 or
        // null.
        try {
            id = object.getInt("id");
            // type is kept as the raw module code; nothing here checks it against the values
            // listed on the field.
            type = object.getInt("type");
            content = object.getString("content");
            for_id = object.getInt("for_id");
            is_ok = object.getInt("is_ok");
            score = object.getInt("score");
            addtime = object.getString("addtime");
            ip_address = object.getString("ip_address");
            user_id = object.getInt("user_id");
            score_service = object.getInt("score_service");
            score_tally = object.getInt("score_tally");
            username = object.getString("username");
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
}
