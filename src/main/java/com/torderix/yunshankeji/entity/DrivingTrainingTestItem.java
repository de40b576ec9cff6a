package com.torderix.yunshankeji.entity;

import org.json.JSONObject;

/**
 * One question of the driving-training test list ("result"."list"[i]). Four-option questions hold
 * options as "A、text"; right/wrong questions have empty options and answer "对" or "错".
 * Missing keys read as "" (optString), so the adapter's equals("") tests never meet null.
 */
public class DrivingTrainingTestItem {

    private String question; //题目
    private String option1;  //选项A
    private String option2;  //选项B
    private String option3;  //选项C
    private String option4;  //选项D
    private String answer;   //答案
    private String explain;  //解析
    private String pic;      //图片地址

    public DrivingTrainingTestItem(JSONObject json) {
        this.question = json.optString("question");
        this.option1 = json.optString("option1");
        this.option2 = json.optString("option2");
        this.option3 = json.optString("option3");
        this.option4 = json.optString("option4");
        this.answer = json.optString("answer");
        this.explain = json.optString("explain");
        this.pic = json.optString("pic");
    }

    public String getQuestion() {
        return question;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getAnswer() {
        return answer;
    }

    public String getExplain() {
        return explain;
    }

    public String getPic() {
        return pic;
    }

    @Override
    public String toString() {
        return question + "(" + answer + ")";
    }
}
