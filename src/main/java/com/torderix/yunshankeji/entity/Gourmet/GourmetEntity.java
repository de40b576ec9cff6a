/*
 * Holds an id, a title and a count taken from a JSON object, where a selector passed by the caller
 * picks which JSON key fills the count; the no-argument constructor and setters let the same bean
 * be built by hand.
 */
package com.torderix.yunshankeji.entity.Gourmet;

import org.json.JSONException;
import org.json.JSONObject;

public class GourmetEntity {
    private int id;
    private String title;
    private int count;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public GourmetEntity() {
    }

    //将JSONObject里面的数组据根据参数进行bean类的赋值
    public GourmetEntity(JSONObject object, int counts){
        try {
            // A counts of 1 reads "count", 2 reads "subkey", 3 reads "type", and any other value,
            // including 0, falls back to "count". For example, counts 2 with
            // {"id":5,"title":"A","subkey":3} gives id 5 and count 3. A missing key is caught and
            // printed, and the fields not yet read stay at 0 or null.
            switch (counts){
                case 1:
                    this.id = object.getInt("id");
                    this.title = object.getString("title");
                    this.count = object.getInt("count");
                    break;
                case 2:
                    this.id = object.getInt("id");
                    this.title = object.getString("title");
                    this.count = object.getInt("subkey");
                    break;
                case 3:
                    this.id = object.getInt("id");
                    this.title = object.getString("title");
                    this.count = object.getInt("type");
                    break;
                default:
                    this.id = object.getInt("id");
                    this.title = object.getString("title");
                    this.count = object.getInt("count");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
